// Stand-in for NeoForge FML's RenderElement (host): plain, only what FluffDeco calls.
package net.neoforged.fml.earlydisplay;

public class RenderElement {
    /** What the loading window's elements are drawn with: size, scale, shader program id, colours, performance line. */
    public record DisplayContext(int width, int height, int scale, int elementShader, ColourScheme colourScheme, String performance) {
    }
}
