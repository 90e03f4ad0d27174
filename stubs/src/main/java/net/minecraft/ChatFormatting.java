// Stand-in for Minecraft's ChatFormatting (host): plain, only what FluffDeco calls.
package net.minecraft;

/** Text colours (RGB); RESET clears the style. */
public enum ChatFormatting {
    BLACK(0x000000), DARK_PURPLE(0xAA00AA), GOLD(0xFFAA00), GRAY(0xAAAAAA), DARK_GRAY(0x555555), BLUE(0x5555FF),
    GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55), WHITE(0xFFFFFF), RESET(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /** The RGB value, null for RESET. */
    public Integer getColor() { return color; }
}
