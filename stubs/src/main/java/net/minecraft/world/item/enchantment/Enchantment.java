// Stand-in for Minecraft's Enchantment (host): plain, only what FluffDeco calls.
package net.minecraft.world.item.enchantment;

/** A kind of enchantment; its id is its key in BuiltInRegistries.ENCHANTMENT (see Enchantments). */
public class Enchantment {
}
