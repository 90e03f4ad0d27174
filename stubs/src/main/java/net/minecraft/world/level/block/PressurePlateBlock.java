// Stand-in for Minecraft's PressurePlateBlock (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin plate on a block. Every CHECK_TICKS ticks (a scheduled tick) it looks for entities on it:
 * powered (signal 15) while any stand there.
 */
public class PressurePlateBlock extends Block {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /**
     * Minecraft reacts when an entity steps onto the plate and rechecks only while pressed, every
     * 20 ticks; this stub polls every 10 ticks from placement on.
     */
    private static final int CHECK_TICKS = 10;
    /** The set type changes nothing here: any entity presses the plate. */
    public PressurePlateBlock(BlockSetType type, Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    /** Only on top of a block. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().canSurvive(context.getLevel(), context.getClickedPos()) ? defaultBlockState() : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Minecraft asks for a block that can hold the plate up, not just any non-air block.
        return !level.getBlockState(pos.below()).isAir();
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!level.isClientSide && !oldState.is(this)) level.scheduleTick(pos, this, CHECK_TICKS);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!level.getBlockState(pos).is(this)) return;
        AABB area = new AABB(pos.getX() + 0.0625D, pos.getY(), pos.getZ() + 0.0625D, pos.getX() + 0.9375D, pos.getY() + 0.25D, pos.getZ() + 0.9375D);
        boolean pressed = !level.getEntitiesOfClass(Entity.class, area, entity -> true).isEmpty();
        if (pressed != state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, pressed), UPDATE_ALL);
            // Minecraft also updates the neighbours at the plate's own position, not only below
            // it.
            level.updateNeighborsAt(pos.below(), this);
        }
        level.scheduleTick(pos, this, CHECK_TICKS);
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.getValue(POWERED) ? 15 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(POWERED) ? box(1, 0, 1, 15, 0.5D, 15) : box(1, 0, 1, 15, 1, 15);
    }
}
