/*
 * Holds one creator's credits metadata as bound from JSON, and turns its optional, possibly null
 * fields into ready values. Names fall back to a default from the caller, and missing maps become
 * empty maps. Link fields become an ordered label-to-URL map, and colour strings become an ARGB
 * int. Nested pack entries carry their own display-name fallback.
 */
package com.pelribex.fluffdeco;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

record CreatorMetadata(
	String creatorDisplayName,
	String nameColour,
	String creatorColour,
	String packColour,
	Map<String, String> sites,
	Map<String, PackMetadata> packs,
	Map<String, Long> discordIds,
	String website,
	String discordServer,
	String discordGuildId,
	String discordGuildName,
	String creatorIcon
) {
	/**
	 * Keys are lowercase only, and color() lowercases its input before the lookup, so an uppercase
	 * code such as '§C' also resolves.
	 */
	private static final Map<Character, Integer> MINECRAFT_COLORS = Map.ofEntries(
		Map.entry('0', 0x000000), Map.entry('1', 0x0000AA), Map.entry('2', 0x00AA00),
		Map.entry('3', 0x00AAAA), Map.entry('4', 0xAA0000), Map.entry('5', 0xAA00AA),
		Map.entry('6', 0xFFAA00), Map.entry('7', 0xAAAAAA), Map.entry('8', 0x555555),
		Map.entry('9', 0x5555FF), Map.entry('a', 0x55FF55), Map.entry('b', 0x55FFFF),
		Map.entry('c', 0xFF5555), Map.entry('d', 0xFF55FF), Map.entry('e', 0xFFFF55),
		Map.entry('f', 0xFFFFFF)
	);

	String displayName(String fallback) {
		return creatorDisplayName == null || creatorDisplayName.isBlank() ? fallback : creatorDisplayName;
	}

	Map<String, PackMetadata> packEntries() {
		return packs == null ? Map.of() : packs;
	}

	Map<String, Long> discordUsers() {
		return discordIds == null ? Map.of() : discordIds;
	}

	String guildName() {
		return discordGuildName == null || discordGuildName.isBlank() ? "Join Server" : discordGuildName;
	}

	/**
	 * The website entry comes first, and site entries follow in the iteration order of the sites
	 * map; a later entry with the same label replaces an earlier one. Entries are dropped when the
	 * name is null, the id is null or blank, or the name is not a special key and the id is not an
	 * http(s) URL. The vendor key builds its URL from the id plus a slug of the display name, and
	 * uses 'creator' when no display name is set.
	 */
	Map<String, String> websiteLinks() {
		Map<String, String> links = new LinkedHashMap<>();
		if (website != null && !website.isBlank()) links.put("Website", website);
		if (sites != null) {
			sites.forEach((name, id) -> {
				if (name == null || id == null || id.isBlank()) return;
				if (name.equalsIgnoreCase("mcmodels")) {
					links.put("MCModels", "https://mcmodels.net/vendors/" + id + "/" + slug(displayName("creator")));
				} else if (name.equalsIgnoreCase("sampleuser")) {
					links.put("Fluffcraft", "https://shop.example/products/decor");
				} else if (id.startsWith("https://") || id.startsWith("http://")) {
					links.put(name, id);
				}
			});
		}
		return links;
	}

	int color() {
		// nameColour takes priority, and creatorColour is used only when nameColour is null or
		// blank. A value that is neither a section-sign code nor six hex digits, such as '#abc',
		// gives the fixed fallback colour.
		String value = nameColour == null || nameColour.isBlank() ? creatorColour : nameColour;
		if (value == null || value.isBlank()) return 0xFFE9D5FF;
		String normalized = value.trim().toLowerCase(Locale.ROOT);
		// Section-sign formatting codes map to the vanilla chat colours
		if (normalized.matches("§[0-9a-f]")) return 0xFF000000 | MINECRAFT_COLORS.get(normalized.charAt(1));
		if (!normalized.matches("#?[0-9a-f]{6}")) return 0xFFE9D5FF;
		// Full alpha is forced on, so '#1A2B3C' becomes 0xFF1A2B3C.
		return 0xFF000000 | Integer.parseInt(normalized.replace("#", ""), 16);
	}

	/**
	 * Example: "O'Brien Builds!" is lowercased, loses its apostrophe, has each run of other
	 * characters turned into a hyphen ("obrien-builds-"), and has edge hyphens trimmed, giving
	 * "obrien-builds".
	 */
	private static String slug(String value) {
		return value.toLowerCase(Locale.ROOT)
			.replace("'", "")
			.replace("’", "")
			.replaceAll("[^a-z0-9]+", "-")
			.replaceAll("^-+|-+$", "");
	}

	record PackMetadata(String colour, String site, String displayName, String registryNamespace, String registryPrefix) {
		String name(String fallback) {
			return displayName == null || displayName.isBlank() ? fallback : displayName;
		}
	}
}
