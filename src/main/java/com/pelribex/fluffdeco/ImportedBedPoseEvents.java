/*
 * Pins each sleeping server player to the marker assigned to them on an imported bed, every tick
 * after the other player tick handlers. The target position and yaw are computed from the bed's
 * facing and the chosen marker. The player is teleported only when they have drifted, but the
 * rotations are rewritten every tick.
 */
package com.pelribex.fluffdeco;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "fluffdeco")
final class ImportedBedPoseEvents {
    /**
     * Compared against squared distance, so a drift above about 0.0001 blocks triggers a teleport.
     */
    private static final double POSITION_EPSILON = 1.0E-8D;

    private ImportedBedPoseEvents() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void positionImportedSleeper(PlayerTickEvent.Post event) {
        // Runs on the server only, since client players are not ServerPlayer instances;
        // positioning on the client is handled separately.
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isSleeping()) {
            return;
        }

        BlockPos owner = player.getSleepingPos().orElse(null);
        if (owner == null) {
            return;
        }
        BlockState state = player.level().getBlockState(owner);
        // Ordinary beds, and imported blocks without bed markers, are left to vanilla placement.
        if (!(state.getBlock() instanceof FunctionalImportedBlock functional)
            || functional.definition().beds().isEmpty()) {
            return;
        }

        ImportedDefinition definition = functional.definition();
        // A null marker means no bed marker is assigned to this player at this block, so the
        // player is not moved.
        ImportedDefinition.Marker marker = ImportedInteractions.assignedBedMarker(player, owner, definition);
        if (marker == null) {
            return;
        }
        Direction direction = ImportedInteractions.bedDirection(state);
        Vec3 target = ImportedMarkerTransforms.sleepEntityAnchor(
            direction, owner, marker, definition, player);
        float yaw = ImportedMarkerTransforms.yaw(direction, marker);
        if (player.position().distanceToSqr(target) > POSITION_EPSILON) {
            // Uses the connection's teleport so the new position and yaw are sent to the client,
            // not just set on the server copy.
            player.connection.teleport(target.x, target.y, target.z, yaw, 0.0F);
        }
        // The rotations are written even when no teleport happened, so turning the head during
        // sleep is undone on every tick.
        player.setXRot(0.0F);
        face(player, yaw);
    }

    /**
     * Also sets the previous-tick rotation fields, so interpolation between ticks does not blend
     * from a stale angle.
     */
    private static void face(LivingEntity entity, float yaw) {
        entity.setYRot(yaw);
        entity.setYHeadRot(yaw);
        entity.setYBodyRot(yaw);
        entity.yRotO = yaw;
        entity.yHeadRotO = yaw;
        entity.yBodyRotO = yaw;
    }
}
