// Stand-in for Minecraft's ProjectileWeaponItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

/** A weapon shooting arrows (no arrow entity here: a shot uses the ammo and wears the weapon). */
public abstract class ProjectileWeaponItem extends Item {
    protected ProjectileWeaponItem(Properties properties) {
        super(properties);
    }

    /** An arrow to shoot: a fresh one for creative players, else the first arrow stack in the inventory (EMPTY: none). */
    protected static ItemStack findAmmo(Player player) {
        if (player.hasInfiniteMaterials()) return new ItemStack(Items.ARROW);
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(Items.ARROW)) return player.getInventory().getItem(slot);
        }
        return ItemStack.EMPTY;
    }
}
