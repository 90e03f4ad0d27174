// Stand-in for Minecraft's SmithingMenu (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Template, base, addition and result (no recipes here); valid within 8 blocks of its block. */
public class SmithingMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.SMITHING, containerId);
        this.access = access;
        addInputSlots(4);
        addPlayerInventory(inventory);
    }

    @Override
    public boolean stillValid(Player player) { return stillValid(access, player); }
}
