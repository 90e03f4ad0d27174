// Stand-in for NeoForge's DeferredHolder (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry entry known by id before it exists; get() reads it once RegisterEvent has run. */
public class DeferredHolder<R, T extends R> implements net.minecraft.core.Holder<R>, java.util.function.Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            value = (T) RegistryAccess.BUILTIN.<R>lookupOrThrow(registryKey).get(id);
            if (value == null) throw new NullPointerException("Trying to access unbound value: " + id);
        }
        return value;
    }

    @Override
    public R value() {
        return get();
    }
}
