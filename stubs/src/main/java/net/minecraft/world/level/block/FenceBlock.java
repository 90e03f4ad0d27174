// Stand-in for Minecraft's FenceBlock (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A post with arms to the neighbours it joins (fences, gates across the line, full blocks); the
 * arms follow when a neighbour changes. Collides 1.5 blocks high.
 */
public class FenceBlock extends Block {
    /** The four side flags, shared with WallBlock. */
    static final Map<Direction, BooleanProperty> SIDES = Map.of(Direction.NORTH, BlockStateProperties.NORTH,
            Direction.EAST, BlockStateProperties.EAST, Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST);

    public FenceBlock(Properties properties) {
        super(properties);
        registerDefaultState(connect(stateDefinition.any(), null, null, null));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return connect(defaultBlockState(), context.getLevel(), context.getClickedPos(), this::joins);
    }

    /** Placed any way (also by /setblock), it joins its neighbours at once. */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        refresh(state, level, pos, this::joins);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        refresh(state, level, pos, this::joins);
    }

    static void refresh(BlockState state, Level level, BlockPos pos, Joins joins) {
        BlockState connected = connect(state, level, pos, joins);
        if (connected != state) level.setBlock(pos, connected, UPDATE_CLIENTS);
    }

    private boolean joins(BlockGetter level, BlockPos at, Direction side) {
        return level.getBlockState(at).getBlock() instanceof FenceBlock || joinsGateOrFullBlock(level, at, side);
    }

    /** Whether the block at `at`, on that side, is one a fence or wall joins. */
    @FunctionalInterface
    interface Joins {
        boolean test(BlockGetter level, BlockPos at, Direction side);
    }

    /** A gate whose bar runs across the side, or a full cube. */
    static boolean joinsGateOrFullBlock(BlockGetter level, BlockPos at, Direction side) {
        BlockState neighbour = level.getBlockState(at);
        if (neighbour.getBlock() instanceof FenceGateBlock) return neighbour.getValue(FenceGateBlock.FACING).getAxis() != side.getAxis();
        return !neighbour.isAir() && neighbour.getShape(level, at, CollisionContext.empty()).toAabbs().equals(Shapes.block().toAabbs());
    }

    /** Sets each side flag from whether the neighbour there joins (level null: none do). */
    static BlockState connect(BlockState state, BlockGetter level, BlockPos pos, Joins joins) {
        for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
            boolean joined = level != null && joins.test(level, pos.relative(side.getKey()), side.getKey());
            state = state.setValue(side.getValue(), joined);
        }
        return state;
    }

    /** The post, plus an arm (drawn for north) towards each joined side. */
    static VoxelShape shape(BlockState state, VoxelShape post, double... arm) {
        VoxelShape shape = post;
        for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
            if (state.getValue(side.getValue())) shape = Shapes.or(shape, box(side.getKey(), arm[0], arm[1], arm[2], arm[3], arm[4], arm[5]));
        }
        return shape;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state, box(6, 0, 6, 10, 16, 10), 7, 6, 0, 9, 15, 8);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? shape(state, box(6, 0, 6, 10, 24, 10), 6, 0, 0, 10, 24, 8) : Shapes.empty();
    }
}
