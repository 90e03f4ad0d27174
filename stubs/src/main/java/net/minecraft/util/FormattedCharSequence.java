// Stand-in for Minecraft's FormattedCharSequence (host): plain, only what FluffDeco calls.
package net.minecraft.util;

/** One laid-out line of text (Font.split); the stand-in keeps its plain characters. */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text) { return () -> text; }
}
