// Stand-in for Minecraft's BakedQuad (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
}
