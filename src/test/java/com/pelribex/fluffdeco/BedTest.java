/*
 * Drives the running test game through TestGame commands to check imported beds: sleeping at night
 * from afar and under a block, lying on the bed marker nearest the click, waiving only some sleep
 * problems, and the sleep anchor geometry. Tests that place beds each use their own x (260, 270,
 * 280 and 283) and break what they placed at the end, so they do not see each other's blocks.
 * Positions are compared with SeatTest.assertAt, and sleep problems are posted on NeoForge's event
 * bus as the game would post them.
 */
package com.pelribex.fluffdeco;

import static com.pelribex.fluffdeco.SeatTest.assertAt;
import static com.pelribex.fluffdeco.TestGame.definition;
import static com.pelribex.fluffdeco.TestGame.level;
import static com.pelribex.fluffdeco.TestGame.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player.BedSleepingProblem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

import org.junit.jupiter.api.Test;

class BedTest {
    @Test
    void doubleBedSleepsAtNightFromAfarOnTheClickedMarkerAndIsTheRespawnPoint() {
        BlockPos pos = new BlockPos(260, 0, 0);
        // The first use comes by day, so the output must hold the daytime refusal and the player
        // must stay awake; the same click is repeated at night below.
        String day = TestGame.output("/time set day", "/tp 265 0 1", "/setblock 260 0 0 fluffdeco:double_bed[facing=north]",
                "/setblock 260 1 0 minecraft:stone", "use 260 0 0 east");
        ServerPlayer player = player();
        assertTrue(day.contains("[action bar] You can only sleep at night"), day);
        assertFalse(player.isSleeping());

        // 4.5 blocks away with a block above: too far and obstructed for a vanilla bed.
        TestGame.run("/time set night", "use 260 0 0 east");
        // The click hit the east face, yet the sleeping position is the bed's owner block.
        assertEquals(pos, player.getSleepingPos().orElse(null));
        assertTrue(level().getBlockState(pos).getValue(BlockStateProperties.OCCUPIED));
        TestGame.run("tick");
        // The host flow's hit is pulled into the owner cell (FluffDecoClientEvents), nearest FluffBed_1
        // (centre 260.5, z 1); the anchor is 3/16 over its top (9/16) and 0.58 toward the foot (south).
        assertAt(260.5, 0.75, 1.5815625, player.position());
        // Facing north puts the foot to the south, so the sleeper looks along 180 degrees; the
        // absolute value also accepts -180.
        assertEquals(180.0F, Math.abs(player.getYRot()));

        // A tick by day would wake a vanilla sleeper, so staying asleep here shows the event
        // handler at work.
        TestGame.run("/time set day", "tick");
        assertTrue(player.isSleeping(), "CanContinueSleepingEvent keeps the sleeper in bed by day");

        // Killing must both wake the player and clear OCCUPIED, and the respawn must land on the
        // block's own respawn spot.
        TestGame.run("/kill");
        assertFalse(player.isSleeping());
        assertFalse(level().getBlockState(pos).getValue(BlockStateProperties.OCCUPIED));
        BlockState state = level().getBlockState(pos);
        Vec3 spot = state.getBlock().getRespawnPosition(state, EntityType.PLAYER, level(), pos, 0.0F).orElseThrow().position();
        assertAt(spot.x, spot.y, spot.z, player.position());
        // A Manhattan distance of exactly 1 from the owner cell's centre (260.5, 0.5) accepts
        // (261.5, 0.5) or (260.5, 1.5) but rejects the bed's own cell (0) and a diagonal (2).
        assertTrue(Math.abs(spot.x - 260.5) + Math.abs(spot.z - 0.5) == 1.0, "a free cell beside the bed's own: " + spot);
        TestGame.run("break 260 0 0", "break 260 1 0");
    }

    @Test
    void followingTheUseMixinTheSleeperLiesOnTheMarkerNearestTheClickOnBothSides() {
        BlockPos pos = new BlockPos(270, 0, 0);
        TestGame.run("/time set night", "/tp 275 0 1", "/setblock 270 0 0 fluffdeco:double_bed[facing=north]");
        ServerPlayer player = player();
        // Aim at the east face's centre (272, 0.28, 1), then what MinecraftInteractionMixin runs first in startUseItem.
        player.setYRot(90.0F);
        // The pitch aims the eye down at height 9/32 (0.28125) three blocks east, from x 275 to
        // the bed's east face at 272.
        player.setXRot((float) Math.toDegrees(Math.atan2(player.getEyeY() - 9 / 32.0, 3)));
        TestGame.run("tick");
        // True means the bridge took the use itself instead of leaving it to the game's own
        // startUseItem.
        assertTrue(FluffDecoClientInteractionBridge.handle());
        assertEquals(pos, player.getSleepingPos().orElse(null));
        Minecraft.getInstance().tick();
        // The click is nearest FluffBed_2 (centre 271.5, z 1): ImportedBedClientState places the local
        // player at once, ImportedBedPoseEvents the server player on its tick.
        assertAt(271.5, 0.75, 1.5815625, Minecraft.getInstance().player.position());
        // The server player is not on the anchor yet, so the client and server placements happen
        // at different moments; the next tick brings the server player to the same spot.
        assertFalse(player.position().distanceToSqr(Minecraft.getInstance().player.position()) < 1.0E-8);
        TestGame.run("tick");
        assertAt(271.5, 0.75, 1.5815625, player.position());
        TestGame.run("/kill", "break 270 0 0");
    }

    @Test
    void importedBedsWaiveDistanceObstructionAndOtherProblemsOnly() {
        // The double bed has bed markers and the armchair has none, so the armchair shows the
        // unchanged vanilla answer.
        TestGame.run("/setblock 280 0 0 fluffdeco:double_bed", "/setblock 283 0 0 fluffdeco:armchair");
        for (BedSleepingProblem problem : BedSleepingProblem.values()) {
            // Only these three are cleared; any other problem, such as the daytime one, must come
            // back unchanged.
            boolean waived = problem == BedSleepingProblem.TOO_FAR_AWAY || problem == BedSleepingProblem.OBSTRUCTED
                    || problem == BedSleepingProblem.OTHER_PROBLEM;
            assertEquals(waived ? null : problem, sleepProblem(new BlockPos(280, 0, 0), problem), problem.name());
            assertEquals(problem, sleepProblem(new BlockPos(283, 0, 0), problem), "no bed markers: " + problem);
        }
        TestGame.run("break 280 0 0", "break 283 0 0");
    }

    private static BedSleepingProblem sleepProblem(BlockPos pos, BedSleepingProblem problem) {
        // Posts a fresh event carrying the given problem and returns what the handlers left; null
        // means the problem was waived.
        return NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(player(), pos, problem)).getProblem();
    }

    @Test
    void sleepAnchorSitsOverTheMarkersHighestCornerAndMovesTowardTheFoot() {
        // No block is placed here: the anchors are computed from the owner position, facing and
        // marker alone.
        BlockPos owner = new BlockPos(290, 2, 4);
        ImportedDefinition bed = definition("fluffdeco:double_bed");
        ImportedDefinition.Marker first = bed.beds().getFirst(); // from 1,6,1 to 15,9,31
        // The marker's centre in sixteenths is (8, 16) across x and z, giving 290.5 and 4 + 16/16
        // = 5.0, and its top 9/16 plus 3/16 gives y 2.75; facing east swaps the axes to 290.0 and
        // 4.5.
        assertAt(290.5, 2.75, 5.0, ImportedMarkerTransforms.sleepAnchor(Direction.NORTH, owner, first));
        assertAt(290.0, 2.75, 4.5, ImportedMarkerTransforms.sleepAnchor(Direction.EAST, owner, first));
        // Tilted 90 degrees about x around 8,8,8: the corner at z 1 rises to y 15, so 15/16 + 3/16.
        ImportedDefinition.Marker tilted = new ImportedDefinition.Marker("FluffBed_1", first.from(), first.to(),
                new ImportedDefinition.Rotation("x", 90.0, null, null), null);
        // 2 + 18/16 = 3.125: the tilted marker's top is 15/16, plus the 3/16 lift.
        assertEquals(2 + 18 / 16.0, ImportedMarkerTransforms.sleepAnchor(Direction.NORTH, owner, tilted).y, 1.0E-9);
        // A standing eye height of 1.62 moves the body 1.62 - 0.1 - 0.9384375 toward the foot.
        assertAt(290.5, 2.75, 5.5815625, ImportedMarkerTransforms.sleepEntityAnchor(Direction.NORTH, owner, first, bed, player()));
        // Facing east the foot lies toward -x, so the same 0.5815625 is taken off x 290.0 to give
        // 289.4184375.
        assertAt(289.4184375, 2.75, 4.5, ImportedMarkerTransforms.sleepEntityAnchor(Direction.EAST, owner, first, bed, player()));
    }
}
