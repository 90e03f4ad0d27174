// Stand-in for Minecraft's StonecutterMenu (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Input and result (no recipes here); valid within 8 blocks of its block. */
public class StonecutterMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public StonecutterMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.STONECUTTER, containerId);
        this.access = access;
        addInputSlots(2);
        addPlayerInventory(inventory);
    }

    @Override
    public boolean stillValid(Player player) { return stillValid(access, player); }
}
