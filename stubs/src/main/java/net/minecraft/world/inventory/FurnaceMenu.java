// Stand-in for Minecraft's FurnaceMenu (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Input, fuel and result slots over the furnace, then the player's inventory; shows the furnace's data. */
public class FurnaceMenu extends AbstractContainerMenu {
    private final Container furnace;
    private final ContainerData data;

    public FurnaceMenu(int containerId, Inventory inventory, Container furnace, ContainerData data) {
        super(MenuType.FURNACE, containerId);
        this.furnace = furnace;
        this.data = data;
        for (int slot = 0; slot < 3; slot++) addSlot(new Slot(furnace, slot));
        addPlayerInventory(inventory);
    }

    /** Burning now (the first data value is the burn time left). */
    public boolean isLit() { return data.get(0) > 0; }

    @Override
    public boolean stillValid(Player player) { return furnace.stillValid(player); }
}
