// Stand-in for Minecraft's ArmorMaterial (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

/** Armor points per piece type and enchantability. */
public record ArmorMaterial(java.util.Map<ArmorItem.Type, Integer> defense, int enchantmentValue) {
}
