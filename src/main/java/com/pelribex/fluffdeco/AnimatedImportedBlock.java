/*
 * Adds a twelve-step light phase and an OpalLightRange.ACTIVE flag to the block state of
 * ImportedBlock, handing placement and scheduled ticks to AnimatedLightState after the parent has
 * run. Placement sets the phase for the current game time, so the block shows the right step
 * before its first tick.
 */
package com.pelribex.fluffdeco;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class AnimatedImportedBlock extends ImportedBlock {
    public AnimatedImportedBlock(Properties properties, ImportedDefinition definition) {
        super(properties, definition);
        // Builds on the parent's default state, fixing the phase at 0 and ACTIVE at false.
        this.registerDefaultState(defaultBlockState()
                .setValue(AnimatedLightState.PHASE, 0)
                .setValue(OpalLightRange.ACTIVE, false));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Starts from the default state rather than from the parent's placement result, so only
        // the phase differs from the defaults.
        return defaultBlockState()
                .setValue(AnimatedLightState.PHASE, AnimatedLightState.phase(definition, context.getLevel().getGameTime()))
                .setValue(OpalLightRange.ACTIVE, false);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The parent's properties go in first; both added properties then exist on every state.
        builder.add(AnimatedLightState.PHASE, OpalLightRange.ACTIVE);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos position, BlockState oldState, boolean moving) {
        super.onPlace(state, level, position, oldState, moving);
        // Light scheduling runs after the parent's placement handling and reads only the state
        // passed in.
        AnimatedLightState.onPlace(this, definition, state, level, position, oldState);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos position, RandomSource random) {
        super.tick(state, level, position, random);
        AnimatedLightState.tick(this, definition, state, level, position, random);
    }
}
