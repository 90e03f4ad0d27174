/*
 * Checks seating on FluffDeco furniture. Using a seat block mounts the player on an invisible
 * marker armor stand tagged fluffdeco_seat at the marker's centre, and the player is turned to the
 * marker's yaw. Using the block again reuses the same stand, and breaking the block removes it.
 * The last test calls ImportedMarkerTransforms directly, checking a marker's world centre and yaw
 * for each facing and with an extra rotation about y.
 */
package com.pelribex.fluffdeco;

import static com.pelribex.fluffdeco.TestGame.definition;
import static com.pelribex.fluffdeco.TestGame.level;
import static com.pelribex.fluffdeco.TestGame.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SeatTest {
    /**
     * Squared distance under 1e-8 means within 1e-4 blocks, which lets floating-point error pass
     * but no misplaced marker.
     */
    static void assertAt(double x, double y, double z, Vec3 actual) {
        assertTrue(actual.distanceToSqr(new Vec3(x, y, z)) < 1.0E-8, "expected " + x + " " + y + " " + z + ", was " + actual);
    }

    private static List<ArmorStand> seats(BlockPos pos) {
        // Collects seat stands by tag in a box covering the block and two blocks around it on each
        // side.
        return level().getEntitiesOfClass(ArmorStand.class, new AABB(pos.getX() - 2, pos.getY() - 2, pos.getZ() - 2, pos.getX() + 3, pos.getY() + 3, pos.getZ() + 3), stand -> stand.getTags().contains("fluffdeco_seat"));
    }

    @Test
    void armchairSeatsThePlayerFacingTheMarkerReusesTheStandAndBreakingUnseats() {
        BlockPos pos = new BlockPos(210, 0, 0);
        TestGame.run("/tp 210 0 2", "/setblock 210 0 0 fluffdeco:armchair[facing=east]", "use 210 0 0");
        ServerPlayer player = player();
        ArmorStand seat = assertInstanceOf(ArmorStand.class, player.getVehicle());
        assertTrue(seat.isInvisible() && seat.isMarker() && seat.getTags().contains("fluffdeco_seat"));
        // The armchair's marker centre is at the block's x and z centre, 7/16 of a block up.
        assertAt(210.5, 7 / 16.0, 0.5, seat.position());
        // The rider's yaw is set away from the marker's, and one tick later it is back at -90, the
        // yaw for facing east.
        player.setYRot(30.0F);
        TestGame.run("tick");
        assertEquals(-90.0F, player.getYRot(), "ImportedMarkerFacingEvents turns the rider to the marker's yaw");

        // Using the block again while seated keeps the same stand, and still only one seat stand
        // exists.
        TestGame.run("/tp 210 0 2", "use 210 0 0");
        assertSame(seat, player.getVehicle());
        assertEquals(1, seats(pos).size());

        // Breaking the block removes the stand and dismounts the player.
        TestGame.run("break 210 0 0");
        assertTrue(seats(pos).isEmpty());
        assertNull(player.getVehicle());
    }

    @Test
    void benchSeatsThePlayerOnTheNearestFreeMarker() {
        BlockPos pos = new BlockPos(230, 0, 0);
        // The player stands east of the bench at x 231.5, so the nearer of its two markers, at x
        // 230.75, is chosen.
        TestGame.run("/tp 231.5 0 0.5", "/setblock 230 0 0 fluffdeco:bench[facing=north]", "use 230 0 0");
        ArmorStand nearest = assertInstanceOf(ArmorStand.class, player().getVehicle());
        assertAt(230.75, 7 / 16.0, 0.5, nearest.position());

        // The teleport takes the player off the seat, and another stand then takes the nearest
        // marker, so the next use goes to the free marker at 230.25.
        TestGame.run("/tp 231.5 0 0.5");
        assertTrue(new ArmorStand(level(), 0, 0, 0).startRiding(nearest));
        TestGame.run("use 230 0 0");
        assertAt(230.25, 7 / 16.0, 0.5, player().getVehicle().position());
        TestGame.run("break 230 0 0");
        assertTrue(seats(pos).isEmpty());
    }

    @Test
    void markerCentreAndYawFollowTheFacingAndAYRotation() {
        BlockPos owner = new BlockPos(250, 3, -5);
        // Bench seat 1: from 1,6,4 to 7,8,12, centre 4,7,8 in sixteenths.
        ImportedDefinition.Marker seat = definition("fluffdeco:bench").seats().getFirst();
        // North keeps the model's frame: x is 4/16 = 0.25 and z is 8/16 = 0.5. South turns it 180
        // degrees to 0.75 and 0.5, while west and east are quarter turns giving 0.5 and 0.75 or
        // 0.5 and 0.25. The yaws are -180, 0, 90 and -90.
        double[][] expected = {{0.25, 0.5, -180}, {0.75, 0.5, 0}, {0.5, 0.75, 90}, {0.5, 0.25, -90}};
        Direction[] facings = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        for (int i = 0; i < facings.length; i++) {
            assertAt(250 + expected[i][0], 3 + 7 / 16.0, -5 + expected[i][1], ImportedMarkerTransforms.center(facings[i], owner, seat));
            assertEquals((float) expected[i][2], ImportedMarkerTransforms.yaw(facings[i], seat), facings[i].name());
        }
        // Turned 90 degrees about y around the block centre, the centre moves to 8,7,12 and the yaw by -90.
        ImportedDefinition.Marker turned = new ImportedDefinition.Marker("FluffSeat_1", seat.from(), seat.to(),
                new ImportedDefinition.Rotation("y", 90.0, null, null), null);
        assertAt(250.5, 3 + 7 / 16.0, -5 + 0.75, ImportedMarkerTransforms.center(Direction.NORTH, owner, turned));
        assertEquals(90.0F, ImportedMarkerTransforms.yaw(Direction.NORTH, turned));
        // With facing south the turned centre is mirrored to z 0.25, and the yaw is -90 instead of
        // 90.
        assertAt(250.5, 3 + 7 / 16.0, -5 + 0.25, ImportedMarkerTransforms.center(Direction.SOUTH, owner, turned));
        assertEquals(-90.0F, ImportedMarkerTransforms.yaw(Direction.SOUTH, turned));
    }
}
