// Stand-in for Minecraft's Tag (host): plain, only what FluffDeco calls.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
