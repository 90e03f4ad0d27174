/*
 * Reads the bundled creator metadata JSON into an unmodifiable map of CreatorMetadata keyed
 * without regard to case. The root may list creators directly or under a 'creators' object. Each
 * object entry is normalized and then bound by Gson. Any failure, including a missing resource or
 * malformed JSON, gives an empty map instead of an exception, so callers must treat every creator
 * as optional.
 */
package com.pelribex.fluffdeco;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

final class CreatorMetadataLoader {
	private static final String RESOURCE = "/data/fluffdeco/creator_metadata.json";

	private CreatorMetadataLoader() {}

	static Map<String, CreatorMetadata> load() {
		try (InputStream stream = CreatorMetadataLoader.class.getResourceAsStream(RESOURCE)) {
			if (stream == null) return Map.of();
			JsonElement parsed = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
			if (!parsed.isJsonObject()) return Map.of();
			JsonObject root = parsed.getAsJsonObject();
			if (root.has("creators") && root.get("creators").isJsonObject()) root = root.getAsJsonObject("creators");
			Gson gson = new Gson();
			// Lookups ignore case, so two JSON keys that differ only in case collapse into one
			// entry, and the later one replaces the earlier.
			Map<String, CreatorMetadata> creators = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			root.entrySet().stream()
				.filter(entry -> entry.getValue().isJsonObject())
				.forEach(entry -> creators.put(entry.getKey(), gson.fromJson(normalize(entry.getValue().getAsJsonObject()), CreatorMetadata.class)));
			return Collections.unmodifiableMap(creators);
		} catch (Exception ignored) {
			return Map.of();
		}
	}

	private static JsonObject normalize(JsonObject source) {
		// Works on a deep copy so the parsed tree is left unchanged. A creator that has only
		// nameColour gets it copied into creatorColour as well.
		JsonObject creator = source.deepCopy();
		if (!creator.has("creatorColour") && creator.has("nameColour")) {
			creator.add("creatorColour", creator.get("nameColour"));
		}
		if (!creator.has("packs") || !creator.get("packs").isJsonObject()) return creator;
		JsonObject packs = creator.getAsJsonObject("packs");
		// Once a 'models' or 'items' group exists, the packs object is replaced by the flattened
		// groups alone, so any other keys beside those two groups are dropped.
		if (!packs.has("models") && !packs.has("items")) return creator;

		// Flatten grouped packs into one map; models win over items on duplicate keys
		JsonObject flat = new JsonObject();
		mergePacks(flat, packs.get("models"));
		mergePacks(flat, packs.get("items"));
		creator.add("packs", flat);
		return creator;
	}

	private static void mergePacks(JsonObject target, JsonElement value) {
		if (value == null || !value.isJsonObject()) return;
		value.getAsJsonObject().entrySet().forEach(entry -> {
			// The first writer wins, which is why models is merged before items.
			if (!target.has(entry.getKey())) target.add(entry.getKey(), entry.getValue());
		});
	}
}
