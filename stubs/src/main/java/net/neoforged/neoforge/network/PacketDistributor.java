// Stand-in for NeoForge's PacketDistributor (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Client and server share one process here: a payload is encoded with its registered codec into a
 * buffer, decoded on the other side and handed to that side's handler at once.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** From the local player to its server player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().getFirst();
        deliver(sender, payload);
        for (CustomPacketPayload other : payloads) deliver(sender, other);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Player player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.find(payload.type().id());
        if (registration == null) throw new IllegalStateException("No server handler for payload " + payload.type().id());
        ByteBuf buffer = Unpooled.buffer();
        try {
            registration.codec().encode(buffer, (T) payload);
            T decoded = registration.codec().decode(buffer);
            if (buffer.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
            registration.handler().handle(decoded, () -> player);
        } finally {
            buffer.release();
        }
    }
}
