// Stand-in for Minecraft's Component (host): plain, only what FluffDeco calls.
package net.minecraft.network.chat;

/** A piece of text (literal, or a translation key shown as is: there is no language table) with a style and appended siblings. */
public interface Component extends FormattedText {
    static MutableComponent literal(String text) { return new MutableComponent(text, false); }

    static MutableComponent translatable(String key) { return new MutableComponent(key, true); }

    static MutableComponent empty() { return literal(""); }

    Style getStyle();

    /** The plain text of this component and its siblings. */
    String getString();
}
