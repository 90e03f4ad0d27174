// Stand-in for Minecraft's RenderShape (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL;
}
