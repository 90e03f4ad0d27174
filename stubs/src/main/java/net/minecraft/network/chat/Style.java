// Stand-in for Minecraft's Style (host): plain, only what FluffDeco calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Immutable text style; here only the colour (null: inherit). */
public final class Style {
    public static final Style EMPTY = new Style(null);
    private final TextColor color;

    private Style(TextColor color) {
        this.color = color;
    }

    public TextColor getColor() { return color; }

    public Style withColor(TextColor color) { return new Style(color); }

    /** A colour format sets the colour; RESET gives EMPTY. */
    public Style applyFormat(ChatFormatting format) {
        return format.getColor() == null ? EMPTY : withColor(TextColor.fromRgb(format.getColor()));
    }

    @Override
    public boolean equals(Object other) { return other instanceof Style style && java.util.Objects.equals(style.color, color); }

    @Override
    public int hashCode() { return java.util.Objects.hashCode(color); }
}
