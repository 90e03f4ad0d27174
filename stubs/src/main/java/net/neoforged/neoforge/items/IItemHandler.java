// Stand-in for NeoForge's IItemHandler (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Slots as a hopper or pipe sees them. */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Returns what did not fit; simulate changes nothing. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Returns what was (or would be) taken. */
    ItemStack extractItem(int slot, int amount, boolean simulate);
}
