// Stand-in for Minecraft's Tier (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

/** A tool material: durability and extra attack damage. */
public interface Tier {
    int getUses();

    float getAttackDamageBonus();
}
