// Stand-in for Minecraft's ItemProperties (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** The model properties registered per item. */
public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new ConcurrentHashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, key -> new LinkedHashMap<>()).put(name, function);
    }

    /** Stand-in: the item's properties in registration order. */
    public static Map<ResourceLocation, ClampedItemPropertyFunction> getProperties(Item item) {
        return java.util.Collections.unmodifiableMap(PROPERTIES.getOrDefault(item, Map.of()));
    }
}
