// Stand-in for Minecraft's EnchantmentMenu (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Item and lapis slots (no enchanting here); valid within 8 blocks of its block. */
public class EnchantmentMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.ENCHANTMENT, containerId);
        this.access = access;
        addInputSlots(2);
        addPlayerInventory(inventory);
    }

    @Override
    public boolean stillValid(Player player) { return stillValid(access, player); }
}
