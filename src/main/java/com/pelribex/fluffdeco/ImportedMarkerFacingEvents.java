/*
 * Each player tick, forces the player's yaw to a facing taken from an imported block's markers: a
 * bed marker while the player sleeps in such a block, or a seat marker while the player rides an
 * armor stand carrying the seat tag. Sleeping yaw is recomputed every tick from the valid bed
 * marker nearest the player. Seat yaw is found by scanning the blocks around the seat for a seat
 * marker centred on it, then kept in a map keyed by seat UUID that lives across ticks. Marker
 * positions go from sixteenth-block model units, through the marker's own rotation, through the
 * block's facing, to world space.
 */
package com.pelribex.fluffdeco;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "fluffdeco")
final class ImportedMarkerFacingEvents {
    /**
     * Must equal the tag ImportedSeatInteractions adds to the armor stands it creates, or riders
     * of those stands are never turned.
     */
    private static final String SEAT_TAG = "fluffdeco_seat";
    /**
     * A radius of 12 gives a 25×25×25 cube, so one unmatched seat costs up to 15,625 block
     * lookups.
     */
    private static final int SEAT_OWNER_SEARCH_RADIUS = 12;
    /**
     * Squared distance, so a seat marker matches when its centre is within 0.1 block of the seat.
     */
    private static final double MATCH_DISTANCE_SQUARED = 0.01D;
    // Yaw resolved once per seat entity, keyed by the seat's UUID.
    private static final Map<UUID, Float> SEAT_YAWS = new HashMap<>();

    private ImportedMarkerFacingEvents() {
    }

    /**
     * LOWEST priority makes this handler run after other post-tick handlers, so its rotation is
     * the one left on the player.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void applyMarkerFacing(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // A bed facing takes precedence, and the seat lookup runs only when the player is not
        // sleeping in an imported bed.
        Float yaw = sleepingYaw(player);
        if (yaw == null && player.getVehicle() instanceof ArmorStand seat && seat.getTags().contains(SEAT_TAG)) {
            // If resolveSeatYaw returns null, computeIfAbsent stores no entry, so the scan is
            // repeated on the next tick.
            yaw = SEAT_YAWS.computeIfAbsent(seat.getUUID(), ignored -> resolveSeatYaw(player.level(), seat.position()));
        }
        if (yaw != null) {
            face(player, yaw);
        }
    }

    /**
     * Returns null unless the player has a sleeping position, the block there is a
     * FunctionalImportedBlock, and it defines at least one valid bed marker.
     */
    private static Float sleepingYaw(Player player) {
        BlockPos owner = player.getSleepingPos().orElse(null);
        if (owner == null) {
            return null;
        }

        BlockState state = player.level().getBlockState(owner);
        if (!(state.getBlock() instanceof FunctionalImportedBlock functional)) {
            return null;
        }

        List<ImportedDefinition.Marker> markers = functional.definition().beds();
        if (markers.isEmpty()) {
            return null;
        }

        Direction direction = direction(state);
        // Chooses among several bed markers the one whose world position is closest to the player;
        // if none is valid, the result is null.
        ImportedDefinition.Marker marker = markers.stream()
                .filter(ImportedMarkerFacingEvents::valid)
                .min(Comparator.comparingDouble(candidate -> markerPosition(direction, owner, candidate).distanceToSqr(player.position())))
                .orElse(null);
        return marker == null ? null : markerYaw(direction, marker);
    }

    /**
     * Scans y, then z, then x from -12 to 12 around the seat's block and returns the first seat
     * marker within the match distance in that order, which need not be the closest one.
     */
    private static Float resolveSeatYaw(Level level, Vec3 seatPosition) {
        BlockPos center = BlockPos.containing(seatPosition);
        for (int y = -SEAT_OWNER_SEARCH_RADIUS; y <= SEAT_OWNER_SEARCH_RADIUS; y++) {
            for (int z = -SEAT_OWNER_SEARCH_RADIUS; z <= SEAT_OWNER_SEARCH_RADIUS; z++) {
                for (int x = -SEAT_OWNER_SEARCH_RADIUS; x <= SEAT_OWNER_SEARCH_RADIUS; x++) {
                    BlockPos owner = center.offset(x, y, z);
                    BlockState state = level.getBlockState(owner);
                    if (!(state.getBlock() instanceof FunctionalImportedBlock functional)) {
                        continue;
                    }
                    Direction direction = direction(state);
                    for (ImportedDefinition.Marker marker : functional.definition().seats()) {
                        if (valid(marker) && markerPosition(direction, owner, marker).distanceToSqr(seatPosition) <= MATCH_DISTANCE_SQUARED) {
                            return markerYaw(direction, marker);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Blocks without a horizontal FACING property count as NORTH, which markerPosition treats as
     * no turn.
     */
    private static Direction direction(BlockState state) {
        return state.hasProperty(HorizontalDirectionalBlock.FACING)
                ? state.getValue(HorizontalDirectionalBlock.FACING)
                : Direction.NORTH;
    }

    /**
     * Starts from the block facing's yaw and subtracts the marker's angle only for a y-axis
     * rotation. Example: EAST gives 270, a y rotation of 45 gives 225, and wrapDegrees turns that
     * into -135.
     */
    private static float markerYaw(Direction direction, ImportedDefinition.Marker marker) {
        float yaw = direction.toYRot();
        ImportedDefinition.Rotation rotation = marker.rotation();
        if (rotation != null && rotation.axis() != null && rotation.angle() != null && rotation.axis().equalsIgnoreCase("y")) {
            yaw -= rotation.angle().floatValue();
        }
        return Mth.wrapDegrees(yaw);
    }

    /**
     * from and to each need at least three entries, since markerPosition reads indices 0 to 2 of
     * both.
     */
    private static boolean valid(ImportedDefinition.Marker marker) {
        return marker != null && valid(marker.from()) && valid(marker.to());
    }

    private static boolean valid(List<Double> values) {
        return values != null && values.size() >= 3;
    }

    /**
     * Takes the midpoint of the marker box. Example: from (0,0,0) and to (16,8,16) give (8,4,8),
     * which on a NORTH block becomes (0.5,0.25,0.5) plus the block's position.
     */
    private static Vec3 markerPosition(Direction direction, BlockPos owner, ImportedDefinition.Marker marker) {
        double x = (marker.from().get(0) + marker.to().get(0)) / 2.0D;
        double y = (marker.from().get(1) + marker.to().get(1)) / 2.0D;
        double z = (marker.from().get(2) + marker.to().get(2)) / 2.0D;

        ImportedDefinition.Rotation rotation = marker.rotation();
        // A missing or zero angle skips the rotation, leaving the midpoint unchanged.
        if (rotation != null && rotation.axis() != null && rotation.angle() != null && rotation.angle() != 0.0D) {
            // Without a usable origin, the rotation pivots on the block centre, 8 units on each
            // axis.
            List<Double> origin = valid(rotation.origin()) ? rotation.origin() : List.of(8.0D, 8.0D, 8.0D);
            double ox = origin.get(0);
            double oy = origin.get(1);
            double oz = origin.get(2);
            double px = x - ox;
            double py = y - oy;
            double pz = z - oz;
            double angle = Math.toRadians(rotation.angle());
            // With rescale set, the two rotated components are stretched by 1/cos(angle) before
            // rotating, about 1.414 at 45 degrees.
            double scale = Boolean.TRUE.equals(rotation.rescale()) ? 1.0D / Math.cos(angle) : 1.0D;
            // Any axis other than x, y or z leaves the point where it was.
            switch (rotation.axis().toLowerCase(Locale.ROOT)) {
                case "x" -> {
                    py *= scale;
                    pz *= scale;
                    y = py * Math.cos(angle) - pz * Math.sin(angle) + oy;
                    z = py * Math.sin(angle) + pz * Math.cos(angle) + oz;
                    x = px + ox;
                }
                case "y" -> {
                    px *= scale;
                    pz *= scale;
                    x = px * Math.cos(angle) + pz * Math.sin(angle) + ox;
                    z = -px * Math.sin(angle) + pz * Math.cos(angle) + oz;
                    y = py + oy;
                }
                case "z" -> {
                    px *= scale;
                    py *= scale;
                    x = px * Math.cos(angle) - py * Math.sin(angle) + ox;
                    y = px * Math.sin(angle) + py * Math.cos(angle) + oy;
                    z = pz + oz;
                }
                default -> {
                    x = px + ox;
                    y = py + oy;
                    z = pz + oz;
                }
            }
        }

        // Converts sixteenths to block units while turning the point for the block facing.
        // Example: EAST maps model (4, y, 2) to (1 - 2/16, y/16, 4/16) = (0.875, y/16, 0.25).
        Vec3 rotated = switch (direction) {
            case EAST -> new Vec3(1.0D - z / 16.0D, y / 16.0D, x / 16.0D);
            case SOUTH -> new Vec3(1.0D - x / 16.0D, y / 16.0D, 1.0D - z / 16.0D);
            case WEST -> new Vec3(z / 16.0D, y / 16.0D, 1.0D - x / 16.0D);
            default -> new Vec3(x / 16.0D, y / 16.0D, z / 16.0D);
        };
        return rotated.add(owner.getX(), owner.getY(), owner.getZ());
    }

    /**
     * Writing the previous-tick rotation fields as well stops rendering from interpolating from
     * the old angle to the new one.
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
