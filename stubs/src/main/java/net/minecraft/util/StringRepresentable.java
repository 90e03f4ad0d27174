// Stand-in for Minecraft's StringRepresentable (host): plain, only what FluffDeco calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
