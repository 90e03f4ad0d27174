/*
 * Builds the item name and tooltip from definition text. The name has colour and formatting codes
 * and dye suffixes removed; when the definition is dyed, has a hex tint and its id ends in a dye
 * colour, the colour name in the tint's colour is added in white brackets. Tooltip lines become a
 * label followed by an optionally coloured value.
 */
package com.pelribex.fluffdeco;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;

final class ImportedBlockItemText {
    /**
     * Two-word colours come first: an id ending in "_light_blue" also ends in "_blue", and the
     * first match wins.
     */
    private static final List<String> DYE_COLORS = List.of(
            "light_blue", "light_gray", "white", "orange", "magenta", "yellow",
            "lime", "pink", "gray", "cyan", "purple", "blue", "brown",
            "green", "red", "black");

    private ImportedBlockItemText() { }

    static Component name(ImportedDefinition definition) {
        String display = plainName(definition.displayName());
        // An undyed or untinted definition gets the plain name only.
        if (!definition.dyed() || definition.tint() == null || definition.tint().isBlank()) {
            return Component.literal(display);
        }
        String color = dyeColor(definition.id());
        if (color == null) return Component.literal(display);
        int rgb;
        try {
            // Tint is read as base-16 RGB, so "ff0000" gives red; text that does not parse drops
            // the colour part.
            rgb = Integer.parseInt(definition.tint(), 16);
        } catch (NumberFormatException e) {
            return Component.literal(display);
        }
        // Only the colour word takes the tint, for example "Sofa [Light Blue]" with white
        // brackets.
        MutableComponent result = Component.literal(display + " [")
                .withStyle(ChatFormatting.WHITE);
        result.append(Component.literal(title(color))
                .withStyle(style -> style.withColor(TextColor.fromRgb(rgb))));
        result.append(Component.literal("]").withStyle(ChatFormatting.WHITE));
        return result;
    }

    /**
     * Null label or value becomes empty text, and a line colour applies to the value only.
     */
    static void append(ImportedDefinition definition, List<Component> tooltip) {
        definition.tooltipLines().forEach(line -> {
            MutableComponent value = Component.literal(
                    line.value() == null ? "" : line.value());
            if (line.color() != null) {
                value = value.withStyle(style -> style.withColor(TextColor.fromRgb(line.color())));
            }
            tooltip.add(Component.literal(line.label() == null ? "" : line.label()).append(value));
        });
    }

    /**
     * Removes six-digit colour sequences before single section-sign codes, then a trailing
     * "dyeable" part after a space, underscore or hyphen, then a trailing bracketed part. "Oak
     * Chair [Red]" becomes "Oak Chair". An empty result becomes "Block".
     */
    private static String plainName(String source) {
        String display = source == null ? "" : source
                .replaceAll("§x(?:§[0-9a-fA-F]){6}", "")
                .replaceAll("§[0-9a-fk-orA-FK-OR]", "")
                .replaceFirst("(?i)(?:[ _-]+dyeable)$", "")
                .replaceFirst("\\s*\\[[^]]+]$", "")
                .trim();
        return display.isEmpty() ? "Block" : display;
    }

    private static String dyeColor(String id) {
        // Text up to the first colon is dropped, or the whole id is kept when there is none;
        // "fluffdeco:chair_light_blue" gives "light_blue".
        String path = id == null ? "" : id.substring(id.indexOf(':') + 1).toLowerCase(Locale.ROOT);
        return DYE_COLORS.stream().filter(color -> path.endsWith("_" + color)).findFirst().orElse(null);
    }

    /**
     * Splits on underscores and capitalises each non-empty part: "light_blue" gives "Light Blue".
     */
    private static String title(String value) {
        StringBuilder result = new StringBuilder();
        for (String part : value.split("_")) {
            if (part.isEmpty()) continue;
            if (!result.isEmpty()) result.append(' ');
            result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return result.toString();
    }
}
