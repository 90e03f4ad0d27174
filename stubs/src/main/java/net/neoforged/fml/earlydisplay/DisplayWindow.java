// Stand-in for NeoForge FML's DisplayWindow (host): plain, only what FluffDeco calls.
package net.neoforged.fml.earlydisplay;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The early loading window; it picks the black scheme when options.txt holds darkMojangStudiosBackground:true. */
public class DisplayWindow {
    private ColourScheme colourScheme;
    private RenderElement.DisplayContext context;

    public DisplayWindow(Path gameDirectory) {
        boolean dark;
        try {
            Path options = gameDirectory.resolve("options.txt");
            dark = Files.exists(options) && Files.readAllLines(options).contains("darkMojangStudiosBackground:true");
        } catch (IOException unreadable) {
            dark = false;
        }
        colourScheme = dark ? ColourScheme.BLACK : ColourScheme.RED;
        context = new RenderElement.DisplayContext(854, 480, 1, 0, colourScheme, "");
    }

    public RenderElement.DisplayContext context() { return context; }
}
