/*
 * Holds one pending bed selection for the local player on the client. prepare records which bed
 * marker of an imported bed was clicked, with its facing and yaw. A lowest-priority client tick
 * handler then pins the player to that marker's anchor and angle while the player sleeps in that
 * block. All state lives in static fields, so a new prepare replaces the previous selection. The
 * selection is dropped once sleep ends, or after 100 game ticks if sleep never starts.
 */
package com.pelribex.fluffdeco;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "fluffdeco", value = Dist.CLIENT)
final class ImportedBedClientState {
    private static BlockPos owner;
    private static ImportedDefinition definition;
    private static ImportedDefinition.Marker marker;
    private static Direction direction;
    private static float yaw;
    private static long expiresAt;
    private static boolean sleeping;

    private ImportedBedClientState() {
    }

    static void prepare(BlockPos position, BlockState state,
                        ImportedDefinition selectedDefinition, Vec3 clicked) {
        Minecraft minecraft = Minecraft.getInstance();
        // Definitions without bed markers, or a missing world or player, wipe any earlier
        // selection rather than leaving it in place.
        if (minecraft.level == null || minecraft.player == null || selectedDefinition.beds().isEmpty()) {
            clear();
            return;
        }

        Direction selectedDirection = ImportedInteractions.bedDirection(state);
        ImportedDefinition.Marker selectedMarker = ImportedInteractions.nearestBed(selectedDefinition, selectedDirection, position, clicked);
        if (selectedMarker == null) {
            clear();
            return;
        }

        // Stores an immutable copy so that a mutable position reused by the caller cannot change
        // the owner later.
        owner = position.immutable();
        definition = selectedDefinition;
        marker = selectedMarker;
        direction = selectedDirection;
        yaw = ImportedMarkerTransforms.yaw(direction, marker);
        // For example, a bed prepared at game time 2000 is dropped on the first tick after 2100 if
        // the player has not gone to sleep on it.
        expiresAt = minecraft.level.getGameTime() + 100L;
        sleeping = false;
    }

    /**
     * Lowest priority makes this handler run after the other tick handlers, so the position and
     * angles it writes are the ones that stand for the tick.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void positionLocalSleeper(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.level == null) {
            clear();
            return;
        }
        // With no selection pending there is nothing to pin, but the state is left as it is.
        if (owner == null || definition == null || marker == null || direction == null) {
            return;
        }

        // Matching on the exact owner position means sleeping in any other bed never applies this
        // marker.
        boolean onSelectedBed = player.isSleeping()
            && player.getSleepingPos().filter(owner::equals).isPresent();
        if (onSelectedBed) {
            sleeping = true;
            Vec3 target = ImportedMarkerTransforms.sleepEntityAnchor(
                direction, owner, marker, definition, player);
            player.setPos(target.x, target.y, target.z);
            player.setXRot(0.0F);
            player.setYRot(yaw);
            player.setYHeadRot(yaw);
            player.setYBodyRot(yaw);
            // Setting the previous-tick rotation fields to the same values stops rendering from
            // interpolating between the old angle and the forced one.
            player.xRotO = 0.0F;
            player.yRotO = yaw;
            player.yHeadRotO = yaw;
            player.yBodyRotO = yaw;
            return;
        }

        // Once sleeping has been seen, leaving the bed clears the state at once instead of waiting
        // for the 100-tick window to run out.
        if (sleeping || minecraft.level.getGameTime() > expiresAt) {
            clear();
        }
    }

    private static void clear() {
        owner = null;
        definition = null;
        marker = null;
        direction = null;
        yaw = 0.0F;
        expiresAt = 0L;
        sleeping = false;
    }
}
