// Stand-in for Minecraft's GrindstoneMenu (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Two inputs and a result (no disenchanting here); valid within 8 blocks of its block. */
public class GrindstoneMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public GrindstoneMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.GRINDSTONE, containerId);
        this.access = access;
        addInputSlots(3);
        addPlayerInventory(inventory);
    }

    @Override
    public boolean stillValid(Player player) { return stillValid(access, player); }
}
