/*
 * Turns the level's rain and thunder flags into a redstone strength for each of five modes. Each
 * constant also carries a serialized id, a display label and an RGB colour, which the highlight
 * overlay uses. Modes are parsed leniently from strings and cycled in declaration order.
 */
package com.pelribex.fluffdeco;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.Level;

/** Weather conditions sampled by the imported weather redstone blocks. */
enum WeatherRedstoneMode implements StringRepresentable {
    CLEAR("clear", "Clear", 0xFFD54F),
    RAIN("rain", "Rain", 0x42A5F5),
    THUNDER("thunder", "Thunder", 0xAB47BC),
    RAIN_OR_THUNDER("rain_or_thunder", "Rain or Thunder", 0x26C6DA),
    ALL("all", "All Weather", 0x66FF66);

    private final String id;
    private final String displayName;
    private final int color;

    WeatherRedstoneMode(String id, String displayName, int color) {
        this.id = id;
        this.displayName = displayName;
        this.color = color;
    }

    static WeatherRedstoneMode fromId(String id) {
        // Matching ignores case and underscores, so "RainOrThunder" and "rain_or_thunder" both
        // give RAIN_OR_THUNDER; null or an unrecognised id falls back to RAIN.
        String normalized = id == null ? "" : id.toLowerCase(Locale.ROOT).replace("_", "");
        for (WeatherRedstoneMode mode : values())
            if (mode.id.replace("_", "").equals(normalized))
                return mode;
        return RAIN;
    }

    WeatherRedstoneMode next() {
        WeatherRedstoneMode[] values = values();
        // Wraps around, so ALL.next() returns CLEAR.
        return values[(ordinal() + 1) % values.length];
    }

    int power(Level level) {
        boolean thunder = level.isThundering(), rain = level.isRaining();
        return switch (this) {
            case CLEAR -> !rain && !thunder ? 15 : 0;
            // Thunder excludes RAIN, so during a thunderstorm only THUNDER, RAIN_OR_THUNDER and
            // ALL emit power.
            case RAIN -> rain && !thunder ? 15 : 0;
            case THUNDER -> thunder ? 15 : 0;
            case RAIN_OR_THUNDER -> rain || thunder ? 15 : 0;
            // ALL never outputs zero: 15 during thunder, 10 in plain rain, 5 otherwise.
            case ALL -> thunder ? 15 : rain ? 10 : 5;
        };
    }

    String displayName() { return displayName; }
    int color() { return color; }
    @Override public String getSerializedName() { return id; }
}
