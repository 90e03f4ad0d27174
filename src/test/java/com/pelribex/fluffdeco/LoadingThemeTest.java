/*
 * Checks that FluffDecoLoadingTheme.install sets darkMojangStudiosBackground:true in the game
 * directory's options.txt in three cases: after a plain boot, when rewriting an existing file, and
 * when the path cannot be written as a file. The tests run in method-name order because the first
 * one reads the file the boot left behind, and the later ones overwrite it.
 */
package com.pelribex.fluffdeco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Issue 10: FluffDecoLoadingTheme.install() turns on the dark loading background in options.txt. */
@TestMethodOrder(MethodOrderer.MethodName.class) // the start's file is checked before the others rewrite it
class LoadingThemeTest {
    /**
     * Boots the shared test game before resolving the path, so FMLPaths.GAMEDIR is set when it is
     * read.
     */
    private static Path options() {
        TestGame.run();
        return FMLPaths.GAMEDIR.get().resolve("options.txt");
    }

    @Test
    void aStartLeavesTheDarkBackgroundOption() throws IOException {
        assertEquals(List.of("darkMojangStudiosBackground:true"), Files.readAllLines(options()));
    }

    @Test
    void anOldValueIsReplacedInPlaceOtherLinesKeptAndNothingAddedTwice() throws IOException {
        Path file = options();
        // The file starts with a stale false value between two other lines; two installs in a row
        // must flip that value in place, not append a second entry.
        Files.write(file, List.of("version:3955", "darkMojangStudiosBackground:false", "fov:0.5"));
        FluffDecoLoadingTheme.install();
        FluffDecoLoadingTheme.install();
        assertEquals(List.of("version:3955", "darkMojangStudiosBackground:true", "fov:0.5"), Files.readAllLines(file));
        // When the key is absent, install appends it after the existing lines.
        Files.write(file, List.of("fov:0.5"));
        FluffDecoLoadingTheme.install();
        assertEquals(List.of("fov:0.5", "darkMojangStudiosBackground:true"), Files.readAllLines(file));
    }

    @Test
    void anUnwritableFileIsOnlyWarnedAbout() throws IOException {
        Path file = options();
        // Swapping the file for a directory makes the write fail; the test needs install only to
        // return without throwing. The finally block puts a real file back by deleting the
        // directory and installing again.
        Files.delete(file);
        Files.createDirectory(file);
        try {
            FluffDecoLoadingTheme.install();
        } finally {
            Files.delete(file);
            FluffDecoLoadingTheme.install();
        }
        assertTrue(Files.readAllLines(file).contains("darkMojangStudiosBackground:true"));
    }
}
