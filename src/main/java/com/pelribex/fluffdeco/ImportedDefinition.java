/*
 * Holds one imported block's definition with snake_case fields, and derives block features from
 * it. Accessors replace null lists with empty ones or defaults, and read special marker names to
 * find the light level, sub-origin, weather redstone mode, use preset, beds, seats, item slots and
 * storage size. Light, sub-origin, weather and use markers match case-insensitively; bed, seat,
 * item slot and storage markers must match exactly.
 */
package com.pelribex.fluffdeco;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public record ImportedDefinition(
        String id,
        String display_name,
        String type,
        String model,
        String texture,
        String creator,
        String pack,
        String creator_icon,
        String pack_icon,
        boolean dyed,
        String wallpaper_texture,
        double hardness,
        double resistance,
        boolean requires_tool,
        boolean waterlogged,
        boolean solid,
        boolean collision,
        boolean sub_origin,
        int light_level,
        String tint,
        List<String> light_colors,
        int light_cycle_ticks,
        List<String> block_tags,
        List<String> item_tags,
        List<Tooltip> tooltips,
        List<List<Double>> hitboxes,
        List<Double> model_bounds,
        List<Marker> markers,
        Source source,
        boolean hidden
) {
    /**
     * Accepted suffixes after "FluffUse_", compared lowercased.
     */
    private static final Set<String> FUNCTION_PRESETS = Set.of(
            "anvil", "furnace", "crafting", "enchanting", "stonecutter",
            "grindstone", "smithing", "loom", "cartography");

    public String displayName() { return display_name; }

    /**
     * "FluffLight" counts as 15 and "FluffLight_7" as 7; suffixes outside 1 to 15 or not numeric
     * are skipped. The highest level found wins, and no marker gives 0.
     */
    public int lightMarkerLevel() {
        int level = 0;
        for (Marker marker : markerData()) {
            String name = marker.name();
            if (name == null) continue;
            if (name.equalsIgnoreCase("FluffLight")) {
                level = Math.max(level, 15);
                continue;
            }
            if (!name.regionMatches(true, 0, "FluffLight_", 0, 11)) continue;
            try {
                int value = Integer.parseInt(name.substring(11));
                if (value >= 1 && value <= 15) level = Math.max(level, value);
            } catch (NumberFormatException ignored) { }
        }
        return level;
    }
    public boolean hasLightMarker() { return lightMarkerLevel() > 0; }
    public boolean hasSubOriginMarker() {
        return markerData().stream().map(Marker::name)
                .anyMatch(name -> name != null && name.equalsIgnoreCase("FluffSubOrigin"));
    }
    /**
     * The part after the 21-character prefix is lowercased with underscores removed, so
     * "FluffRedstoneWeather_Rain_Or_Thunder" gives "rainorthunder". The first marker naming a
     * known mode is returned, or null.
     */
    public Marker weatherRedstoneMarker() {
        for (Marker marker : markerData()) {
            String name = marker.name();
            if (name == null || !name.regionMatches(true, 0, "FluffRedstoneWeather_", 0, 21)) continue;
            String mode = name.substring(21).toLowerCase(Locale.ROOT).replace("_", "");
            if (Set.of("clear", "rain", "thunder", "rainorthunder", "all").contains(mode)) return marker;
        }
        return null;
    }
    /**
     * Gives an empty string when there is no valid weather marker.
     */
    public String weatherRedstoneMode() {
        Marker marker = weatherRedstoneMarker();
        return marker == null ? "" : marker.name().substring(21)
                .toLowerCase(Locale.ROOT).replace("_", "");
    }
    public boolean hasWeatherRedstoneMarker() { return weatherRedstoneMarker() != null; }
    public boolean subOrigin() { return sub_origin || hasSubOriginMarker(); }
    /**
     * The explicit level and the marker level combine by maximum.
     */
    public int lightLevel() { return Math.max(light_level, lightMarkerLevel()); }
    /**
     * The tint must be hex RGB when set; alpha is forced opaque. A null or blank tint gives opaque white.
     */
    public int tintColor() { return tint == null || tint.isBlank() ? 0xFFFFFFFF : (0xFF000000 | Integer.parseInt(tint, 16)); }
    public boolean hasWallpaper() { return wallpaper_texture != null && !wallpaper_texture.isBlank(); }
    /**
     * Needs a light marker and exactly 12 colours that are not all the same.
     */
    public boolean animatedLight() {
        return hasLightMarker() && light_colors != null
                && light_colors.size() == 12 && light_colors.stream().distinct().count() > 1;
    }
    /**
     * Zero or negative cycle lengths become 1 tick.
     */
    public int lightCycleTicks() { return Math.max(1, light_cycle_ticks); }
    public List<List<Double>> collisionBoxes() {
        return hitboxes == null ? List.of() : hitboxes;
    }
    /**
     * A missing or wrong-length list gives a full block from 0 to 16.
     */
    public List<Double> modelBounds() {
        return model_bounds != null && model_bounds.size() == 6 ? model_bounds
                : List.of(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);
    }
    public List<Tooltip> tooltipLines() { return tooltips == null ? List.of() : tooltips; }
    public List<Marker> markerData() { return markers == null ? List.of() : markers; }

    /**
     * The first FluffUse_ marker with a known preset wins: "FluffUse_Furnace" gives "furnace". No
     * match gives an empty string.
     */
    public String functionPreset() {
        return markerData().stream().map(Marker::name)
                .filter(name -> name != null && name.regionMatches(true, 0, "FluffUse_", 0, 9))
                .map(name -> name.substring(9).toLowerCase(Locale.ROOT))
                .filter(FUNCTION_PRESETS::contains).findFirst().orElse("");
    }
    public boolean isFurnace() { return functionPreset().equals("furnace"); }
    public boolean isAnvil() { return functionPreset().equals("anvil"); }
    /**
     * Sorted by numeric suffix, so a bare "FluffBed" (index 0) comes first.
     */
    public List<Marker> beds() {
        return markerData().stream().filter(marker -> marker.name() != null
                        && marker.name().matches("FluffBed(?:_[0-9]+)?"))
                .sorted((a, b) -> Integer.compare(markerIndex(a.name()), markerIndex(b.name()))).toList();
    }
    public List<Marker> seats() {
        return markerData().stream().filter(marker -> marker.name() != null
                        && marker.name().matches("FluffSeat(?:_[0-9]+)?"))
                .sorted((a, b) -> Integer.compare(markerIndex(a.name()), markerIndex(b.name()))).toList();
    }
    /**
     * Only suffixes 1 to 54 with no leading zero are accepted.
     */
    public List<Marker> itemSlots() {
        return markerData().stream().filter(marker -> marker.name() != null
                        && marker.name().matches("FluffItemSlot_(?:[1-9]|[1-4][0-9]|5[0-4])"))
                .sorted((a, b) -> Integer.compare(markerIndex(a.name()), markerIndex(b.name()))).toList();
    }
    /**
     * Converts the 1-based name suffix to a 0-based slot index.
     */
    public int itemSlotIndex(Marker marker) { return markerIndex(marker.name()) - 1; }
    /**
     * An explicit size must be a multiple of 9 from 9 to 54. The highest item slot rounds up to
     * whole rows of 9, capped at 54: slot 10 gives 18. The larger of the two is used.
     */
    public int storageSlots() {
        int explicit = markerData().stream().map(Marker::name)
                .filter(name -> name != null && name.matches("FluffStorage_[0-9]+"))
                .mapToInt(name -> Integer.parseInt(name.substring("FluffStorage_".length())))
                .filter(value -> value >= 9 && value <= 54 && value % 9 == 0)
                .max().orElse(0);
        int inferred = itemSlots().stream().mapToInt(marker -> markerIndex(marker.name())).max().orElse(0);
        int inferredSlots = Math.min(54, ((inferred + 8) / 9) * 9);
        return Math.max(explicit, inferredSlots);
    }
    /**
     * Measures in whole blocks how far any hitbox reaches outside the 0 to 16 cell. A box from -4
     * to 20 gives 4 pixels, so radius 1; a box reaching 33 gives 17 pixels, so 2. Boxes with fewer
     * than 6 values are skipped.
     */
    public int extensionRadius() {
        double maxOutside = 0.0;
        for (List<Double> box : collisionBoxes()) {
            if (box.size() < 6) continue;
            maxOutside = Math.max(maxOutside, Math.max(Math.max(-box.get(0), -box.get(1)), Math.max(-box.get(2),
                    Math.max(box.get(3) - 16.0, Math.max(box.get(4) - 16.0, box.get(5) - 16.0)))));
        }
        return (int) Math.ceil(Math.max(0.0, maxOutside) / 16.0);
    }
    /**
     * Reads the number after the last underscore: "FluffBed_3" gives 3, while a name with no
     * underscore or no number gives 0.
     */
    private static int markerIndex(String name) {
        int separator = name.lastIndexOf('_');
        if (separator < 0) return 0;
        try { return Integer.parseInt(name.substring(separator + 1)); }
        catch (NumberFormatException ignored) { return 0; }
    }

    /**
     * A null color leaves the tooltip value unstyled.
     */
    public record Tooltip(String label, String value, Integer color) { }
    public record Marker(String name, List<Double> from, List<Double> to, Rotation rotation, List<Double> normal) { }
    public record Rotation(String axis, Double angle, List<Double> origin, Boolean rescale) { }
    public record Source(String definition, String registration) { }
}
