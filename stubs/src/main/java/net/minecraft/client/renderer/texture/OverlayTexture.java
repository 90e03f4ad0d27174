// Stand-in for Minecraft's OverlayTexture (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** Packed overlay coordinates (u, v) = (0, 10): no hurt flash, no white flash. */
    public static final int NO_OVERLAY = 10 << 16;
}
