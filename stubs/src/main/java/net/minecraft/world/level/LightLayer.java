// Stand-in for Minecraft's LightLayer (host): plain, only what FluffDeco calls.
package net.minecraft.world.level;

/** The two kinds of light a level reports (Level.getBrightness). */
public enum LightLayer {
    SKY, BLOCK
}
