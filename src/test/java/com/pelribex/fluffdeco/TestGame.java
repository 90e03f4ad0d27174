package com.pelribex.fluffdeco;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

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

    static Path configFile(String name) {
        return FMLPaths.CONFIGDIR.get().resolve(name);
    }

    static ServerLevel level() {
        return ServerLifecycleHooks.getCurrentServer().overworld();
    }

    static ServerPlayer player() {
        return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().getFirst();
    }

    /** The definition of a registered imported block. */
    static ImportedDefinition definition(String id) {
        return ((FunctionalImportedBlock) FluffDeco.block(id).get()).definition();
    }

    /** Runs console lines as a player types them. */
    static void run(String... lines) {
        for (String line : lines) Main.run(line);
    }

    /** Runs console lines and returns what they printed (output and log), still shown as usual. */
    static synchronized String output(String... lines) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        System.setOut(tee(out, copy));
        System.setErr(tee(err, copy));
        try {
            run(lines);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return copy.toString(StandardCharsets.UTF_8);
    }

    private static PrintStream tee(PrintStream target, ByteArrayOutputStream copy) {
        return new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                target.write(b);
                copy.write(b);
            }

            @Override
            public void write(byte[] bytes, int offset, int length) {
                target.write(bytes, offset, length);
                copy.write(bytes, offset, length);
            }
        }, true, StandardCharsets.UTF_8);
    }
}
