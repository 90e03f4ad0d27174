/*
 * Computes and spreads the redstone output of imported blocks whose definition has a weather
 * marker. Server-side hooks for placement, mode cycling, scheduled ticks and removal share a
 * per-level map from position to last emitted power. The tick re-samples the weather, stores the
 * value, updates neighbours only when the value differs, and then reschedules itself; onPlace and
 * cycle are what start this loop. The mode is read from the block state when the state has MODE,
 * and otherwise from the definition's configured id.
 */
package com.pelribex.fluffdeco;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Derives a weather-driven redstone signal from a BlockState. The power is sampled
 * periodically and, on scheduled ticks, neighbours are notified only when the output changes.
 */
final class WeatherRedstoneSignal {
    /**
     * Delay in game ticks between weather samples and between reschedules.
     */
    private static final int UPDATE_INTERVAL = 20;
    /**
     * Weak keys let a discarded Level be collected together with its cached powers; the
     * synchronized wrapper and the lock in states make lookup-or-create atomic.
     */
    private static final Map<Level, Map<BlockPos, Integer>> STATES =
            Collections.synchronizedMap(new WeakHashMap<>());

    private WeatherRedstoneSignal() {}

    static boolean isSignalSource(ImportedDefinition definition) {
        return definition.hasWeatherRedstoneMarker();
    }

    static int signal(ImportedDefinition definition, BlockState state, BlockGetter level) {
        // Samples the weather live on every call; the cached map is only used to detect changes.
        return definition.hasWeatherRedstoneMarker() ? power(definition, state, level) : 0;
    }

    /** Cycles the mode with Shift-right-click. Returns null unless this block supports it. */
    static InteractionResult cycle(BlockState state, Level level, BlockPos position,
                                   Player player, ImportedDefinition definition) {
        // Shift is required, so a plain right-click is not consumed; null means this handler did
        // nothing.
        if (!definition.hasWeatherRedstoneMarker() || !player.isShiftKeyDown()
                || !state.hasProperty(WeatherRedstoneBlocks.MODE)) return null;
        if (!level.isClientSide) {
            WeatherRedstoneMode mode = state.getValue(WeatherRedstoneBlocks.MODE).next();
            BlockState next = state.setValue(WeatherRedstoneBlocks.MODE, mode);
            // UPDATE_CLIENTS only syncs the new state; neighbours are notified explicitly once the
            // new power is known.
            level.setBlock(position, next, Block.UPDATE_CLIENTS);
            int power = power(definition, next, level);
            // Storing the power now means the next tick reports no change unless the weather
            // itself shifts.
            states(level).put(position.immutable(), power);
            notifyNeighbors(level, position, state.getBlock());
            // Restarts the sampling loop in case it was not running.
            level.scheduleTick(position, state.getBlock(), UPDATE_INTERVAL);
            player.displayClientMessage(Component.literal(
                    "Weather Redstone: " + mode.displayName() + " | Power " + power), true);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    static void onPlace(Block block, ImportedDefinition definition, Level level,
                        BlockPos position, BlockState state, BlockState oldState) {
        if (level.isClientSide || !definition.hasWeatherRedstoneMarker()
                || state.getBlock() == oldState.getBlock()) return;
        states(level).put(position.immutable(), power(definition, state, level));
        level.scheduleTick(position, block, UPDATE_INTERVAL);
        notifyNeighbors(level, position, block);
    }

    static void tick(Block block, ImportedDefinition definition, BlockState state,
                     ServerLevel level, BlockPos position) {
        if (!definition.hasWeatherRedstoneMarker()) return;
        if (state.getBlock() != block) {
            // A tick left over for a position that now holds another block drops the cache entry
            // and ends the loop by not rescheduling.
            states(level).remove(position);
            return;
        }
        int power = power(definition, state, level);
        Integer previous = states(level).put(position.immutable(), power);
        // A missing entry counts as a change, so the first tick after the map is emptied always
        // refreshes neighbours.
        if (previous == null || previous != power) notifyNeighbors(level, position, block);
        level.scheduleTick(position, block, UPDATE_INTERVAL);
    }

    static void onRemove(Block block, ImportedDefinition definition, Level level,
                         BlockPos position, BlockState state, BlockState replacement) {
        if (level.isClientSide || !definition.hasWeatherRedstoneMarker()
                || state.getBlock() == replacement.getBlock()) return;
        states(level).remove(position);
        notifyNeighbors(level, position, block);
    }

    private static int power(ImportedDefinition definition, BlockState state, BlockGetter level) {
        // Weather can only be read from a full Level; any other BlockGetter view yields 0.
        if (!(level instanceof Level runtimeLevel)) return 0;
        WeatherRedstoneMode mode = state.hasProperty(WeatherRedstoneBlocks.MODE)
                ? state.getValue(WeatherRedstoneBlocks.MODE)
                : WeatherRedstoneMode.fromId(definition.weatherRedstoneMode());
        return mode.power(runtimeLevel);
    }

    private static Map<BlockPos, Integer> states(Level level) {
        synchronized (STATES) { return STATES.computeIfAbsent(level, ignored -> new HashMap<>()); }
    }

    private static void notifyNeighbors(Level level, BlockPos position, Block block) {
        // Notifies the adjacent blocks and then the blocks that read output signals, such as
        // comparators.
        level.updateNeighborsAt(position, block);
        level.updateNeighbourForOutputSignal(position, block);
    }
}
