/*
 * Handles using an imported block that has seat markers but no bed markers. On the server it seats
 * the player at the nearest free seat marker, reusing the tagged armor stand there or creating an
 * invisible one, and mounts the player facing the marker's yaw. Marker positions and yaws come
 * from ImportedMarkerTransforms. The seat tag links these stands to ImportedMarkerFacingEvents,
 * which keeps riders turned the same way on every tick.
 */
package com.pelribex.fluffdeco;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class ImportedSeatInteractions {
    private static final String SEAT_TAG = "fluffdeco_seat";
    /**
     * Half-size of the box searched around a seat spot: 0.125 block each way, so the box is 0.25
     * wide.
     */
    static final double LEGACY_SEAT_SEARCH = 1 / 8.0D;

    private ImportedSeatInteractions() {
    }

    static InteractionResult useIfSeat(BlockState state, Level level, BlockPos owner, Player player,
                                       ImportedDefinition definition) {
        // A null result tells the caller this is not a seat interaction: blocks with any bed
        // marker or with no seat markers are left to other handling.
        if (!definition.beds().isEmpty() || definition.seats().isEmpty()) {
            return null;
        }
        if (!level.isClientSide) {
            sitNearest(level, state, owner, player, definition.seats());
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server, and only the server
        // changes entities.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    private static void sitNearest(Level level, BlockState state, BlockPos owner, Player player,
                                   List<ImportedDefinition.Marker> markers) {
        Direction direction = ImportedInteractions.bedDirection(state);
        List<SeatSpot> spots = new ArrayList<>();
        for (ImportedDefinition.Marker marker : markers) {
            if (!ImportedMarkerTransforms.valid(marker)) {
                continue;
            }
            Vec3 position = ImportedMarkerTransforms.center(direction, owner, marker);
            spots.add(new SeatSpot(position, ImportedMarkerTransforms.yaw(direction, marker)));
        }
        // Spots are tried in order of distance from the player, so the player goes to the closest
        // seat that can take them.
        spots.sort(Comparator.comparingDouble(spot -> spot.position().distanceToSqr(player.position())));
        for (SeatSpot spot : spots) {
            ArmorStand seat = findSeat(level, spot.position());
            if (seat == null) {
                seat = createSeat(level, spot.position());
            } else {
                // Moves a reused seat onto the exact marker point, so a stand found anywhere
                // inside the search box lines up again.
                seat.setPos(spot.position());
            }
            face(seat, spot.yaw());
            // Seats that already have a passenger, or that the player cannot ride, are passed over
            // in favour of the next closest spot.
            if (seat.getPassengers().isEmpty() && player.startRiding(seat)) {
                // Set after mounting so the player's position matches the seat spot.
                player.setPos(spot.position().x, spot.position().y, spot.position().z);
                player.setXRot(0.0F);
                face(player, spot.yaw());
                return;
            }
        }
    }

    /**
     * The flags are written into the stand's own saved data and read back through load. The
     * position is then set again and the tag added before the stand joins the level.
     */
    private static ArmorStand createSeat(Level level, Vec3 position) {
        ArmorStand seat = new ArmorStand(level, position.x, position.y, position.z);
        CompoundTag data = new CompoundTag();
        seat.saveWithoutId(data);
        data.putBoolean("Invisible", true);
        data.putBoolean("Marker", true);
        data.putBoolean("NoGravity", true);
        data.putBoolean("Invulnerable", true);
        data.putBoolean("Silent", true);
        seat.load(data);
        seat.setPos(position);
        seat.addTag(SEAT_TAG);
        level.addFreshEntity(seat);
        return seat;
    }

    /**
     * Looks among tagged stands inside the search box and keeps the one nearest the spot; null
     * when there are none.
     */
    private static ArmorStand findSeat(Level level, Vec3 position) {
        List<ArmorStand> seats = level.getEntitiesOfClass(ArmorStand.class,
                new AABB(position, position).inflate(LEGACY_SEAT_SEARCH),
                entity -> entity.getTags().contains(SEAT_TAG));
        ArmorStand selected = seats.stream()
                .min(Comparator.comparingDouble(entity -> entity.position().distanceToSqr(position)))
                .orElse(null);
        // Remove duplicate empty seats at the same spot.
        for (ArmorStand seat : seats) {
            // Stands that still have riders are kept, even when they are not the one selected.
            if (seat != selected && seat.getPassengers().isEmpty()) {
                seat.discard();
            }
        }
        return selected;
    }

    private static void face(LivingEntity entity, float yaw) {
        entity.setYRot(yaw);
        entity.setYHeadRot(yaw);
        entity.setYBodyRot(yaw);
        entity.yRotO = yaw;
        entity.yHeadRotO = yaw;
        entity.yBodyRotO = yaw;
    }

    private record SeatSpot(Vec3 position, float yaw) {
    }
}
