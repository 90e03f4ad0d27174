// Stand-in for Minecraft's Registry (host): plain, only what FluffDeco calls.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** An ordered map id <-> value (see BuiltInRegistries); iteration is in registration order. */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** Null when absent. */
    T get(ResourceLocation id);

    /** Null when the value is not registered. */
    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    /** Stand-in helper: adds the entry (an id already taken throws) and returns the value. */
    <V extends T> V register(ResourceLocation id, V value);

    /** The entry's holder; a plain direct holder for an unregistered value. */
    Holder<T> wrapAsHolder(T value);

    Optional<Holder<T>> getHolder(ResourceLocation id);

    /** The lookup form used through RegistryAccess. */
    default Optional<Holder<T>> get(ResourceKey<T> key) {
        return getHolder(key.location());
    }
}
