// Stand-in for Minecraft's Inventory (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** A player's slots: 0-35 main (0-8 hotbar), 36-39 armor (feet..head), 40 offhand. */
public class Inventory extends SimpleContainer {
    public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40;
    public final Player player;
    /** The selected hotbar slot. */
    public int selected;

    public Inventory(Player player) {
        super(41);
        this.player = player;
    }

    /** The first empty main slot, or -1. */
    public int getFreeSlot() {
        for (int slot = 0; slot < INVENTORY_SIZE; slot++) if (getItem(slot).isEmpty()) return slot;
        return -1;
    }

    /** Moves the stack in: onto matching stacks first, then into free slots; true when all of it fit. */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            ItemStack held = getItem(slot);
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack) && held.isStackable()) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                if (moved > 0) {
                    held.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        int free;
        while (!stack.isEmpty() && (free = getFreeSlot()) >= 0) setItem(free, stack.split(stack.getMaxStackSize()));
        setChanged();
        return stack.isEmpty();
    }

    /** Runs each stack's inventoryTick. */
    public void tick() {
        for (int slot = 0; slot < getContainerSize(); slot++) getItem(slot).inventoryTick(player.level(), player, slot, slot == selected);
    }

    @Override
    public boolean stillValid(Player player) { return player == this.player && !player.isRemoved(); }
}
