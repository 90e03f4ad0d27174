// Stand-in for NeoForge's DeferredBlock (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public class DeferredBlock<T extends net.minecraft.world.level.block.Block> extends DeferredHolder<net.minecraft.world.level.block.Block, T> {
    protected DeferredBlock(ResourceLocation id) {
        super(Registries.BLOCK, id);
    }
}
