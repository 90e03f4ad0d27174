// Stand-in for Minecraft's InputConstants (host): plain, only what FluffDeco calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    /** A key (GLFW key code or scan code) or a mouse button. */
    public record Key(Type getType, int getValue) {
    }
}
