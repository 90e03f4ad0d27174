// Stand-in for NeoForge's RegisterClientExtensionsEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.item.Item;

public class RegisterClientExtensionsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    static final Map<Item, IClientItemExtensions> ITEMS = new ConcurrentHashMap<>();

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        // Registering a second extensions object for the same item silently replaces the first
        // here, and an empty item list does nothing; NeoForge throws in both cases.
        for (Item item : items) ITEMS.put(item, extensions);
    }
}
