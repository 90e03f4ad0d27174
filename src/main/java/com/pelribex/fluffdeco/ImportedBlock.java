/*
 * Defines a placeable block whose shape, light, use actions, bed and seat behaviour, block entity
 * and redstone output all come from one ImportedDefinition. The constructor computes the outline
 * and collision shape and a separate interaction shape once, and registers a state with LIT and
 * OCCUPIED both false. A use first goes to the weather redstone cycle, then to seats, then to the
 * general interactions, and the first non-null result wins. Place and remove hooks pass each
 * change to the light range, item capability and weather redstone helpers before or after the base
 * class, in a fixed order.
 */
package com.pelribex.fluffdeco;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ImportedBlock extends Block implements EntityBlock, FunctionalImportedBlock {
    /**
     * Flags every state carries; getLightEmission reads LIT to brighten a lit furnace.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty OCCUPIED = BlockStateProperties.OCCUPIED;
    /**
     * Shared by getShape and getCollisionShape, so the outline and the collision box are the same
     * for every state.
     */
    private final VoxelShape shape;
    /**
     * Equals shape unless the definition has bed markers.
     */
    private final VoxelShape interactionShape;
    protected final ImportedDefinition definition;

    public ImportedBlock(BlockBehaviour.Properties properties, ImportedDefinition definition) {
        super(properties);
        this.definition = definition;
        this.shape = ShapeFactory.create(definition);
        // A block with beds takes its interaction box from the full model bounds, so the whole
        // model can be clicked even where shape has gaps.
        this.interactionShape = definition.beds().isEmpty() ? this.shape : createInteractionShape(definition.modelBounds());
        // The default state must set both properties that createBlockStateDefinition adds.
        this.registerDefaultState(this.stateDefinition.any().setValue(LIT, false).setValue(OCCUPIED, false));
    }

    /**
     * Bounds are two corners in model pixels (16 per block) and may be in any order; each axis
     * takes its own min and max. For example [16, 8, 0, 0, 0, 16] gives a box from (0, 0, 0) to
     * (1, 0.5, 1). Null input, a size other than 6, or any axis thinner than ShapeFactory.EPSILON
     * gives a full block.
     */
    static VoxelShape createInteractionShape(List<Double> bounds) {
        if (bounds == null || bounds.size() != 6) return Shapes.block();
        double minX = Math.min(bounds.get(0), bounds.get(3)) / 16.0D;
        double minY = Math.min(bounds.get(1), bounds.get(4)) / 16.0D;
        double minZ = Math.min(bounds.get(2), bounds.get(5)) / 16.0D;
        double maxX = Math.max(bounds.get(0), bounds.get(3)) / 16.0D;
        double maxY = Math.max(bounds.get(1), bounds.get(4)) / 16.0D;
        double maxZ = Math.max(bounds.get(2), bounds.get(5)) / 16.0D;
        if (maxX - minX < ShapeFactory.EPSILON || maxY - minY < ShapeFactory.EPSILON || maxZ - minZ < ShapeFactory.EPSILON) return Shapes.block();
        return Shapes.create(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
    }

    @Override
    public ImportedDefinition definition() { return definition; }
    /**
     * A null from a helper means it did not handle the click. Weather cycling is checked before
     * seats, so a weather marker block never seats the player.
     */
    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos position, Player player, BlockHitResult hit) {
        InteractionResult weatherResult = WeatherRedstoneSignal.cycle(state, level, position, player, definition);
        if (weatherResult != null) return weatherResult;
        InteractionResult sitResult = ImportedSeatInteractions.useIfSeat(state, level, position, player, definition);
        if (sitResult != null) return sitResult;
        return ImportedInteractions.use(state, level, position, player, definition, hit);
    }

    /**
     * Runs the same chain as useWithoutItem. Any weather result counts as success; otherwise a
     * result that consumes the action becomes a sided success, and anything else passes on to the
     * game's default block interaction.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state,
            Level level, BlockPos position, Player player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult weatherResult = WeatherRedstoneSignal.cycle(state, level, position, player, definition);
        if (weatherResult != null) return ItemInteractionResult.sidedSuccess(level.isClientSide);
        InteractionResult sitResult = ImportedSeatInteractions.useIfSeat(state, level, position, player, definition);
        InteractionResult result = sitResult != null ? sitResult
                : ImportedInteractions.use(state, level, position, player, definition, hit);
        return result.consumesAction() ? ItemInteractionResult.sidedSuccess(level.isClientSide)
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Depends only on the definition, so every state of a bed block counts as a bed.
     */
    @Override
    public boolean isBed(BlockState state, BlockGetter level, BlockPos position, LivingEntity sleeper) {
        return ImportedInteractions.isBed(definition);
    }
    /**
     * The facing comes from the state and is then adjusted through the definition's marker
     * transforms.
     */
    @Override
    public Direction getBedDirection(BlockState state, LevelReader level, BlockPos position) {
        return ImportedMarkerTransforms.sleepRenderDirection(ImportedInteractions.bedDirection(state), definition);
    }
    @Override
    public Optional<ServerPlayer.RespawnPosAngle> getRespawnPosition(BlockState state, EntityType<?> type, LevelReader level, BlockPos position, float orientation) {
        return ImportedInteractions.respawnPosition(state, type, level, position, orientation);
    }
    /**
     * Without a light marker the block is dark even if light_level is set. A lit furnace gives at
     * least 12: lightLevel 5 gives 12, lightLevel 14 gives 14.
     */
    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos position) {
        if (!definition.hasLightMarker()) return 0;
        return definition.isFurnace() && state.getValue(LIT) ? Math.max(12, definition.lightLevel()) : definition.lightLevel();
    }

    /**
     * Only a block entity that is itself a MenuProvider opens a menu; otherwise null.
     */
    @Override
    public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos position) {
        return level.getBlockEntity(position) instanceof MenuProvider provider ? provider : null;
    }

    /**
     * Furnace takes precedence over storage; a definition with neither gets no block entity.
     */
    @Override @Nullable
    public BlockEntity newBlockEntity(BlockPos position, BlockState state) {
        if (definition.isFurnace()) return new FunctionalFurnaceBlockEntity(position, state);
        return definition.storageSlots() > 0 ? new StorageBlockEntity(position, state) : null;
    }

    /**
     * Ticks run only on the server, only for furnace definitions and only for the furnace type,
     * which makes the cast in the lambda hold.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide || !definition.isFurnace() || type != FunctionalBlockEntities.FURNACE) return null;
        return (tickerLevel, position, blockState, entity) -> AbstractFurnaceBlockEntity
                .serverTick(tickerLevel, position, blockState, (FunctionalFurnaceBlockEntity) entity);
    }

    /**
     * The base class runs first. Item capabilities are invalidated only when the block itself
     * changes, not when only LIT or OCCUPIED changes.
     */
    @Override
    public void onPlace(BlockState state, Level level, BlockPos position, BlockState oldState, boolean moving) {
        super.onPlace(state, level, position, oldState, moving);
        OpalLightRange.onPlace(level, position, state, oldState);
        if (oldState.getBlock() != state.getBlock()) ImportedItemCapabilities.invalidateExtended(level, position, state);
        WeatherRedstoneSignal.onPlace(this, definition, level, position, state, oldState);
    }

    /**
     * Output depends on the definition and state only, never on the side asked about.
     */
    @Override
    protected boolean isSignalSource(BlockState state) { return WeatherRedstoneSignal.isSignalSource(definition); }
    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos position, Direction direction) {
        return WeatherRedstoneSignal.signal(definition, state, level);
    }
    /**
     * Direct signal equals the weak signal, so blocks powered by this one see the same strength.
     */
    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos position, Direction direction) {
        return WeatherRedstoneSignal.signal(definition, state, level);
    }
    /**
     * Scheduled ticks exist only to drive the weather redstone output.
     */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos position, RandomSource random) {
        WeatherRedstoneSignal.tick(this, definition, state, level, position);
    }

    /**
     * Helpers run before super.onRemove so they act before the base block's own removal handling.
     * Capability invalidation and interaction cleanup happen only when a different block replaces
     * this one.
     */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos position, BlockState replacement, boolean moving) {
        WeatherRedstoneSignal.onRemove(this, definition, level, position, state, replacement);
        OpalLightRange.onRemove(level, position, state, replacement);
        if (state.getBlock() != replacement.getBlock()) {
            ImportedItemCapabilities.invalidateExtended(level, position, state);
            ImportedInteractions.remove(level, position, definition);
        }
        super.onRemove(state, level, position, replacement, moving);
    }

    /**
     * Must match the properties set in the constructor's default state.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, OCCUPIED);
    }

    /**
     * State and context are ignored; the shape is fixed at construction.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos position, CollisionContext context) {
        return shape;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos position, CollisionContext context) {
        return shape;
    }

    /**
     * The larger box for bed blocks applies only to clicking, not to collision.
     */
    @Override
    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos position) {
        return interactionShape;
    }
}
