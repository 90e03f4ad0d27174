// Stand-in for NeoForge's NamedRenderTypeManager (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client;

import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.resources.ResourceLocation;

/** The render type groups known by name (minecraft:solid, cutout, cutout_mipped, cutout_mipped_all, translucent). */
public final class NamedRenderTypeManager {
    private static final Map<String, RenderTypeGroup> GROUPS = Map.of(
        "solid", new RenderTypeGroup(RenderType.solid(), Sheets.solidBlockSheet(), Sheets.solidBlockSheet()),
        "cutout", new RenderTypeGroup(RenderType.cutout(), Sheets.cutoutBlockSheet(), Sheets.cutoutBlockSheet()),
        "cutout_mipped", new RenderTypeGroup(RenderType.cutoutMipped(), Sheets.cutoutBlockSheet(), Sheets.cutoutBlockSheet()),
        "cutout_mipped_all", new RenderTypeGroup(RenderType.cutoutMipped(), Sheets.cutoutBlockSheet(), Sheets.cutoutBlockSheet()),
        "translucent", new RenderTypeGroup(RenderType.translucent(), Sheets.translucentItemSheet(), Sheets.translucentItemSheet()));

    private NamedRenderTypeManager() {
    }

    /** The group of that name, or null when none is known. */
    public static RenderTypeGroup get(ResourceLocation name) {
        return "minecraft".equals(name.getNamespace()) ? GROUPS.get(name.getPath()) : null;
    }
}
