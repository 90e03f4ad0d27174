/*
 * Registers and handles three client-to-server packets: creative item delivery, wallpaper
 * selection for an applicator in hand, and use of an imported block. Client code calls a send
 * method, which builds a payload record that is encoded by that record's stream codec. On the
 * server, the registered handler checks the sending player and the target before acting. Item
 * changes are followed by full menu broadcasts so the client sees the new stacks. Imported-block
 * uses are deduplicated per player and per game tick through a shared map.
 */
package com.pelribex.fluffdeco;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Subscribed on the mod bus so that register runs when payload handlers are registered.
 */
@EventBusSubscriber(modid = "fluffdeco", bus = EventBusSubscriber.Bus.MOD)
final class FluffDecoNetwork {
    /**
     * Holds the last accepted imported-block use per player UUID, so a second packet for the same
     * block in the same game tick is ignored.
     */
    private static final Map<UUID, UseStamp> LAST_IMPORTED_USES = new HashMap<>();

    private FluffDecoNetwork() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // All three payloads are registered as play-phase and client-to-server only, under the
        // version string given to registrar.
        PayloadRegistrar registrar = event.registrar("4");
        registrar.playToServer(
                DropPayload.TYPE, DropPayload.STREAM_CODEC, FluffDecoNetwork::handleDrop);
        registrar.playToServer(
                SelectWallpaperPayload.TYPE,
                SelectWallpaperPayload.STREAM_CODEC,
                FluffDecoNetwork::handleWallpaperSelection);
        registrar.playToServer(
                UseImportedPayload.TYPE,
                UseImportedPayload.STREAM_CODEC,
                FluffDecoNetwork::handleImportedUse);
    }

    /**
     * Count and inventoryFirst are sent as given; the server clamps the count and chooses between
     * inventory and dropping.
     */
    static void sendDrop(String id, int count, boolean inventoryFirst) {
        PacketDistributor.sendToServer(new DropPayload(id, count, inventoryFirst));
    }

    /**
     * Only a boolean for the off hand goes on the wire, and every other hand value is read as main
     * hand on the server.
     */
    static void sendWallpaperSelection(String id, InteractionHand hand) {
        PacketDistributor.sendToServer(
                new SelectWallpaperPayload(id, hand == InteractionHand.OFF_HAND));
    }

    /**
     * The hit point is sent as offsets from the block corner in thousandths, rounded to ints. For
     * example, block x 10 with hit x 10.4567 sends 457, which the server rebuilds as 10.457.
     */
    static void sendImportedUse(BlockPos position, Vec3 hit) {
        PacketDistributor.sendToServer(new UseImportedPayload(
                position.getX(), position.getY(), position.getZ(),
                (int) Math.round((hit.x - position.getX()) * 1000),
                (int) Math.round((hit.y - position.getY()) * 1000),
                (int) Math.round((hit.z - position.getZ()) * 1000)));
    }

    private static void handleImportedUse(
            UseImportedPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        BlockPos position = new BlockPos(payload.x(), payload.y(), payload.z());
        // Measures the squared distance to the block centre. Above 256 means farther than 16
        // blocks, and the use is dropped.
        if (player.distanceToSqr(
                position.getX() + .5,
                position.getY() + .5,
                position.getZ() + .5) > 256.0) {
            return;
        }
        BlockState state = player.level().getBlockState(position);
        // Only functional imported blocks whose definition passes
        // ImportedInteractionRules.isDirect are accepted.
        if (!(state.getBlock() instanceof FunctionalImportedBlock functional)
                || !ImportedInteractionRules.isDirect(functional.definition())) {
            return;
        }
        long tick = player.level().getGameTime();
        UseStamp previous = LAST_IMPORTED_USES.get(player.getUUID());
        // The same tick and the same position mean a duplicate. A use of another block in the same
        // tick still goes through and replaces the stored stamp.
        if (previous != null && previous.tick() == tick && previous.position().equals(position)) {
            return;
        }
        LAST_IMPORTED_USES.put(
                player.getUUID(), new UseStamp(tick, position.immutable()));
        Vec3 hit = new Vec3(
                position.getX() + payload.hitX() / 1000.0,
                position.getY() + payload.hitY() / 1000.0,
                position.getZ() + payload.hitZ() / 1000.0);
        // The rebuilt hit always reports the up face with inside set to false.
        ImportedInteractions.use(
                state,
                player.level(),
                position,
                player,
                functional.definition(),
                new BlockHitResult(hit, Direction.UP, position, false));
    }

    private static void handleWallpaperSelection(
            SelectWallpaperPayload payload, IPayloadContext context) {
        // Rejects senders that are not server players and ids that FluffDeco.isWallpaper does not
        // accept.
        if (!(context.player() instanceof ServerPlayer player)
                || !FluffDeco.isWallpaper(payload.id())) {
            return;
        }
        InteractionHand hand =
                payload.offhand() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack held = player.getItemInHand(hand);
        // Acts only when the chosen hand holds a wallpaper applicator.
        if (!(held.getItem() instanceof WallpaperApplicatorItem)) {
            return;
        }
        // The selection is written to a copy, which then replaces the held stack.
        ItemStack updated = held.copy();
        WallpaperApplicatorItem.selectWallpaper(updated, payload.id());
        player.setItemInHand(hand, updated);
        player.getInventory().setChanged();
        // Resends the inventory menu and, if another container is open, that one too, so the
        // client's view matches the new stack.
        player.inventoryMenu.broadcastFullState();
        if (player.containerMenu != player.inventoryMenu) {
            player.containerMenu.broadcastFullState();
        }
    }

    private static void handleDrop(DropPayload payload, IPayloadContext context) {
        // Only players with instabuild abilities may request items.
        if (!(context.player() instanceof ServerPlayer player)
                || !player.getAbilities().instabuild) {
            return;
        }
        ItemStack stack = ItemStack.EMPTY;
        // The id is looked up first as a FluffDeco item and then as a content item. An id found in
        // neither leaves the stack empty, which ends the handler.
        if (FluffDeco.item(payload.id()) != null) {
            stack = FluffDeco.item(payload.id()).get().getDefaultInstance();
        } else if (FluffDeco.contentItem(payload.id()) != null) {
            stack = FluffDeco.contentItem(payload.id()).get().getDefaultInstance();
        }
        if (stack.isEmpty()) {
            return;
        }
        // Clamps the count to the range 1 to max stack size. A request of 100 for a 64-stack item
        // gives 64, and 0 or a negative count gives 1.
        stack.setCount(Math.max(1, Math.min(payload.count(), stack.getMaxStackSize())));
        if (payload.inventoryFirst()) {
            // A negative slot means no free slot, and the code falls through to dropping the
            // stack.
            int slot = player.getInventory().getFreeSlot();
            if (slot >= 0) {
                player.getInventory().setItem(slot, stack);
                player.getInventory().setChanged();
                player.inventoryMenu.broadcastFullState();
                if (player.containerMenu != player.inventoryMenu) {
                    player.containerMenu.broadcastFullState();
                }
                return;
            }
        }
        dropAboveHead(player, stack);
    }

    private static void dropAboveHead(ServerPlayer player, ItemStack stack) {
        // Spawns the item 0.75 above the top of the player's bounding box.
        ItemEntity entity = new ItemEntity(
                player.level(),
                player.getX(),
                player.getY() + player.getBbHeight() + 0.75,
                player.getZ(),
                stack);
        // Clears the velocity the ItemEntity constructor assigns, so the item falls straight down.
        entity.setDeltaMovement(0, 0, 0);
        entity.setDefaultPickUpDelay();
        player.level().addFreshEntity(entity);
    }

    /**
     * Holds the game tick and block of a player's last accepted imported-block use.
     */
    private record UseStamp(long tick, BlockPos position) {
    }

    /**
     * Carries the wallpaper id, read as UTF-8 of at most 256 length, and whether the off hand is
     * meant.
     */
    record SelectWallpaperPayload(String id, boolean offhand) implements CustomPacketPayload {
        static final Type<SelectWallpaperPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("fluffdeco", "select_wallpaper"));

        static final StreamCodec<ByteBuf, SelectWallpaperPayload> STREAM_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.stringUtf8(256),
                        SelectWallpaperPayload::id,
                        ByteBufCodecs.BOOL,
                        SelectWallpaperPayload::offhand,
                        SelectWallpaperPayload::new);

        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    record UseImportedPayload(int x, int y, int z, int hitX, int hitY, int hitZ)
            implements CustomPacketPayload {
        static final Type<UseImportedPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("fluffdeco", "use_imported"));

        /**
         * Hand-written codec that writes six ints in field order. decode must read them in the
         * same order that encode writes them, 24 bytes per packet.
         */
        static final StreamCodec<ByteBuf, UseImportedPayload> STREAM_CODEC =
                new StreamCodec<>() {
                    @Override
                    public UseImportedPayload decode(ByteBuf buffer) {
                        return new UseImportedPayload(
                                buffer.readInt(),
                                buffer.readInt(),
                                buffer.readInt(),
                                buffer.readInt(),
                                buffer.readInt(),
                                buffer.readInt());
                    }

                    @Override
                    public void encode(ByteBuf buffer, UseImportedPayload payload) {
                        buffer.writeInt(payload.x());
                        buffer.writeInt(payload.y());
                        buffer.writeInt(payload.z());
                        buffer.writeInt(payload.hitX());
                        buffer.writeInt(payload.hitY());
                        buffer.writeInt(payload.hitZ());
                    }
                };

        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    record DropPayload(String id, int count, boolean inventoryFirst) implements CustomPacketPayload {
        static final Type<DropPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("fluffdeco", "drop_content"));

        /**
         * Encodes the id as UTF-8 capped at 256, then the count as a var-int, then the
         * inventory-first flag.
         */
        static final StreamCodec<ByteBuf, DropPayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.stringUtf8(256),
                DropPayload::id,
                ByteBufCodecs.VAR_INT,
                DropPayload::count,
                ByteBufCodecs.BOOL,
                DropPayload::inventoryFirst,
                DropPayload::new);

        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
