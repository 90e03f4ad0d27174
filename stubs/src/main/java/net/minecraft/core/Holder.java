// Stand-in for Minecraft's Holder (host): plain, only what FluffDeco calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
    }

    /** A registry entry's holder: one per entry, so holders compare by identity of the entry. */
    record Reference<T>(ResourceLocation id, T value) implements Holder<T> {
    }
}
