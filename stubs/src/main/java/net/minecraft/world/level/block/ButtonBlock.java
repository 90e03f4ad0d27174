// Stand-in for Minecraft's ButtonBlock (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A click powers it (signal 15) for ticksToStayPressed ticks; then a scheduled tick lets it go. */
public class ButtonBlock extends FaceAttachedHorizontalDirectionalBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    private final int ticksToStayPressed;

    /** The set type changes nothing here (every button is pressed by hand alike). */
    public ButtonBlock(BlockSetType type, int ticksToStayPressed, Properties properties) {
        super(properties);
        this.ticksToStayPressed = ticksToStayPressed;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(FACE, AttachFace.WALL).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWERED, FACE);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (state.getValue(POWERED)) return InteractionResult.CONSUME;
        if (!level.isClientSide) {
            setPowered(state.setValue(POWERED, true), level, pos);
            level.scheduleTick(pos, this, ticksToStayPressed);
        }
        // No click sound or game event is sent, unlike the game's button.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Always lets go. In the game, a button whose set type allows arrows stays pressed and
        // ticks again while an arrow touches it.
        if (state.getValue(POWERED)) setPowered(state.setValue(POWERED, false), level, pos);
    }

    private void setPowered(BlockState state, Level level, BlockPos pos) {
        level.setBlock(pos, state, UPDATE_ALL);
        level.updateNeighborsAt(pos.relative(getConnectedDirection(state).getOpposite()), this);
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Only this weak signal exists. The game's button also gives 15 as a direct signal into
        // the block it hangs on.
        return state.getValue(POWERED) ? 15 : 0;
    }

    /** 6x4 pixels, 2 deep (1 while pressed), against the block it hangs on. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        int depth = state.getValue(POWERED) ? 1 : 2;
        Direction facing = state.getValue(FACING);
        return switch (state.getValue(FACE)) {
            case FLOOR -> box(facing, 5, 0, 6, 11, depth, 10);
            case CEILING -> box(facing, 5, 16 - depth, 6, 11, 16, 10);
            case WALL -> box(facing, 5, 6, 16 - depth, 11, 10, 16);
        };
    }
}
