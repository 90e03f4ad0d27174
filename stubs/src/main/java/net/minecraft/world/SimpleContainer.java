// Stand-in for Minecraft's SimpleContainer (host): plain, only what FluffDeco calls.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A container of a fixed number of slots, kept in memory. */
public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() { return items.length; }

    @Override
    public boolean isEmpty() { return Arrays.stream(items).allMatch(ItemStack::isEmpty); }

    @Override
    public ItemStack getItem(int slot) { return items[slot]; }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack taken = items[slot].split(count);
        if (items[slot].isEmpty()) items[slot] = ItemStack.EMPTY;
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack taken = items[slot];
        items[slot] = ItemStack.EMPTY;
        return taken;
    }

    @Override
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /** Nothing to save or notify for an in-memory container. */
    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) { return true; }

    @Override
    public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }
}
