package com.pelribex.fluffdeco;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

/**
 * The inventory of a storage block: as many slots as its definition's storageSlots(), opened as a
 * chest menu and drawn by StorageBlockEntityRenderer.
 */
public final class StorageBlockEntity extends BaseContainerBlockEntity {
    /**
     * Indexed by row count minus one; storageSlots() is always a whole number of rows from 1 to 6.
     */
    private static final List<MenuType<?>> CHEST_MENUS = List.of(MenuType.GENERIC_9x1, MenuType.GENERIC_9x2,
            MenuType.GENERIC_9x3, MenuType.GENERIC_9x4, MenuType.GENERIC_9x5, MenuType.GENERIC_9x6);

    private NonNullList<ItemStack> items;
    // Hoppers and pipes reach the same slots through this wrapper.
    private final IItemHandler itemHandler = new InvWrapper(this);

    public StorageBlockEntity(BlockPos position, BlockState state) {
        super(FluffDeco.storageBlockEntityType(), position, state);
        this.items = NonNullList.withSize(definition(state).storageSlots(), ItemStack.EMPTY);
    }

    ImportedDefinition definition() {
        return definition(getBlockState());
    }

    private static ImportedDefinition definition(BlockState state) {
        return ((FunctionalImportedBlock) state.getBlock()).definition();
    }

    /**
     * Slot markers may number more slots than the container holds; those read as empty.
     */
    ItemStack displayedStack(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    IItemHandler itemHandler() {
        return itemHandler;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return ImportedBlockItemText.name(definition());
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        int rows = items.size() / 9;
        return new ChestMenu(CHEST_MENUS.get(rows - 1), id, inventory, this, rows);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Saved slots past the current size are dropped, so a definition that shrank still loads.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    /**
     * Every change is sent to clients at once, because the renderer draws the slots there.
     */
    @Override
    public void setChanged() {
        super.setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }
}
