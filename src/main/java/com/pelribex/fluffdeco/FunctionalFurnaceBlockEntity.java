package com.pelribex.fluffdeco;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

/**
 * A plain smelting furnace behind an imported block with the "furnace" preset. Smelting, fuel and
 * the LIT state come from AbstractFurnaceBlockEntity.serverTick, run by the block's ticker.
 */
public final class FunctionalFurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    // All three slots (input, fuel, result), whatever side a hopper or pipe asks from.
    private final IItemHandler itemHandler = new InvWrapper(this);

    public FunctionalFurnaceBlockEntity(BlockPos position, BlockState state) {
        super(FunctionalBlockEntities.FURNACE, position, state, RecipeType.SMELTING);
    }

    IItemHandler itemHandler() {
        return itemHandler;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.furnace");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new FurnaceMenu(id, inventory, this, dataAccess);
    }
}
