package com.pelribex.fluffdeco;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Turns on the vanilla dark loading background in options.txt. The early loading window reads
 * that option to pick its black colour scheme, the one LoadingOverlayMixin gives the NeoForge
 * overlay, so both loading screens match from the next start on.
 */
final class FluffDecoLoadingTheme {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String OPTION = "darkMojangStudiosBackground";

    private FluffDecoLoadingTheme() {
    }

    static void install() {
        // A dedicated server has neither loading window nor options file.
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        Path file = FMLPaths.GAMEDIR.get().resolve("options.txt");
        try {
            List<String> lines = Files.isRegularFile(file)
                    ? new ArrayList<>(Files.readAllLines(file, StandardCharsets.UTF_8))
                    : new ArrayList<>();
            String wanted = OPTION + ":true";
            if (lines.contains(wanted)) return;
            // Every other line is kept as it is; an existing value of the option is replaced in
            // place, otherwise the option is appended.
            lines.replaceAll(line -> line.startsWith(OPTION + ":") ? wanted : line);
            if (!lines.contains(wanted)) lines.add(wanted);
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException exception) {
            LOGGER.warn("Could not turn on the dark loading background in {}", file, exception);
        }
    }
}
