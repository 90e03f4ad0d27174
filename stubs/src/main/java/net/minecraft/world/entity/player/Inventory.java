// Stand-in for Minecraft's Inventory (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's slots: 0-35 main (0-8 hotbar), 36-39 armor (feet..head), 40 offhand. */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40;
    private final ItemStack[] slots = new ItemStack[41];
    public final Player player;
    /** The selected hotbar slot. */
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    /** The first empty main slot, or -1. */
    public int getFreeSlot() {
        for (int slot = 0; slot < INVENTORY_SIZE; slot++) if (slots[slot].isEmpty()) return slot;
        return -1;
    }

    /** Moves the stack in: onto matching stacks first, then into free slots; true when all of it fit. */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            ItemStack held = slots[slot];
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack) && held.isStackable()) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                if (moved > 0) {
                    held.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        int free;
        while (!stack.isEmpty() && (free = getFreeSlot()) >= 0) slots[free] = stack.split(stack.getMaxStackSize());
        setChanged();
        return stack.isEmpty();
    }

    /** Runs each stack's inventoryTick. */
    public void tick() {
        for (int slot = 0; slot < slots.length; slot++) slots[slot].inventoryTick(player.level(), player, slot, slot == selected);
    }

    @Override
    public int getContainerSize() { return slots.length; }

    @Override
    public boolean isEmpty() { return Arrays.stream(slots).allMatch(ItemStack::isEmpty); }

    @Override
    public ItemStack getItem(int slot) { return slots[slot]; }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack taken = slots[slot].split(count);
        if (slots[slot].isEmpty()) slots[slot] = ItemStack.EMPTY;
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack taken = slots[slot];
        slots[slot] = ItemStack.EMPTY;
        return taken;
    }

    @Override
    public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }

    /** Nothing to save or notify here (the player's inventory goes nowhere else). */
    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) { return player == this.player && !player.isRemoved(); }

    @Override
    public void clearContent() { Arrays.fill(slots, ItemStack.EMPTY); }
}
