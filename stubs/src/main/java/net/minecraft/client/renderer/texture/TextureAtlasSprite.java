// Stand-in for Minecraft's TextureAtlasSprite (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A texture in an atlas; the stand-in's atlases give each texture the whole sheet (u, v 0..1). */
public class TextureAtlasSprite {
    private final ResourceLocation atlas;
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name) {
        this.atlas = atlas;
        this.name = name;
    }

    public float getU0() { return 0; }

    public float getU1() { return 1; }

    public float getV0() { return 0; }

    public float getV1() { return 1; }

    @Override
    public String toString() { return name + " in " + atlas; }
}
