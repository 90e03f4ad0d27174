// Stand-in for Minecraft's WallBlock (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Like a fence, with a thicker post and lower, wider arms; joins walls, gates and full blocks. */
public class WallBlock extends Block {
    public WallBlock(Properties properties) {
        super(properties);
        registerDefaultState(FenceBlock.connect(stateDefinition.any(), null, null, null));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Minecraft's wall has an UP flag, a low or tall height for each side, and WATERLOGGED;
        // this stub keeps plain booleans per side.
        builder.add(BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return FenceBlock.connect(defaultBlockState(), context.getLevel(), context.getClickedPos(), WallBlock::joins);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        FenceBlock.refresh(state, level, pos, WallBlock::joins);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        FenceBlock.refresh(state, level, pos, WallBlock::joins);
    }

    private static boolean joins(BlockGetter level, BlockPos at, Direction side) {
        // Minecraft walls also join iron bars and glass panes; this stub does not.
        return level.getBlockState(at).getBlock() instanceof WallBlock || FenceBlock.joinsGateOrFullBlock(level, at, side);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FenceBlock.shape(state, box(4, 0, 4, 12, 16, 12), 5, 0, 0, 11, 14, 8);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? FenceBlock.shape(state, box(4, 0, 4, 12, 24, 12), 5, 0, 0, 11, 24, 8) : Shapes.empty();
    }
}
