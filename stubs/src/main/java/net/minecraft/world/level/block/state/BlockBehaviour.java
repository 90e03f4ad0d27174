// Stand-in for Minecraft's BlockBehaviour (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The per-state behaviour of a block, with the defaults a plain full block has; BlockState calls these. */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /** When the block itself changes, its block entity goes with it. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
            boolean movedByPiston) {
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    /** The extra shape clicks may target; none by default. */
    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.empty();
    }

    /** The light the state gives off, from Properties.lightLevel. */
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return properties.lightEmission.applyAsInt(state);
    }

    protected boolean isSignalSource(BlockState state) { return false; }
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) { return null; }
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    /**
     * Only the flag counts here, while Minecraft also refuses when the held item is this block's
     * own item.
     */
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) { return properties.replaceable; }

    /** How a block is built: strength, light and the collision/occlusion flags. */
    public static class Properties {
        float destroyTime, explosionResistance;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        boolean requiresCorrectToolForDrops, canOcclude = true, hasCollision = true, replaceable, isAir;

        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties noCollission() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        /** Placing a block may overwrite this one. */
        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        /**
         * Also makes the block replaceable and collisionless, while Minecraft's air() only sets
         * isAir.
         */
        public Properties air() {
            isAir = true;
            return replaceable().noCollission();
        }
    }
}
