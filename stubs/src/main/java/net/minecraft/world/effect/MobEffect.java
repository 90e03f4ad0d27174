// Stand-in for Minecraft's MobEffect (host): plain, only what FluffDeco calls.
package net.minecraft.world.effect;

/** A kind of status effect; its id is its key in BuiltInRegistries.MOB_EFFECT (see MobEffects). */
public class MobEffect {
}
