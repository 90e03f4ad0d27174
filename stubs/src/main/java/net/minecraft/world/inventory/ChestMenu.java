// Stand-in for Minecraft's ChestMenu (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Rows of 9 slots over a container, then the player's inventory; valid while the container is. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        for (int slot = 0; slot < rows * 9; slot++) addSlot(new Slot(container, slot));
        addPlayerInventory(inventory);
    }

    @Override
    public boolean stillValid(Player player) { return container.stillValid(player); }
}
