// Stand-in for Minecraft's ItemSupplier (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.projectile;

public interface ItemSupplier {
    net.minecraft.world.item.ItemStack getItem();
}
