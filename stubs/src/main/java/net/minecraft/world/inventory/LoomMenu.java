// Stand-in for Minecraft's LoomMenu (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Banner, dye, pattern and result (no patterns here); valid within 8 blocks of its block. */
public class LoomMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public LoomMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.LOOM, containerId);
        this.access = access;
        addInputSlots(4);
        addPlayerInventory(inventory);
    }

    @Override
    public boolean stillValid(Player player) { return stillValid(access, player); }
}
