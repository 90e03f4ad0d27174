// Stand-in for Minecraft's MobEffects (host): plain, only what FluffDeco calls.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla effect ids, registered once by bootstrap (definitions name them, e.g. minecraft:speed). */
public class MobEffects {
    private static final String[] IDS = {"speed", "slowness", "haste", "mining_fatigue", "strength", "instant_health",
        "instant_damage", "jump_boost", "nausea", "regeneration", "resistance", "fire_resistance", "water_breathing",
        "invisibility", "blindness", "night_vision", "hunger", "weakness", "poison", "wither", "health_boost",
        "absorption", "saturation", "glowing", "levitation", "luck", "unluck", "slow_falling"};

    public static void bootstrap() {
        for (String id : IDS) {
            ResourceLocation key = ResourceLocation.withDefaultNamespace(id);
            if (!BuiltInRegistries.MOB_EFFECT.containsKey(key)) BuiltInRegistries.MOB_EFFECT.register(key, new MobEffect());
        }
    }
}
