// Stand-in for Minecraft's PlayerSkin (host): plain, only what FluffDeco calls.
package net.minecraft.client.resources;

/** A player's skin texture and arm model. */
public record PlayerSkin(net.minecraft.resources.ResourceLocation texture, Model model) {
    public enum Model { WIDE, SLIM }
}
