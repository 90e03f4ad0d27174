// Stand-in for Minecraft's ModelResourceLocation (host): plain, only what FluffDeco calls.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/** A baked model's key: the block or item id and a variant ("" for a block, "inventory" for an item). */
public record ModelResourceLocation(ResourceLocation id, String variant) {
    public static final String INVENTORY_VARIANT = "inventory";

    @Override
    public String toString() { return id + "#" + variant; }
}
