// Stand-in for NeoForge FML's FMLPaths (host): plain, only what FluffDeco calls.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of("run").toAbsolutePath();

    /** The stand-in's start sets the game directory (config lives in DIR/config). */
    public static void setup(Path dir) {
        gameDir = dir.toAbsolutePath().normalize();
        try {
            Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public Path get() {
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }
}
