// Stand-in for Minecraft's AbstractFurnaceBlockEntity (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A furnace: slot 0 input, 1 fuel, 2 result. The stand-in has no recipes, so every recipe type
 * cooks from one small table of its own; a fuel burns for its ticks, an item cooks in 200 ticks,
 * and the block's LIT property follows the flame. The subclass gives the title and the menu.
 */
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    public static final int SLOT_INPUT = 0, SLOT_FUEL = 1, SLOT_RESULT = 2, COOK_TIME = 200;
    private static final Map<Item, Item> SMELTING = Map.of(Items.RAW_IRON, Items.IRON_INGOT);
    private static final Map<Item, Integer> FUEL = Map.of(Items.COAL, 1600, Items.STICK, 100);

    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    int litTime, litDuration, cookingProgress;
    /** Lit time, lit duration, cooking progress, cooking total time: what a furnace menu shows. */
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> litTime;
                case 1 -> litDuration;
                case 2 -> cookingProgress;
                default -> COOK_TIME;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> litTime = value;
                case 1 -> litDuration = value;
                case 2 -> cookingProgress = value;
                // Minecraft keeps a cooking total time that index 3 can set; here index 3 always
                // reads COOK_TIME and writes to it are dropped.
                default -> { }
            }
        }

        @Override
        public int getCount() { return 4; }
    };

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<?> recipeType) {
        // The recipe type is ignored, while Minecraft looks cooking recipes up by it.
        super(type, pos, state);
    }

    public boolean isLit() { return litTime > 0; }

    public static boolean isFuel(ItemStack stack) { return FUEL.containsKey(stack.getItem()); }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.isLit(), changed = false;
        if (furnace.isLit()) furnace.litTime--;
        Item result = SMELTING.get(furnace.items.get(SLOT_INPUT).getItem());
        ItemStack output = furnace.items.get(SLOT_RESULT);
        boolean canBurn = result != null && (output.isEmpty() || output.is(result) && output.getCount() < output.getMaxStackSize());
        if (!furnace.isLit() && canBurn && isFuel(furnace.items.get(SLOT_FUEL))) {
            furnace.litTime = furnace.litDuration = FUEL.get(furnace.items.get(SLOT_FUEL).getItem());
            furnace.removeItem(SLOT_FUEL, 1);
            changed = true;
        }
        if (furnace.isLit() && canBurn) {
            if (++furnace.cookingProgress >= COOK_TIME) {
                furnace.cookingProgress = 0;
                if (output.isEmpty()) furnace.items.set(SLOT_RESULT, new ItemStack(result)); else output.grow(1);
                // Unlike Minecraft, no used recipe or experience is recorded for the finished
                // item.
                furnace.removeItem(SLOT_INPUT, 1);
                changed = true;
            }
        } else if (!canBurn) {
            furnace.cookingProgress = 0;
        } else if (furnace.cookingProgress > 0) {
            furnace.cookingProgress = Math.max(0, furnace.cookingProgress - 2);
        }
        if (wasLit != furnace.isLit()) {
            changed = true;
            if (state.hasProperty(BlockStateProperties.LIT)) {
                level.setBlock(pos, state.setValue(BlockStateProperties.LIT, furnace.isLit()), Block.UPDATE_ALL);
            }
        }
        if (changed) furnace.setChanged();
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // A new kind of input starts cooking from zero.
        if (slot == SLOT_INPUT && !stack.is(items.get(slot).getItem())) cookingProgress = 0;
        super.setItem(slot, stack);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return slot == SLOT_INPUT || slot == SLOT_FUEL && isFuel(stack);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("BurnTime", litTime);
        tag.putInt("BurnDuration", litDuration);
        tag.putInt("CookTime", cookingProgress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ContainerHelper.loadAllItems(tag, items, registries);
        litTime = tag.getInt("BurnTime");
        litDuration = tag.getInt("BurnDuration");
        cookingProgress = tag.getInt("CookTime");
    }
}
