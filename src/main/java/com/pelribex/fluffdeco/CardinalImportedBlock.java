/*
 * Defines a decorative block, built from an ImportedDefinition, that faces one of four horizontal
 * directions and can act as a seat, bed, furnace, storage or weather-driven redstone source,
 * depending on that definition. Its shapes are computed once per direction from a north-facing
 * shape, and every shape query reads the map for the current FACING. Clicks pass through
 * WeatherRedstoneSignal, then seat handling, then ImportedInteractions, and the first non-null
 * result wins. Placement and removal hooks forward to OpalLightRange, ImportedItemCapabilities and
 * WeatherRedstoneSignal, and scheduled ticks go only to WeatherRedstoneSignal.
 */
package com.pelribex.fluffdeco;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;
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
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class CardinalImportedBlock extends HorizontalDirectionalBlock implements EntityBlock,
                                                                                  FunctionalImportedBlock {
    /**
     * Built per instance, so decoding rebuilds a block with this same definition.
     */
    private final MapCodec<CardinalImportedBlock> blockCodec;
    /**
     * Only the four horizontal directions are filled, which covers every value FACING can take.
     */
    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
    /**
     * Has the same keys as shapes; the values differ only for bed definitions.
     */
    private final Map<Direction, VoxelShape> interactionShapes = new EnumMap<>(Direction.class);
    /**
     * Protected so that subclasses can pass it to their own helpers.
     */
    protected final ImportedDefinition definition;

    public CardinalImportedBlock(Properties properties, ImportedDefinition definition) {
        super(properties);
        this.definition = definition;
        this.blockCodec = simpleCodec(inheritedProperties -> new CardinalImportedBlock(inheritedProperties, definition));
        VoxelShape northShape = ShapeFactory.create(definition);
        // Beds use a shape made from the model bounds for targeting, while their outline and
        // collision keep the shape from ShapeFactory.
        VoxelShape northInteractionShape = definition.beds().isEmpty()
                ? northShape
                : ImportedBlock.createInteractionShape(definition.modelBounds());
        // Rotation is done once here, so each shape lookup during play is a map read.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            this.shapes.put(direction, ShapeFactory.rotate(northShape, direction));
            this.interactionShapes.put(direction, ShapeFactory.rotate(northInteractionShape, direction));
        }
        // Pins the defaults: facing north, unlit and unoccupied.
        this.registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                                                          .setValue(ImportedBlock.LIT, false)
                                                          .setValue(ImportedBlock.OCCUPIED, false));
    }

    @Override public ImportedDefinition definition() { return definition; }
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return blockCodec; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The block faces the placer, so a player looking north places it facing south.
        return defaultBlockState().setValue(
                FACING,
                context.getHorizontalDirection().getOpposite()
        ).setValue(ImportedBlock.LIT, false).setValue(ImportedBlock.OCCUPIED, false);
    }
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING changes; LIT and OCCUPIED are kept.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Turns the mirror into the rotation that maps the current facing to its mirrored facing,
        // then applies that rotation.
        return rotate(state, mirror.getRotation(state.getValue(FACING)));
    }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Subclasses call this first and then add their own properties.
        builder.add(FACING, ImportedBlock.LIT, ImportedBlock.OCCUPIED);
    }

    @Override public InteractionResult useWithoutItem(BlockState state,
                                                      Level level,
                                                      BlockPos position,
                                                      Player player,
                                                      BlockHitResult hit) {
        // A non-null result means the weather signal handled the click, and nothing else runs.
        InteractionResult signal = WeatherRedstoneSignal.cycle(state, level, position, player, definition);
        if (signal != null) {
            return signal;
        }
        // Seat handling comes before the general interactions, so a non-null seat result ends the
        // click before ImportedInteractions is reached.
        InteractionResult seat = ImportedSeatInteractions.useIfSeat(
                state,
                level,
                position,
                player,
                definition
        );
        if (seat != null) {
            return seat;
        }
        return ImportedInteractions.use(state, level, position, player, definition, hit);
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack stack,
                                                        BlockState state,
                                                        Level level,
                                                        BlockPos position,
                                                        Player player,
                                                        InteractionHand hand,
                                                        BlockHitResult hit) {
        InteractionResult signal = WeatherRedstoneSignal.cycle(state, level, position, player, definition);
        if (signal != null) {
            // Any non-null signal result is reported as success, whatever kind of result it was.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        InteractionResult seat = ImportedSeatInteractions.useIfSeat(
                state,
                level,
                position,
                player,
                definition
        );
        // Uses the same order as the empty-hand path, but the outcome is mapped to an item result.
        InteractionResult result = seat != null
                ? seat
                : ImportedInteractions.use(state, level, position, player, definition, hit);
        if (result.consumesAction()) {
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        // A result that consumes no action lets the game fall back to its default block
        // interaction.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Whether the block counts as a bed depends only on the definition, not on the state or the
     * position.
     */
    @Override public boolean isBed(BlockState state,
                                   BlockGetter level,
                                   BlockPos position,
                                   LivingEntity sleeper) { return ImportedInteractions.isBed(definition); }

    @Override public Direction getBedDirection(BlockState state, LevelReader level, BlockPos position) {
        // The facing from the state is adjusted by the definition's sleep transform before the
        // game uses it.
        return ImportedMarkerTransforms.sleepRenderDirection(ImportedInteractions.bedDirection(state), definition);
    }

    @Override @SuppressWarnings("deprecation")
    public Optional<ServerPlayer.RespawnPosAngle> getRespawnPosition(BlockState state,
                                                                     EntityType<?> type,
                                                                     LevelReader level,
                                                                     BlockPos position,
                                                                     float orientation) {
        // Delegated as a whole; the state, entity type and orientation are passed through
        // unchanged.
        return ImportedInteractions.respawnPosition(state, type, level, position, orientation);
    }

    @Override @SuppressWarnings("deprecation")
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos position) {
        // Without a light marker the block gives no light, even when lit.
        if (!definition.hasLightMarker()) {
            return 0;
        }
        // A lit furnace gives at least 12. With a light level of 5 it gives 12, and with 14 it
        // gives 14.
        return definition.isFurnace() && state.getValue(ImportedBlock.LIT)
                ? Math.max(12, definition.lightLevel())
                : definition.lightLevel();
    }

    @Override @SuppressWarnings("deprecation")
    public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos position) {
        // Any block entity that implements MenuProvider serves as the menu; otherwise the result
        // is null and no menu opens.
        return level.getBlockEntity(position) instanceof MenuProvider provider ? provider : null;
    }
    @Override @Nullable public BlockEntity newBlockEntity(BlockPos position, BlockState state) {
        // The furnace takes priority over storage when a definition has both.
        if (definition.isFurnace()) {
            return new FunctionalFurnaceBlockEntity(position, state);
        }
        // There is no block entity at all when the block is neither a furnace nor has storage
        // slots.
        return definition.storageSlots() > 0 ? new StorageBlockEntity(position, state) : null;
    }
    @Override @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
                                                                  BlockState state,
                                                                  BlockEntityType<T> type) {
        // Only furnace entities of the registered FURNACE type tick, and only on the server; the
        // cast below relies on this type check.
        if (level.isClientSide || !definition.isFurnace() || type != FunctionalBlockEntities.FURNACE) {
            return null;
        }
        return (tickerLevel, position, tickerState, blockEntity) -> AbstractFurnaceBlockEntity.serverTick(
                tickerLevel,
                position,
                tickerState,
                (FunctionalFurnaceBlockEntity) blockEntity
        );
    }
    @Override
    public void onPlace(BlockState state,
                        Level level,
                        BlockPos position,
                        BlockState oldState,
                        boolean moving) {
        super.onPlace(state, level, position, oldState, moving);
        // Runs after the parent hook on every placement, including changes that only alter the
        // state.
        OpalLightRange.onPlace(level, position, state, oldState);
        // Capabilities are invalidated only when the block itself changes, not when only a
        // property such as LIT changes.
        if (oldState.getBlock() != state.getBlock()) {
            ImportedItemCapabilities.invalidateExtended(level, position, state);
        }
        WeatherRedstoneSignal.onPlace(this, definition, level, position, state, oldState);
    }

    @Override protected boolean isSignalSource(BlockState state) {
        // Depends only on the definition, so every state of a weather-signal block is a source.
        return WeatherRedstoneSignal.isSignalSource(definition);
    }

    @Override protected int getSignal(BlockState state,
                                      BlockGetter level,
                                      BlockPos position,
                                      Direction direction) {
        // The side is ignored, so every direction gets the same strength.
        return WeatherRedstoneSignal.signal(definition, state, level);
    }

    @Override protected int getDirectSignal(BlockState state,
                                            BlockGetter level,
                                            BlockPos position,
                                            Direction direction) {
        // Strong power equals weak power, so a block it touches is powered at the same strength.
        return WeatherRedstoneSignal.signal(definition, state, level);
    }

    @Override protected void tick(BlockState state,
                                  ServerLevel level,
                                  BlockPos position,
                                  RandomSource random) {
        // Scheduled ticks go only to the weather signal, and the random source is unused here.
        // Subclasses call this before their own tick work.
        WeatherRedstoneSignal.tick(this, definition, state, level, position);
    }

    @Override
    public void onRemove(BlockState state,
                         Level level,
                         BlockPos position,
                         BlockState newState,
                         boolean moving) {
        // This cleanup runs before super.onRemove, which removes the block entity when the block
        // changes, so the block entity is still present while the cleanup runs.
        WeatherRedstoneSignal.onRemove(this, definition, level, position, state, newState);
        OpalLightRange.onRemove(level, position, state, newState);
        // As in onPlace, the capability and interaction cleanup is skipped when only the state of
        // this block changes.
        if (state.getBlock() != newState.getBlock()) {
            ImportedItemCapabilities.invalidateExtended(level, position, state);
            ImportedInteractions.remove(level, position, definition);
        }
        super.onRemove(state, level, position, newState, moving);
    }
    @Override
    protected VoxelShape getShape(BlockState state,
                                  BlockGetter level,
                                  BlockPos position,
                                  CollisionContext context) {
        // Returns the outline shape for the current facing.
        return shapes.get(state.getValue(FACING));
    }
    @Override
    protected VoxelShape getCollisionShape(BlockState state,
                                           BlockGetter level,
                                           BlockPos position,
                                           CollisionContext context) {
        // Collision uses the same rotated shape as the outline.
        return shapes.get(state.getValue(FACING));
    }

    protected VoxelShape getInteractionShape(BlockState state,
                                             BlockGetter level,
                                             BlockPos position) {
        // Beds get the model-bounds shape for targeting; other definitions get the same shape as
        // the outline.
        return interactionShapes.get(state.getValue(FACING));
    }
}
