// Stand-in for Minecraft's ItemColor (host): plain, only what FluffDeco calls.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

/** The tint (0xAARRGGBB) of an item's tint index. */
@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
