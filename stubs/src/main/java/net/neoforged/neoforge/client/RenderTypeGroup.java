// Stand-in for NeoForge's RenderTypeGroup (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client;

/** The render types of one named layer: in chunks (block), for items and entities, and for fabulous graphics. */
public record RenderTypeGroup(net.minecraft.client.renderer.RenderType block, net.minecraft.client.renderer.RenderType entity,
                              net.minecraft.client.renderer.RenderType entityFabulous) {
}
