/*
 * Loads the generated list of block definitions and fails fast. A missing resource, an I/O error,
 * a null or empty list, or any id that ResourceLocation cannot parse all throw, unlike the creator
 * metadata loader, which falls back to empty. The result is an immutable copy.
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

final class DefinitionLoader {
	private static final String RESOURCE = "/data/fluffdeco/fluffdeco-definitions.json";

	private DefinitionLoader() {}

	static List<ImportedDefinition> load() {
		InputStream stream = DefinitionLoader.class.getResourceAsStream(RESOURCE);
		if (stream == null) {
			throw new IllegalStateException("Missing generated resource " + RESOURCE + ". Run packAssets before building.");
		}
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// ImportedDefinition values instead of raw maps.
		Type type = new TypeToken<List<ImportedDefinition>>() {}.getType();
		List<ImportedDefinition> definitions;
		try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			definitions = new Gson().fromJson(reader, type);
		} catch (IOException error) {
			throw new UncheckedIOException(error);
		}
		if (definitions == null || definitions.isEmpty()) {
			throw new IllegalStateException("No imported block definitions were generated");
		}
		for (ImportedDefinition definition : definitions) {
			// Each id is checked up front, so a malformed entry stops loading here with that id in
			// the message.
			if (ResourceLocation.tryParse(definition.id()) == null) {
				throw new IllegalStateException("Invalid imported registry ID " + definition.id());
			}
		}
		return List.copyOf(definitions);
	}
}
