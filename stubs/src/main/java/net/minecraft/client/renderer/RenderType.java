// Stand-in for Minecraft's RenderType (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/** A named way of drawing (layer); one instance per name, so types compare by identity. */
public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType create(String name) { return TYPES.computeIfAbsent(name, RenderType::new); }

    public static RenderType solid() { return create("solid"); }

    public static RenderType cutout() { return create("cutout"); }

    public static RenderType cutoutMipped() { return create("cutout_mipped"); }

    public static RenderType translucent() { return create("translucent"); }

    public static RenderType lines() { return create("lines"); }

    public static RenderType debugFilledBox() { return create("debug_filled_box"); }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return create("entity_cutout_no_cull[" + texture + "]"); }

    @Override
    public String toString() { return name; }
}
