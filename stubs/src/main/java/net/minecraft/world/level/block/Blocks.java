// Stand-in for Minecraft's Blocks (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The vanilla blocks FluffDeco and the host name; each goes into BuiltInRegistries.BLOCK when this class loads. */
public class Blocks {
    public static final Block AIR = register("air", new Air());
    public static final Block CAVE_AIR = register("cave_air", new Air());
    public static final Block VOID_AIR = register("void_air", new Air());
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block WHITE_CONCRETE = register("white_concrete", concrete());
    public static final Block LIGHT_GRAY_CONCRETE = register("light_gray_concrete", concrete());
    public static final Block GRAY_CONCRETE = register("gray_concrete", concrete());
    public static final Block PURPLE_CONCRETE = register("purple_concrete", concrete());
    public static final Block OAK_SIGN = register("oak_sign", new Sign());
    public static final Block REDSTONE_LAMP = register("redstone_lamp", new Lamp());

    private static Block concrete() {
        return new Block(BlockBehaviour.Properties.of().strength(1.8F, 1.8F).requiresCorrectToolForDrops());
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }

    /** Empty space: no shape, nothing drawn, replaced by whatever is placed. */
    private static final class Air extends Block {
        Air() {
            super(Properties.of().air());
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }

        @Override
        protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
    }

    /** Lit (light 15) while a neighbour sends it power; looks again when placed and when a neighbour changes. */
    private static final class Lamp extends Block {
        Lamp() {
            super(Properties.of().strength(0.3F, 0.3F).lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 15 : 0));
            registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.LIT, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.LIT);
        }

        @Override
        protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            // The game's lamp sets its lit state in getStateForPlacement and does nothing on
            // placement; here the power check runs on every server-side placement, including a
            // plain setBlock.
            neighborChanged(state, level, pos, this, pos, movedByPiston);
        }

        @Override
        protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
            boolean powered = level.hasNeighborSignal(pos);
            // The lamp goes dark at once here. The game's lamp lights at once when power arrives,
            // but waits a scheduled four ticks before switching off.
            if (powered != state.getValue(BlockStateProperties.LIT)) level.setBlock(pos, state.setValue(BlockStateProperties.LIT, powered), UPDATE_CLIENTS);
        }
    }

    /** A standing sign turned in sixteenths of a full turn; its text lives in its SignBlockEntity. */
    private static final class Sign extends Block implements EntityBlock {
        Sign() {
            super(Properties.of().strength(1.0F, 1.0F).noCollission());
            registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.ROTATION_16, 0));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // Only the rotation is stored; the game's standing sign also carries a WATERLOGGED
            // property.
            builder.add(BlockStateProperties.ROTATION_16);
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return box(4, 0, 4, 12, 16, 12);
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new SignBlockEntity(pos, state); }
    }
}
