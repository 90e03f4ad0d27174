package com.pelribex.fluffdeco;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.main.Main;

/**
 * Boots the stand-in game once per test JVM exactly as the start does (with opallight and
 * journeymap installed beside the mod), joins the world, and drives the console.
 */
final class TestGame {
    static {
        try {
            Main.boot(Files.createTempDirectory("fluffdeco-test"), List.of("opallight", "journeymap"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        Main.run("join");
    }

    private TestGame() {
    }

    /** Runs console lines as a player types them. */
    static void run(String... lines) {
        for (String line : lines) Main.run(line);
    }
}
