// Stand-in for Minecraft's AbstractContainerMenu (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** An open menu: its slots over containers; closing it hands what is left in its own input slots back. */
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<SimpleContainer> inputs = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    /** While false the player's menu closes (checked every tick). */
    public abstract boolean stillValid(Player player);

    /** Within 8 blocks of the block the menu belongs to (true without one). */
    protected static boolean stillValid(ContainerLevelAccess access, Player player) {
        return access.evaluate((level, pos) -> player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** Slots over the player's 36 main slots. */
    protected void addPlayerInventory(Inventory inventory) {
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) addSlot(new Slot(inventory, slot));
    }

    /** Slots over a new container owned by this menu (crafting grid, anvil inputs...). */
    protected SimpleContainer addInputSlots(int size) {
        SimpleContainer input = new SimpleContainer(size);
        inputs.add(input);
        for (int slot = 0; slot < size; slot++) addSlot(new Slot(input, slot));
        return input;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    /** Sends every slot to the client: nothing to do in one process, where the client reads the same stacks. */
    public void broadcastFullState() {
    }

    /** Closed: the items left in its own inputs go to the player's inventory, or drop at its feet. */
    public void removed(Player player) {
        for (SimpleContainer input : inputs) {
            for (int slot = 0; slot < input.getContainerSize(); slot++) {
                ItemStack stack = input.removeItemNoUpdate(slot);
                if (!stack.isEmpty() && !player.getInventory().add(stack)) {
                    player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack));
                }
            }
        }
    }

    @Override
    public String toString() {
        Class<?> type = getClass();
        while (type.isAnonymousClass()) type = type.getSuperclass();
        return type.getSimpleName() + " #" + containerId + " (" + (menuType == null ? "inventory" : menuType) + ", " + slots.size() + " slots)";
    }
}
