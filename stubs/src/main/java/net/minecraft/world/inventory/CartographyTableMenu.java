// Stand-in for Minecraft's CartographyTableMenu (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Map, paper and result (no maps here); valid within 8 blocks of its block. */
public class CartographyTableMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public CartographyTableMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.CARTOGRAPHY_TABLE, containerId);
        this.access = access;
        addInputSlots(3);
        addPlayerInventory(inventory);
    }

    @Override
    public boolean stillValid(Player player) { return stillValid(access, player); }
}
