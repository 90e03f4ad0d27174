/*
 * Holds the light-cycle logic shared by the animated imported blocks, which only acts when the
 * opallight mod is loaded. A block's phase comes from the game time and its definition's cycle
 * length. A chain of scheduled ticks, started on placement and renewed on each tick while live RGB
 * is on, rewrites the phase property when the colour actually changes.
 */
package com.pelribex.fluffdeco;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.neoforged.fml.ModList;

final class AnimatedLightState {
    /**
     * Twelve phases, 0 to 11, one for each entry of a twelve-colour list.
     */
    static final IntegerProperty PHASE = IntegerProperty.create("light_phase", 0, 11);
    /**
     * Scheduled ticks are aligned to multiples of this many game ticks.
     */
    private static final int PROPAGATION_INTERVAL_TICKS = 10;
    /**
     * Read once, when the class loads.
     */
    private static final boolean ENABLED = ModList.get().isLoaded("opallight");

    private AnimatedLightState() {}

    static boolean enabled() {
        return ENABLED;
    }

    // Maps the game time onto one of twelve phases of the light cycle.
    static int phase(ImportedDefinition definition, long gameTime) {
        int cycle = definition.lightCycleTicks();
        long cycleTime = Math.floorMod(gameTime, cycle);
        // Example: a 240-tick cycle at game time 1000 gives 1000 mod 240 = 40, and 40 * 12 / 240 =
        // 2. For a positive cycle length, floorMod keeps the result in 0..11 even for negative
        // time.
        return (int) (cycleTime * 12 / cycle);
    }

    // Ticks until the next multiple of the propagation interval.
    static int delay(long gameTime) {
        int offset = Math.floorMod(gameTime, PROPAGATION_INTERVAL_TICKS);
        // Example: at game time 1234 the offset is 4, giving 6 ticks to reach 1240. An offset of 0
        // waits a full 10 ticks rather than 0.
        return offset == 0 ? PROPAGATION_INTERVAL_TICKS : PROPAGATION_INTERVAL_TICKS - offset;
    }

    private static boolean sameColor(ImportedDefinition definition, int currentPhase, int nextPhase) {
        List<String> colors = definition.light_colors();
        // Without exactly twelve colours this is false, so every phase change is written.
        return colors != null && colors.size() == 12
                && Objects.equals(colors.get(currentPhase), colors.get(nextPhase));
    }

    private static boolean rangeActive(BlockState state) {
        // States without the ACTIVE property count as active.
        return !state.hasProperty(OpalLightRange.ACTIVE) || state.getValue(OpalLightRange.ACTIVE);
    }

    static void onPlace(Block block, ImportedDefinition definition, BlockState newState,
            Level level, BlockPos position, BlockState oldState) {
        // A state change of the same block, such as the phase write in tick, also arrives here,
        // and returning keeps a single tick chain per block.
        if (!ENABLED || level.isClientSide || newState.getBlock() == oldState.getBlock()) {
            return;
        }
        if (FluffDecoSettings.liveRgb() && rangeActive(newState)) {
            level.scheduleTick(position, block, delay(level.getGameTime()));
        }
    }

    static void tick(Block block, ImportedDefinition definition, BlockState state,
            ServerLevel level, BlockPos position, RandomSource random) {
        // Returning before the reschedule ends the tick chain while the range is inactive.
        if (!ENABLED || !rangeActive(state)) {
            return;
        }

        int nextPhase = phase(definition, level.getGameTime());
        int currentPhase = state.getValue(PHASE);
        // Skipping a write whose colour would not change avoids a needless block update sent to
        // clients.
        if (currentPhase != nextPhase && !sameColor(definition, currentPhase, nextPhase)) {
            level.setBlock(position, state.setValue(PHASE, nextPhase), Block.UPDATE_CLIENTS);
        }
        // With live RGB off, the chain stops after this tick.
        if (FluffDecoSettings.liveRgb()) {
            level.scheduleTick(position, block, delay(level.getGameTime()));
        }
    }
}
