// Stand-in for NeoForge's PayloadRegistrar (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Payload types sent to the server, with their codec and handler; read by PacketDistributor. */
public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(TO_SERVER, type, codec, handler);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar add(Map<ResourceLocation, Registration<?>> map, CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (map.putIfAbsent(type.id(), new Registration<>(version, codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
        return this;
    }

    /** Null when no server handler knows the id. */
    public static Registration<?> find(ResourceLocation id) {
        return TO_SERVER.get(id);
    }

    public record Registration<T>(String version, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
