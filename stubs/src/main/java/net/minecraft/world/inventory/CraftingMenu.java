// Stand-in for Minecraft's CraftingMenu (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Result and 3x3 grid (no recipes here); valid within 8 blocks of its block. */
public class CraftingMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.CRAFTING, containerId);
        this.access = access;
        addInputSlots(10);
        addPlayerInventory(inventory);
    }

    @Override
    public boolean stillValid(Player player) { return stillValid(access, player); }
}
