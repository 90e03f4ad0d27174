// Stand-in for Minecraft's BlockState (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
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
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block with one value for each of its properties. States are shared: the block's
 * StateDefinition hands out one object per combination, so == compares them.
 */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean isAir() { return block.properties.isAir; }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + this);
        return (T) value;
    }

    /** The state with property set to value; a property the block lacks, or a value it cannot take, throws. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + this);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + this);
        }
        if (values.get(property).equals(value)) return this;
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.getStateDefinition().state(changed);
    }

    /** The state with the property's next value (after the last comes the first). */
    public <T extends Comparable<T>> BlockState cycle(Property<T> property) {
        List<T> possible = property.getPossibleValues();
        return setValue(property, possible.get((possible.indexOf(getValue(property)) + 1) % possible.size()));
    }

    public boolean hasBlockEntity() { return block instanceof EntityBlock; }
    public RenderShape getRenderShape() { return block.getRenderShape(this); }
    public int getLightEmission(BlockGetter level, BlockPos pos) { return block.getLightEmission(this, level, pos); }
    public boolean canBeReplaced(BlockPlaceContext context) { return block.canBeReplaced(this, context); }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return block.canSurvive(this, level, pos); }
    public MenuProvider getMenuProvider(Level level, BlockPos pos) { return block.getMenuProvider(this, level, pos); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return block.getShape(this, level, pos, context);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return block.getCollisionShape(this, level, pos, context);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        block.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        block.onRemove(this, level, pos, newState, movedByPiston);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        block.neighborChanged(this, level, pos, neighborBlock, neighborPos, movedByPiston);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { block.tick(this, level, pos, random); }
    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return block.getSignal(this, level, pos, direction); }

    /** E.g. "minecraft:oak_door[facing=north,open=false,half=bottom]". */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String toString() {
        // The text starts with the registry key alone, where Minecraft's starts with the block's
        // own toString, Block{…}.
        Object id = BuiltInRegistries.BLOCK.getKey(block);
        String name = id == null ? block.getClass().getSimpleName() : id.toString();
        if (values.isEmpty()) return name;
        return name + values.entrySet().stream()
                .map(entry -> entry.getKey().getName() + "=" + ((Property) entry.getKey()).getName((Comparable) entry.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
