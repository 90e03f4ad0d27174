/*
 * Adds a twelve-step light phase and an OpalLightRange.ACTIVE flag to the block state of
 * WallpaperImportedBlock. Each override calls the parent first and then AnimatedLightState, which
 * sets the phase from the game time at placement and keeps it in step through scheduled ticks. Its
 * own codec makes decoding rebuild this animated subclass with the same definition.
 */
package com.pelribex.fluffdeco;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class AnimatedWallpaperImportedBlock extends WallpaperImportedBlock {
    private final MapCodec<AnimatedWallpaperImportedBlock> animatedCodec;

    public AnimatedWallpaperImportedBlock(Properties properties, ImportedDefinition definition) {
        super(properties, definition);
        this.animatedCodec = simpleCodec(inheritedProperties -> new AnimatedWallpaperImportedBlock(inheritedProperties, definition));
        // Keeps the parent's default values and pins the phase to 0 and ACTIVE to false.
        this.registerDefaultState(defaultBlockState()
                .setValue(AnimatedLightState.PHASE, 0)
                .setValue(OpalLightRange.ACTIVE, false));
    }

    protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return animatedCodec; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The parent's placement result is kept and the phase is set for the current game time, so
        // the block shows the right step before its first tick.
        return super.getStateForPlacement(context)
                .setValue(AnimatedLightState.PHASE, AnimatedLightState.phase(definition, context.getLevel().getGameTime()))
                .setValue(OpalLightRange.ACTIVE, false);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The parent's properties go in first; the two added ones then exist on every state.
        builder.add(AnimatedLightState.PHASE, OpalLightRange.ACTIVE);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos position, BlockState oldState, boolean moving) {
        super.onPlace(state, level, position, oldState, moving);
        // Runs after the parent's placement handling and reads only the state passed in.
        AnimatedLightState.onPlace(this, definition, state, level, position, oldState);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos position, RandomSource random) {
        // The parent tick runs first, then the light cycle uses the same scheduled tick.
        super.tick(state, level, position, random);
        AnimatedLightState.tick(this, definition, state, level, position, random);
    }
}
