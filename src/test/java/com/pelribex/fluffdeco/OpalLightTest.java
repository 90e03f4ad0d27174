package com.pelribex.fluffdeco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** TestGame boots with opallight installed, so range tracking and animation run here. */
class OpalLightTest {
    private static boolean active(BlockPos pos) { return TestGame.level().getBlockState(pos).getValue(OpalLightRange.ACTIVE); }

    /** Ticks one at a time until the ACTIVE of pos reads want; the number of ticks it took. */
    private static int ticksUntil(BlockPos pos, boolean want) {
        int ticks = 0;
        while (active(pos) != want && ticks < 45) {
            TestGame.run("tick");
            ticks++;
        }
        assertEquals(want, active(pos), "after " + ticks + " ticks");
        return ticks;
    }

    @AfterEach
    void defaults() {
        FluffDecoSettings.setOpalLightRadius(128);
        FluffDecoSettings.setOpalLightVertical(64);
        FluffDecoSettings.setLiveRgb(false);
    }

    @Test
    void lightsFollowThePlayerInRangeEveryTwentyTicksAndOnChunkLoad() {
        FluffDecoSettings.setOpalLightRadius(16);
        BlockPos lamp = new BlockPos(450, 0, 2), fence = new BlockPos(452, 0, 2);
        TestGame.run("/tp 450 0 0", "tick", "/setblock 450 0 2 fluffdeco:wall_lamp", "/setblock 452 0 2 fluffdeco:garden_fence");
        assertTrue(active(lamp) && active(fence), "placed in range");
        TestGame.run("/tp 450 0 40");
        assertTrue(ticksUntil(lamp, false) <= 20);
        assertFalse(active(fence));
        TestGame.run("/tp 450 0 0");
        assertEquals(20, ticksUntil(lamp, true), "the next check comes 20 ticks after the last");
        // Far away the chunk unloads and the light is left as it is; back in range, the chunk loads
        // and the light is judged at once (no 20-tick check falls on that tick).
        TestGame.run("/tp 450 0 40", "tick 20", "/tp 450 0 300", "tick 5");
        assertFalse(active(lamp));
        TestGame.run("/tp 450 0 0", "tick");
        assertTrue(active(lamp) && active(fence), "judged on chunk load");
    }

    @Test
    void rangeInAndOutOnEachAxis() {
        FluffDecoSettings.setOpalLightRadius(16);
        FluffDecoSettings.setOpalLightVertical(8);
        BlockPos lamp = new BlockPos(460, 4, 0); // centre 460.5 4.5 0.5
        TestGame.run("/tp 460 4 0", "tick", "/setblock 460 4 0 fluffdeco:wall_lamp");
        // Each point: x y z of the player and whether the light counts it in range.
        List<Object[]> points = List.of(new Object[] {476.5, 4.0, 0.5, true}, new Object[] {477.0, 4.0, 0.5, false},
                new Object[] {460.5, 4.0, -15.5, true}, new Object[] {460.5, 4.0, -16.0, false},
                new Object[] {471.5, 4.0, 11.5, true}, new Object[] {472.5, 4.0, 12.5, false},
                new Object[] {460.5, 12.5, 0.5, true}, new Object[] {460.5, 13.0, 0.5, false},
                new Object[] {460.5, -3.5, 0.5, true}, new Object[] {460.5, -4.0, 0.5, false});
        for (Object[] point : points) {
            TestGame.run("/tp " + point[0] + " " + point[1] + " " + point[2]);
            ticksUntil(lamp, (Boolean) point[3]);
        }
        // A radius or vertical distance of 0 counts nobody in range, even at the light itself.
        TestGame.run("/tp 460.5 4.5 0.5");
        ticksUntil(lamp, true);
        FluffDecoSettings.setOpalLightRadius(0);
        ticksUntil(lamp, false);
        FluffDecoSettings.setOpalLightRadius(16);
        ticksUntil(lamp, true);
        FluffDecoSettings.setOpalLightVertical(0);
        ticksUntil(lamp, false);
    }

    @Test
    void partyLampStepsItsPhaseEveryTenTicksWhileLiveRgbIsOn() {
        FluffDecoSettings.setLiveRgb(false);
        net.minecraft.client.Minecraft.getInstance().setScreen(null);
        String toggled = TestGame.output("key Toggle Live RGB");
        assertTrue(toggled.contains("[action bar] Live RGB: On"), toggled);
        BlockPos pos = new BlockPos(470, 0, 0);
        var level = TestGame.level();
        TestGame.run("/tp 470 0 2", "tick", "/setblock 470 0 0 fluffdeco:party_lamp");
        for (int tick = 0; tick < 60; tick++) {
            long now = level.getGameTime();
            assertEquals(List.of(now + AnimatedLightState.delay(now)), level.scheduledTicksAt(pos), "ticks wait for the next multiple of 10");
            if (now % 10 == 0 && tick > 0) assertEquals((int) (now % 240 * 12 / 240), level.getBlockState(pos).getValue(AnimatedLightState.PHASE), "at " + now);
            TestGame.run("tick");
        }
        TestGame.run("key Toggle Live RGB", "tick 10");
        int phase = level.getBlockState(pos).getValue(AnimatedLightState.PHASE);
        assertEquals(List.of(), level.scheduledTicksAt(pos), "no longer rescheduled");
        TestGame.run("tick 40");
        assertEquals(phase, level.getBlockState(pos).getValue(AnimatedLightState.PHASE));
    }

    @Test
    void phaseAndDelayArithmetic() {
        TestGame.run();
        ImportedDefinition party = ((FunctionalImportedBlock) BuiltInRegistries.BLOCK.get(ResourceLocation.parse("fluffdeco:party_lamp"))).definition();
        assertEquals(240, party.lightCycleTicks());
        // Twelve phases of 20 ticks each over the 240-tick cycle, wrapping at the cycle's end.
        assertEquals(0, AnimatedLightState.phase(party, 19));
        assertEquals(1, AnimatedLightState.phase(party, 20));
        assertEquals(2, AnimatedLightState.phase(party, 1000));
        assertEquals(11, AnimatedLightState.phase(party, 239));
        assertEquals(0, AnimatedLightState.phase(party, 240));
        // The delay reaches the next multiple of 10, never 0.
        assertEquals(7, AnimatedLightState.delay(23));
        assertEquals(1, AnimatedLightState.delay(29));
        assertEquals(10, AnimatedLightState.delay(30));
        assertEquals(10, AnimatedLightState.delay(0));
    }
}
