// Stand-in for Minecraft's ResourceKey (host): plain, only what FluffDeco calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** An id inside a registry; registry keys themselves live in the "minecraft:root" registry. */
public final class ResourceKey<T> {
    private static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");
    private final ResourceLocation registry, location;

    /**
     * Each call builds a new key here; Minecraft interns keys, so equal keys there are also the
     * same object.
     */
    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ROOT, location);
    }

    public ResourceLocation location() { return location; }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceKey<?> key && key.registry.equals(registry) && key.location.equals(location);
    }

    @Override
    public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
