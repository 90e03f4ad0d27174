// Stand-in for Minecraft's DoorBlock (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A two-block door (its item, a DoubleHighBlockItem, puts up the upper half): removing either
 * half removes the other, and a click opens or closes both (not for a set type that cannot open by hand).
 */
public class DoorBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    /** Set while one half removes the other, so that one does not come back for the first. */
    private static boolean removingOtherHalf;
    private final BlockSetType type;

    public DoorBlock(BlockSetType type, Properties properties) {
        super(properties);
        this.type = type;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false).setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Minecraft's door also has HINGE and POWERED properties, so this stub has no hinge side
        // and never opens by redstone.
        builder.add(FACING, OPEN, HALF);
    }

    /** Faces the way the player looks; needs room for the upper half. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        BlockState state = defaultBlockState().setValue(FACING, context.getHorizontalDirection());
        return context.getLevel().getBlockState(pos.above()).canBeReplaced(context) && state.canSurvive(context.getLevel(), pos) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        // A lower half here needs only a non-air block beneath it, while Minecraft asks for a
        // sturdy top face there.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? !below.isAir() : below.is(this);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!level.isClientSide && !state.is(newState.getBlock()) && !removingOtherHalf) {
            BlockPos other = otherHalf(state, pos);
            BlockState otherState = level.getBlockState(other);
            if (otherState.is(this) && otherState.getValue(HALF) != state.getValue(HALF)) {
                removingOtherHalf = true;
                try {
                    level.setBlock(other, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
                } finally {
                    removingOtherHalf = false;
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!type.canOpenByHand()) return InteractionResult.PASS;
        if (!level.isClientSide) {
            boolean open = !state.getValue(OPEN);
            // Only OPEN changes here, whereas Minecraft also plays the open or close sound and
            // sends a game event.
            level.setBlock(pos, state.setValue(OPEN, open), UPDATE_ALL);
            BlockPos other = otherHalf(state, pos);
            BlockState otherState = level.getBlockState(other);
            if (otherState.is(this)) level.setBlock(other, otherState.setValue(OPEN, open), UPDATE_ALL);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    private static BlockPos otherHalf(BlockState state, BlockPos pos) {
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
    }

    /** A 3/16 panel on the near side when closed, swung to the side when open. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        return state.getValue(OPEN) ? box(facing, 0, 0, 0, 3, 16, 16) : box(facing, 0, 0, 13, 16, 16, 16);
    }
}
