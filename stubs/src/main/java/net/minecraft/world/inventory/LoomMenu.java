// Stand-in for Minecraft's LoomMenu (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Banner, dye, pattern and result (no patterns here); made without a block, so always valid. */
public class LoomMenu extends AbstractContainerMenu {
    public LoomMenu(int containerId, Inventory inventory) {
        super(MenuType.LOOM, containerId);
        addInputSlots(4);
        addPlayerInventory(inventory);
    }

    @Override
    public boolean stillValid(Player player) { return true; }
}
