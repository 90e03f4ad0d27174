/*
 * Block subclasses that add OpalLightRange.ACTIVE to their block states and start it at false.
 * Basic, Cardinal and Wallpaper only add the property; the chunk-load scan in OpalLightRange finds
 * their states by that property. Door, TrapDoor, Fence, Wall, FenceGate, Button and PressurePlate
 * also forward onPlace and onRemove to OpalLightRange, so placing or removing them changes the
 * tracked set at once. In each constructor, registerDefaultState runs after super, once the state
 * definition built through createBlockStateDefinition already contains ACTIVE.
 */
package com.pelribex.fluffdeco;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;

final class OpalRangeBlocks {
    private OpalRangeBlocks() {
    }

    /**
     * Adds the range property to an ImportedBlock without changing its placement or removal
     * handling.
     */
    static class Basic extends ImportedBlock {
        Basic(BlockBehaviour.Properties properties, ImportedDefinition definition) {
            super(properties, definition);
            // The Block constructor builds the state definition through
            // createBlockStateDefinition, so ACTIVE already exists here. setValue on a state
            // lacking the property would throw.
            registerDefaultState(defaultBlockState().setValue(OpalLightRange.ACTIVE, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // Calling super first keeps the parent's properties; ACTIVE is added alongside them.
            super.createBlockStateDefinition(builder);
            builder.add(OpalLightRange.ACTIVE);
        }
    }

    static class Cardinal extends CardinalImportedBlock {
        /**
         * Codec that builds this subclass, keeping the constructor's definition.
         */
        private final MapCodec<Cardinal> opalCodec;

        Cardinal(BlockBehaviour.Properties properties, ImportedDefinition definition) {
            super(properties, definition);
            // The lambda captures definition, so any instance the codec constructs uses the same
            // imported definition as this one.
            this.opalCodec = simpleCodec(codecProperties -> new Cardinal(codecProperties, definition));
            registerDefaultState(defaultBlockState().setValue(OpalLightRange.ACTIVE, false));
        }

        @Override
        protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
            // Returns the subclass codec rather than the parent's, so codec-based handling of this
            // block yields a Cardinal.
            return this.opalCodec;
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            super.createBlockStateDefinition(builder);
            builder.add(OpalLightRange.ACTIVE);
        }
    }

    static class Wallpaper extends WallpaperImportedBlock {
        /**
         * Same role as Cardinal's codec, but it builds a Wallpaper.
         */
        private final MapCodec<Wallpaper> opalCodec;

        Wallpaper(BlockBehaviour.Properties properties, ImportedDefinition definition) {
            super(properties, definition);
            // As in Cardinal, the codec reuses this instance's definition for every block it
            // creates.
            this.opalCodec = simpleCodec(codecProperties -> new Wallpaper(codecProperties, definition));
            registerDefaultState(defaultBlockState().setValue(OpalLightRange.ACTIVE, false));
        }

        @Override
        protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
            // Overridden for the same reason as Cardinal.codec: the block must be described by its
            // own subclass codec.
            return this.opalCodec;
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            super.createBlockStateDefinition(builder);
            builder.add(OpalLightRange.ACTIVE);
        }
    }

    /**
     * Vanilla door with the range property, placed and removed through OpalLightRange.
     */
    static final class Door extends DoorBlock {
        Door(BlockSetType type, BlockBehaviour.Properties properties) {
            super(type, properties);
            registerDefaultState(defaultBlockState().setValue(OpalLightRange.ACTIVE, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            super.createBlockStateDefinition(builder);
            builder.add(OpalLightRange.ACTIVE);
        }

        @Override
        public void onPlace(BlockState state, Level level, BlockPos position, BlockState oldState, boolean movedByPiston) {
            // The parent's placement logic runs first. The tracker then reads the final state, and
            // may immediately rewrite ACTIVE through setBlock.
            super.onPlace(state, level, position, oldState, movedByPiston);
            OpalLightRange.onPlace(level, position, state, oldState);
        }

        @Override
        public void onRemove(BlockState state, Level level, BlockPos position, BlockState newState, boolean movedByPiston) {
            // state is the block being removed. The tracker ignores a same-block state change,
            // such as a door opening or ACTIVE toggling, so only a real replacement untracks the
            // position.
            OpalLightRange.onRemove(level, position, state, newState);
            super.onRemove(state, level, position, newState, movedByPiston);
        }
    }

    /**
     * Vanilla trapdoor with the range property and the same place and remove forwarding as Door.
     */
    static final class TrapDoor extends TrapDoorBlock {
        TrapDoor(BlockSetType type, BlockBehaviour.Properties properties) {
            super(type, properties);
            registerDefaultState(defaultBlockState().setValue(OpalLightRange.ACTIVE, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            super.createBlockStateDefinition(builder);
            builder.add(OpalLightRange.ACTIVE);
        }

        @Override
        public void onPlace(BlockState state, Level level, BlockPos position, BlockState oldState, boolean movedByPiston) {
            super.onPlace(state, level, position, oldState, movedByPiston);
            // Runs after the parent so the tracker sees the placed state. It returns early when
            // only the state of the same block changed.
            OpalLightRange.onPlace(level, position, state, oldState);
        }

        @Override
        public void onRemove(BlockState state, Level level, BlockPos position, BlockState newState, boolean movedByPiston) {
            // Called before the parent's removal logic. Opening or closing keeps the same block,
            // so the position stays tracked.
            OpalLightRange.onRemove(level, position, state, newState);
            super.onRemove(state, level, position, newState, movedByPiston);
        }
    }

    /**
     * Vanilla fence with the range property. Connection changes are state-only, so they leave
     * tracking unchanged.
     */
    static final class Fence extends FenceBlock {
        Fence(BlockBehaviour.Properties properties) {
            super(properties);
            registerDefaultState(defaultBlockState().setValue(OpalLightRange.ACTIVE, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // Keeps the fence's connection and waterlogged properties and adds ACTIVE.
            super.createBlockStateDefinition(builder);
            builder.add(OpalLightRange.ACTIVE);
        }

        @Override
        public void onPlace(BlockState state, Level level, BlockPos position, BlockState oldState, boolean movedByPiston) {
            super.onPlace(state, level, position, oldState, movedByPiston);
            // Runs after the parent so the tracker sees the placed state. It returns early when
            // only the state of the same block changed.
            OpalLightRange.onPlace(level, position, state, oldState);
        }

        @Override
        public void onRemove(BlockState state, Level level, BlockPos position, BlockState newState, boolean movedByPiston) {
            // Called before the parent's removal logic. Only a replacement by a different block
            // untracks the position.
            OpalLightRange.onRemove(level, position, state, newState);
            super.onRemove(state, level, position, newState, movedByPiston);
        }
    }

    /**
     * Vanilla wall with the range property and the same forwarding as Fence.
     */
    static final class Wall extends WallBlock {
        Wall(BlockBehaviour.Properties properties) {
            super(properties);
            registerDefaultState(defaultBlockState().setValue(OpalLightRange.ACTIVE, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // Keeps the wall's side and post properties and adds ACTIVE.
            super.createBlockStateDefinition(builder);
            builder.add(OpalLightRange.ACTIVE);
        }

        @Override
        public void onPlace(BlockState state, Level level, BlockPos position, BlockState oldState, boolean movedByPiston) {
            super.onPlace(state, level, position, oldState, movedByPiston);
            // Runs after the parent so the tracker sees the placed state. It returns early when
            // only the state of the same block changed.
            OpalLightRange.onPlace(level, position, state, oldState);
        }

        @Override
        public void onRemove(BlockState state, Level level, BlockPos position, BlockState newState, boolean movedByPiston) {
            // Called before the parent's removal logic. Only a replacement by a different block
            // untracks the position.
            OpalLightRange.onRemove(level, position, state, newState);
            super.onRemove(state, level, position, newState, movedByPiston);
        }
    }

    /**
     * Vanilla fence gate with the range property. Opening it keeps the same block, so tracking is
     * unchanged.
     */
    static final class FenceGate extends FenceGateBlock {
        FenceGate(WoodType type, BlockBehaviour.Properties properties) {
            super(type, properties);
            registerDefaultState(defaultBlockState().setValue(OpalLightRange.ACTIVE, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            super.createBlockStateDefinition(builder);
            builder.add(OpalLightRange.ACTIVE);
        }

        @Override
        public void onPlace(BlockState state, Level level, BlockPos position, BlockState oldState, boolean movedByPiston) {
            super.onPlace(state, level, position, oldState, movedByPiston);
            // Runs after the parent so the tracker sees the placed state. It returns early when
            // only the state of the same block changed.
            OpalLightRange.onPlace(level, position, state, oldState);
        }

        @Override
        public void onRemove(BlockState state, Level level, BlockPos position, BlockState newState, boolean movedByPiston) {
            // Called before the parent's removal logic. Only a replacement by a different block
            // untracks the position.
            OpalLightRange.onRemove(level, position, state, newState);
            super.onRemove(state, level, position, newState, movedByPiston);
        }
    }

    /**
     * Button subclass with the range property. Pressing it changes only its state, so the position
     * stays tracked.
     */
    static final class Button extends GeneratedButtonBlock {
        Button(BlockBehaviour.Properties properties) {
            super(properties);
            registerDefaultState(defaultBlockState().setValue(OpalLightRange.ACTIVE, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            super.createBlockStateDefinition(builder);
            builder.add(OpalLightRange.ACTIVE);
        }

        @Override
        public void onPlace(BlockState state, Level level, BlockPos position, BlockState oldState, boolean movedByPiston) {
            super.onPlace(state, level, position, oldState, movedByPiston);
            // Runs after the parent so the tracker sees the placed state. It returns early when
            // only the state of the same block changed.
            OpalLightRange.onPlace(level, position, state, oldState);
        }

        @Override
        public void onRemove(BlockState state, Level level, BlockPos position, BlockState newState, boolean movedByPiston) {
            // Called before the parent's removal logic. Only a replacement by a different block
            // untracks the position.
            OpalLightRange.onRemove(level, position, state, newState);
            super.onRemove(state, level, position, newState, movedByPiston);
        }
    }

    /**
     * Pressure plate subclass with the range property and the same forwarding as Button.
     */
    static final class PressurePlate extends GeneratedPressurePlateBlock {
        PressurePlate(BlockBehaviour.Properties properties) {
            super(properties);
            registerDefaultState(defaultBlockState().setValue(OpalLightRange.ACTIVE, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            super.createBlockStateDefinition(builder);
            builder.add(OpalLightRange.ACTIVE);
        }

        @Override
        public void onPlace(BlockState state, Level level, BlockPos position, BlockState oldState, boolean movedByPiston) {
            super.onPlace(state, level, position, oldState, movedByPiston);
            // Runs after the parent so the tracker sees the placed state. It returns early when
            // only the state of the same block changed.
            OpalLightRange.onPlace(level, position, state, oldState);
        }

        @Override
        public void onRemove(BlockState state, Level level, BlockPos position, BlockState newState, boolean movedByPiston) {
            // Called before the parent's removal logic. Only a replacement by a different block
            // untracks the position.
            OpalLightRange.onRemove(level, position, state, newState);
            super.onRemove(state, level, position, newState, movedByPiston);
        }
    }
}
