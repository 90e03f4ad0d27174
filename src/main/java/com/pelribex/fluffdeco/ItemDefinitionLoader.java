/*
 * Reads the bundled list of item definitions from a JSON resource on the classpath using Gson and
 * returns an unmodifiable list. A missing resource or a JSON null gives an empty list. A read
 * failure is rethrown as UncheckedIOException, and loading stops with IllegalStateException at the
 * first entry whose id does not parse as a resource location.
 */
package com.pelribex.fluffdeco;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

final class ItemDefinitionLoader {
    private static final String RESOURCE = "/data/fluffdeco/fluffdeco-items.json";

    private ItemDefinitionLoader() {
    }

    static List<ImportedItemDefinition> load() {
        InputStream stream = ItemDefinitionLoader.class.getResourceAsStream(RESOURCE);
        if (stream == null) {
            return List.of();
        }

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ImportedItemDefinition objects rather than plain maps.
        Type type = new TypeToken<List<ImportedItemDefinition>>() {
        }.getType();
        List<ImportedItemDefinition> definitions;
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            definitions = new Gson().fromJson(reader, type);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        if (definitions == null) {
            return List.of();
        }

        for (ImportedItemDefinition definition : definitions) {
            // tryParse returns null for an id it cannot parse, and that rejects the whole file
            // instead of skipping the one entry.
            if (ResourceLocation.tryParse(definition.id()) == null) {
                throw new IllegalStateException("Invalid imported item registry ID " + definition.id());
            }
        }
        return List.copyOf(definitions);
    }
}
