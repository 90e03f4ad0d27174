// Stand-in for Minecraft's Container (host): plain, only what FluffDeco calls.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A fixed row of item slots (block entity inventories, menus, item handlers read it). */
public interface Container {
    int getContainerSize();
    boolean isEmpty();
    ItemStack getItem(int slot);
    /** Takes up to count items out of the slot. */
    ItemStack removeItem(int slot, int count);
    /** Takes the whole slot out. */
    ItemStack removeItemNoUpdate(int slot);
    void setItem(int slot, ItemStack stack);
    void setChanged();
    boolean stillValid(Player player);
    void clearContent();

    /** Whether automation (hoppers, item handlers) may put this stack into the slot. */
    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }
}
