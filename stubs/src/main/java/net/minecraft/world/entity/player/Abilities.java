// Stand-in for Minecraft's Abilities (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.player;

/** What a player may do; instabuild (creative) is on by default here. */
public class Abilities {
    public boolean instabuild = true;
}
