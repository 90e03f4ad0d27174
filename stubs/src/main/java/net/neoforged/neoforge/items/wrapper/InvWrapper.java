// Stand-in for NeoForge's InvWrapper (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/** An item handler over the slots of a Container. */
public class InvWrapper implements IItemHandler {
    private final Container container;

    public InvWrapper(Container container) {
        this.container = container;
    }

    @Override
    public int getSlots() {
        return container.getContainerSize();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return container.getItem(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !container.canPlaceItem(slot, stack)) return stack;
        ItemStack current = container.getItem(slot);
        // Room is capped only by the stack's own maximum; NeoForge's InvWrapper also caps it at
        // the container's getMaxStackSize, so a container with a lower limit takes more here.
        int room = stack.getMaxStackSize();
        if (!current.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(current, stack)) return stack;
            room -= current.getCount();
        }
        int moved = Math.min(Math.max(room, 0), stack.getCount());
        if (moved == 0) return stack;
        if (!simulate) {
            container.setItem(slot, stack.copyWithCount(current.getCount() + moved));
            container.setChanged();
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack current = container.getItem(slot);
        if (amount <= 0 || current.isEmpty()) return ItemStack.EMPTY;
        int taken = Math.min(amount, current.getCount());
        if (simulate) return current.copyWithCount(taken);
        ItemStack result = container.removeItem(slot, taken);
        container.setChanged();
        return result;
    }
}
