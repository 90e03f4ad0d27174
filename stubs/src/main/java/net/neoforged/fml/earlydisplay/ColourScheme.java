// Stand-in for NeoForge FML's ColourScheme (host): plain, only what FluffDeco calls.
package net.neoforged.fml.earlydisplay;

/** The loading window's colours (0xRRGGBB). */
public record ColourScheme(int background, int foreground) {
    public static final ColourScheme RED = new ColourScheme(0xEF323D, 0xFFFFFF);
    public static final ColourScheme BLACK = new ColourScheme(0x000000, 0xFFFFFF);
}
