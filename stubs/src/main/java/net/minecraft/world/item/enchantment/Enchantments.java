// Stand-in for Minecraft's Enchantments (host): plain, only what FluffDeco calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla enchantment ids, registered once by bootstrap (definitions name them, e.g. minecraft:sharpness). */
public class Enchantments {
    private static final String[] IDS = {"protection", "fire_protection", "feather_falling", "blast_protection",
        "projectile_protection", "respiration", "aqua_affinity", "thorns", "depth_strider", "frost_walker",
        "binding_curse", "soul_speed", "swift_sneak", "sharpness", "smite", "bane_of_arthropods", "knockback",
        "fire_aspect", "looting", "sweeping_edge", "efficiency", "silk_touch", "unbreaking", "fortune", "power",
        "punch", "flame", "infinity", "luck_of_the_sea", "lure", "loyalty", "impaling", "riptide", "channeling",
        "multishot", "quick_charge", "piercing", "density", "breach", "wind_burst", "mending", "vanishing_curse"};

    public static void bootstrap() {
        for (String id : IDS) {
            ResourceLocation key = ResourceLocation.withDefaultNamespace(id);
            // Each id gets a bare Enchantment with no levels, cost or effects, so in this stub
            // only the ids carry meaning.
            if (!BuiltInRegistries.ENCHANTMENT.containsKey(key)) BuiltInRegistries.ENCHANTMENT.register(key, new Enchantment());
        }
    }
}
