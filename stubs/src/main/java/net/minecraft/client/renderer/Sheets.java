// Stand-in for Minecraft's Sheets (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer;

/** Entity-style render types over the block atlas. */
public class Sheets {
    public static RenderType solidBlockSheet() { return RenderType.create("entity_solid_block_sheet"); }

    public static RenderType cutoutBlockSheet() { return RenderType.create("entity_cutout_block_sheet"); }

    public static RenderType translucentItemSheet() { return RenderType.create("entity_translucent_item_sheet"); }
}
