// Stand-in for NeoForge's DeferredItem (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public class DeferredItem<T extends net.minecraft.world.item.Item> extends DeferredHolder<net.minecraft.world.item.Item, T> {
    protected DeferredItem(ResourceLocation id) {
        super(Registries.ITEM, id);
    }
}
