// Stand-in for Minecraft's Unit (host): plain, only what FluffDeco calls.
package net.minecraft.util;

/** The one value of a result that carries nothing. */
public enum Unit {
    INSTANCE
}
