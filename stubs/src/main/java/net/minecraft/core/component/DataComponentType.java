// Stand-in for Minecraft's DataComponentType (host): plain, only what FluffDeco calls.
package net.minecraft.core.component;

/** A typed key for a value kept on an item or stack (see DataComponents). */
public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "minecraft:" + name; }
}
