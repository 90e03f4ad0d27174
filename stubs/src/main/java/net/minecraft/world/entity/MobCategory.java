// Stand-in for Minecraft's MobCategory (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, MISC;
}
