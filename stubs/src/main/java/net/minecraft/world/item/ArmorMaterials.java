// Stand-in for Minecraft's ArmorMaterials (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.Holder;

/** The vanilla armor materials (defense: boots, leggings, chestplate, helmet). */
public class ArmorMaterials {
    public static final Holder<ArmorMaterial> LEATHER = of(1, 2, 3, 1, 15);
    public static final Holder<ArmorMaterial> CHAINMAIL = of(1, 4, 5, 2, 12);
    public static final Holder<ArmorMaterial> IRON = of(2, 5, 6, 2, 9);
    public static final Holder<ArmorMaterial> GOLD = of(1, 3, 5, 2, 25);
    public static final Holder<ArmorMaterial> DIAMOND = of(3, 6, 8, 3, 10);
    public static final Holder<ArmorMaterial> TURTLE = of(2, 5, 6, 2, 9);
    public static final Holder<ArmorMaterial> NETHERITE = of(3, 6, 8, 3, 15);

    private static Holder<ArmorMaterial> of(int boots, int leggings, int chestplate, int helmet, int enchantmentValue) {
        // These are direct, unregistered holders; the game's registered materials also carry
        // toughness, knockback resistance, equip sound and repair ingredient.
        return Holder.direct(new ArmorMaterial(Map.of(ArmorItem.Type.BOOTS, boots, ArmorItem.Type.LEGGINGS, leggings,
                ArmorItem.Type.CHESTPLATE, chestplate, ArmorItem.Type.HELMET, helmet), enchantmentValue));
    }
}
