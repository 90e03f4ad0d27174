// Stand-in for Minecraft's TextColor (host): plain, only what FluffDeco calls.
package net.minecraft.network.chat;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value;
    }

    public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF); }

    public int getValue() { return value; }

    @Override
    public boolean equals(Object other) { return other instanceof TextColor color && color.value == value; }

    @Override
    public int hashCode() { return value; }

    /**
     * Always #RRGGBB here; Minecraft prints a colour taken from a formatting code by its name.
     */
    @Override
    public String toString() { return String.format("#%06X", value); }
}
