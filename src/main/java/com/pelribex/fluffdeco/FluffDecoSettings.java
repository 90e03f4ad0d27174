/*
 * Keeps the mod's client preferences in static fields, loads them once from fluffdeco.properties
 * in the config directory when the class initializes, and rewrites that whole file after every
 * setter, toggle or cycle call. Values are clamped or wrapped into range both when set and when
 * loaded, and theme preset ids outside the current list are mapped onto current ones. The
 * synchronized report methods lazily create a random user id and delete token that are persisted
 * alongside the preferences. Read and write errors are swallowed, so a failure leaves the
 * in-memory values or the defaults in place.
 */
package com.pelribex.fluffdeco;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Properties;
import java.util.UUID;

import net.neoforged.fml.loading.FMLPaths;

final class FluffDecoSettings {
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("fluffdeco.properties");
    /**
     * Files with a lower rgbModeVersion, or none (read as 0), have liveRgb forced to false on load
     * and are rewritten at once with this version.
     */
    private static final int RGB_MODE_VERSION = 2;
    private static final int DEFAULT_OPAL_LIGHT_RADIUS = 128;
    private static final int DEFAULT_OPAL_LIGHT_VERTICAL = 64;
    private static final int MAX_OPAL_LIGHT_RADIUS = 2048;
    private static final int MAX_OPAL_LIGHT_VERTICAL = 512;
    private static final int MIN_THEME_PREVIEW_COLUMNS = 2;
    private static final int MAX_THEME_PREVIEW_COLUMNS = 8;
    private static final int MIN_THEME_PREVIEW_ROWS = 3;
    private static final int MAX_THEME_PREVIEW_ROWS = 8;

    private static boolean liveRgb = false;
    private static int opalLightRadius = DEFAULT_OPAL_LIGHT_RADIUS;
    private static int opalLightVertical = DEFAULT_OPAL_LIGHT_VERTICAL;
    private static String themePreset = "embergear_night";
    private static String uiStyle = "skyfoundry";
    private static FluffDecoSortMode browserSort = FluffDecoSortMode.CREATOR;
    private static int themePreviewColumns = 6;
    private static int themePreviewRows = 6;
    private static boolean highContrast = false;
    private static boolean compactGrid = false;
    private static boolean infiniteScroll = false;
    private static int giveAmount = 64;
    private static boolean giveToInventory = true;
    private static boolean reportDisclosureAccepted = false;
    /**
     * Null until read from the file or created by reportIdentity; the pair is only treated as
     * present, and only saved, when both values are non-blank.
     */
    private static String reportUserId;
    private static String reportDeleteToken;

    static {
        // Runs on the class's first use, so every getter already sees the file's values rather
        // than the field initializers.
        load();
    }

    private FluffDecoSettings() {
    }

    static boolean liveRgb() {
        return liveRgb;
    }

    static void setLiveRgb(boolean value) {
        liveRgb = value;
        save();
    }

    static int opalLightRadius() {
        return opalLightRadius;
    }

    static void setOpalLightRadius(int value) {
        // Clamps to 0..2048, e.g. 3000 becomes 2048 and -5 becomes 0.
        opalLightRadius = Math.max(0, Math.min(MAX_OPAL_LIGHT_RADIUS, value));
        save();
    }

    static int opalLightVertical() {
        return opalLightVertical;
    }

    static void setOpalLightVertical(int value) {
        opalLightVertical = Math.max(0, Math.min(MAX_OPAL_LIGHT_VERTICAL, value));
        save();
    }

    static String themePreset() {
        return themePreset;
    }

    /**
     * Derived from the current preset rather than stored; save still writes it as lightTheme,
     * which load only uses to pick a fallback for unknown presets.
     */
    static boolean lightTheme() {
        return FluffDecoTheme.preset(themePreset).light();
    }

    static String uiStyle() {
        return uiStyle;
    }

    static boolean highContrast() {
        return highContrast;
    }

    static boolean compactGrid() {
        return compactGrid;
    }

    static boolean infiniteScroll() {
        return infiniteScroll;
    }

    static FluffDecoSortMode browserSort() {
        return browserSort;
    }

    static int themePreviewColumns() {
        return themePreviewColumns;
    }

    static int themePreviewRows() {
        return themePreviewRows;
    }

    static int giveAmount() {
        return giveAmount;
    }

    static boolean giveToInventory() {
        return giveToInventory;
    }

    static void toggleLightTheme() {
        themePreset = FluffDecoTheme.oppositePreset(themePreset);
        save();
    }

    static void toggleHighContrast() {
        highContrast = !highContrast;
        save();
    }

    static void toggleCompactGrid() {
        compactGrid = !compactGrid;
        save();
    }

    static void toggleInfiniteScroll() {
        infiniteScroll = !infiniteScroll;
        save();
    }

    static void cycleBrowserSort(int direction) {
        browserSort = browserSort.offset(direction);
        save();
    }

    static void cycleThemePreviewColumns(int direction) {
        // Wraps instead of clamping: at 8 columns with direction +1, wrap(9, 2, 8) = 2 +
        // floorMod(7, 7) = 2.
        themePreviewColumns = wrap(themePreviewColumns + direction, MIN_THEME_PREVIEW_COLUMNS, MAX_THEME_PREVIEW_COLUMNS);
        save();
    }

    static void cycleThemePreviewRows(int direction) {
        themePreviewRows = wrap(themePreviewRows + direction, MIN_THEME_PREVIEW_ROWS, MAX_THEME_PREVIEW_ROWS);
        save();
    }

    static void applyThemePreset(String value) {
        themePreset = normalizeThemePreset(value, false);
        save();
    }

    static void applyUiStyle(String value) {
        uiStyle = FluffDecoUiStyle.style(value).id();
        save();
    }

    static void cycleThemePreset(int direction) {
        var presets = FluffDecoTheme.presets();
        // Stays 0 if the stored preset is not in the list, so cycling then starts from the first
        // preset; if several ids matched, the last match would win.
        int current = 0;
        for (int index = 0; index < presets.size(); index++) {
            if (presets.get(index).id().equals(themePreset)) {
                current = index;
            }
        }
        // floorMod keeps negative directions in range, e.g. index 0 with direction -1 lands on the
        // last preset.
        themePreset = presets.get(Math.floorMod(current + direction, presets.size())).id();
        save();
    }

    static void cycleUiStyle(int direction) {
        var styles = FluffDecoUiStyle.styles();
        int current = 0;
        for (int index = 0; index < styles.size(); index++) {
            if (styles.get(index).id().equals(uiStyle)) {
                current = index;
            }
        }
        uiStyle = styles.get(Math.floorMod(current + direction, styles.size())).id();
        save();
    }

    static void setGiveAmount(int value) {
        // Stack size is kept within 1..64.
        giveAmount = Math.max(1, Math.min(64, value));
        save();
    }

    static void toggleGiveToInventory() {
        giveToInventory = !giveToInventory;
        save();
    }

    /**
     * The report methods share the class monitor with each other; the preference setters are not
     * synchronized.
     */
    static synchronized boolean hasReportIdentity() {
        return validIdentity();
    }

    static synchronized boolean reportDisclosureAccepted() {
        // Rereads the key from disk on every call instead of trusting the cached field, so a
        // missing or unreadable file reports false and overwrites a cached true.
        reportDisclosureAccepted = readReportDisclosureAccepted();
        return reportDisclosureAccepted;
    }

    static synchronized void acceptReportDisclosure() {
        reportDisclosureAccepted = true;
        save();
    }

    static synchronized ReportIdentity existingReportIdentity() {
        // Returns null when no complete identity exists and never creates one, unlike
        // reportIdentity.
        return validIdentity() ? new ReportIdentity(reportUserId, reportDeleteToken) : null;
    }

    static synchronized ReportIdentity reportIdentity() {
        // Both values are regenerated together when either is missing or blank, so a half-present
        // identity is replaced whole.
        if (!validIdentity()) {
            reportUserId = UUID.randomUUID().toString();
            // 32 random bytes encode to 43 URL-safe base64 characters once padding is dropped.
            byte[] raw = new byte[32];
            new SecureRandom().nextBytes(raw);
            reportDeleteToken = Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
            // Persisted immediately so later calls, and later sessions, return the same identity.
            save();
        }
        return new ReportIdentity(reportUserId, reportDeleteToken);
    }

    static synchronized void clearReportIdentity() {
        // With both values null, save omits the two identity keys from the file.
        reportUserId = null;
        reportDeleteToken = null;
        save();
    }

    private static boolean validIdentity() {
        return reportUserId != null
                && !reportUserId.isBlank()
                && reportDeleteToken != null
                && !reportDeleteToken.isBlank();
    }

    /**
     * Reads only this one key and leaves every other field untouched, unlike load.
     */
    private static boolean readReportDisclosureAccepted() {
        if (!Files.isRegularFile(FILE)) {
            return false;
        }
        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(FILE)) {
            properties.load(input);
            return Boolean.parseBoolean(properties.getProperty("reportDisclosureAccepted", "false"));
        } catch (IOException ignored) {
            return false;
        }
    }

    private static void save() {
        try {
            // Creates the config directory if needed; writeString then replaces the whole file, so
            // every key must be re-emitted on each save.
            Files.createDirectories(FILE.getParent());
            // Load looks keys up by name, so the order of these lines carries no meaning.
            StringBuilder content = new StringBuilder()
                    .append("rgbModeVersion=").append(RGB_MODE_VERSION).append(System.lineSeparator())
                    .append("liveRgb=").append(liveRgb).append(System.lineSeparator())
                    .append("opalLightRadius=").append(opalLightRadius).append(System.lineSeparator())
                    .append("opalLightVertical=").append(opalLightVertical).append(System.lineSeparator())
                    .append("themePreset=").append(themePreset).append(System.lineSeparator())
                    .append("uiStyle=").append(uiStyle).append(System.lineSeparator())
                    .append("browserSort=").append(browserSort.id()).append(System.lineSeparator())
                    .append("themePreviewColumns=").append(themePreviewColumns).append(System.lineSeparator())
                    .append("themePreviewRows=").append(themePreviewRows).append(System.lineSeparator())
                    .append("lightTheme=").append(lightTheme()).append(System.lineSeparator())
                    .append("highContrast=").append(highContrast).append(System.lineSeparator())
                    .append("compactGrid=").append(compactGrid).append(System.lineSeparator())
                    .append("infiniteScroll=").append(infiniteScroll).append(System.lineSeparator())
                    .append("giveAmount=").append(giveAmount).append(System.lineSeparator())
                    .append("giveToInventory=").append(giveToInventory).append(System.lineSeparator())
                    .append("reportDisclosureAccepted=").append(reportDisclosureAccepted).append(System.lineSeparator());
            // Identity lines are written only when both parts are non-blank, so a cleared identity
            // drops out of the file.
            if (validIdentity()) {
                content.append("reportUserId=").append(reportUserId).append(System.lineSeparator());
                content.append("reportDeleteToken=").append(reportDeleteToken).append(System.lineSeparator());
            }
            Files.writeString(FILE, content.toString(), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
            // Saving is best effort; write failures are ignored.
        }
    }

    private static void load() {
        // Without a file the field initializers stay in effect and nothing is written.
        if (!Files.isRegularFile(FILE)) {
            return;
        }
        Properties properties = new Properties();
        boolean migrateRgbMode = false;
        try (InputStream input = Files.newInputStream(FILE)) {
            properties.load(input);
            int rgbModeVersion;
            try {
                // A missing or non-numeric version counts as 0, i.e. a file written before the RGB
                // migration.
                rgbModeVersion = Integer.parseInt(properties.getProperty("rgbModeVersion", "0"));
            } catch (NumberFormatException ignored) {
                rgbModeVersion = 0;
            }
            // liveRgb is only honored from files already at the current version; older files
            // always come back false.
            liveRgb = rgbModeVersion >= RGB_MODE_VERSION && Boolean.parseBoolean(properties.getProperty("liveRgb", "false"));
            try {
                opalLightRadius = Math.max(0, Math.min(MAX_OPAL_LIGHT_RADIUS, Integer.parseInt(
                        properties.getProperty("opalLightRadius", Integer.toString(DEFAULT_OPAL_LIGHT_RADIUS)))));
            } catch (NumberFormatException ignored) {
                opalLightRadius = DEFAULT_OPAL_LIGHT_RADIUS;
            }
            try {
                opalLightVertical = Math.max(0, Math.min(MAX_OPAL_LIGHT_VERTICAL, Integer.parseInt(
                        properties.getProperty("opalLightVertical", Integer.toString(DEFAULT_OPAL_LIGHT_VERTICAL)))));
            } catch (NumberFormatException ignored) {
                opalLightVertical = DEFAULT_OPAL_LIGHT_VERTICAL;
            }
            // lightTheme only matters when the stored preset is unknown or "custom", where it
            // picks dawn over night.
            boolean legacyLight = Boolean.parseBoolean(properties.getProperty("lightTheme", "false"));
            themePreset = normalizeThemePreset(properties.getProperty("themePreset", "embergear_night"), legacyLight);
            // Goes through FluffDecoUiStyle.style and keeps its id, the same path applyUiStyle
            // uses.
            uiStyle = FluffDecoUiStyle.style(properties.getProperty("uiStyle", "skyfoundry")).id();
            // An unknown or missing sort id falls back to CREATOR inside fromId.
            browserSort = FluffDecoSortMode.fromId(properties.getProperty("browserSort", "creator"));
            // A missing key yields null, which Integer.parseInt rejects with
            // NumberFormatException, so the fallback of 6 applies.
            themePreviewColumns = parseRange(properties.getProperty("themePreviewColumns"), 6, MIN_THEME_PREVIEW_COLUMNS, MAX_THEME_PREVIEW_COLUMNS);
            themePreviewRows = parseRange(properties.getProperty("themePreviewRows"), 6, MIN_THEME_PREVIEW_ROWS, MAX_THEME_PREVIEW_ROWS);
            highContrast = Boolean.parseBoolean(properties.getProperty("highContrast", "false"));
            compactGrid = Boolean.parseBoolean(properties.getProperty("compactGrid", "false"));
            infiniteScroll = Boolean.parseBoolean(properties.getProperty("infiniteScroll", "false"));
            try {
                giveAmount = Math.max(1, Math.min(64, Integer.parseInt(properties.getProperty("giveAmount", "64"))));
            } catch (NumberFormatException ignored) {
                giveAmount = 64;
            }
            giveToInventory = Boolean.parseBoolean(properties.getProperty("giveToInventory", "true"));
            reportDisclosureAccepted = Boolean.parseBoolean(properties.getProperty("reportDisclosureAccepted", "false"));
            // Taken raw; validIdentity decides later whether the pair counts.
            reportUserId = properties.getProperty("reportUserId");
            reportDeleteToken = properties.getProperty("reportDeleteToken");
            // Only set after a successful read, so an IO failure never triggers the rewrite below.
            migrateRgbMode = rgbModeVersion < RGB_MODE_VERSION;
        } catch (IOException ignored) {
            // Keep defaults if the preference file cannot be read.
        }
        // Runs after the try-with-resources has closed the input stream, so the file is no longer
        // open for reading when it is rewritten.
        if (migrateRgbMode) {
            save();
        }
    }

    /**
     * The fallback is returned as is, while parsed numbers are clamped, e.g. rows "20" becomes 8
     * and "1" becomes 3.
     */
    private static int parseRange(String raw, int fallback, int min, int max) {
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(raw)));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static int wrap(int value, int min, int max) {
        // Maps any value onto min..max cyclically: rows at 3 with direction -1 gives value 2,
        // floorMod(-1, 6) = 5, so 3 + 5 = 8.
        return min + Math.floorMod(value - min, max - min + 1);
    }

    private static String normalizeThemePreset(String preset, boolean legacyLight) {
        // Null is turned into "" so the switch falls to the default branch instead of throwing.
        return switch (preset == null ? "" : preset) {
            // Current preset ids pass through unchanged.
            case "embergear_night", "embergear_dawn",
                    "dreamloom_night", "dreamloom_day",
                    "tarnished_forge", "drafting_sky",
                    "abyssal_tide", "seafoam_atrium",
                    "cinderhall", "parchment_ember",
                    "vesper_bloom", "lavender_haze",
                    "mosslight_evening", "meadowglass",
                    "ashen_crucible", "ivory_cinder",
                    "starless_lagoon", "luminous_lagoon",
                    "violet_reliquary", "pearl_reliquary",
                    "moonpetal", "petal_dawn",
                    "verdigris_vault", "brass_patina",
                    "plumveil_midnight", "plumveil_pastel",
                    "crown_whisker", "gilded_cream" -> preset;
            // Older ids map one-to-one onto current presets; "custom" and anything unrecognized
            // become dawn or night depending on legacyLight.
            case "aeronautics_dark" -> "embergear_night";
            case "aeronautics_light" -> "embergear_dawn";
            case "fluff_night", "fluff_purple" -> "dreamloom_night";
            case "fluff_day" -> "dreamloom_day";
            case "copper_workshop" -> "tarnished_forge";
            case "copper_blueprint" -> "drafting_sky";
            case "ocean_depth" -> "abyssal_tide";
            case "ocean_glass" -> "seafoam_atrium";
            case "redstone_foundry" -> "cinderhall";
            case "redstone_parchment" -> "parchment_ember";
            case "ender_void" -> "vesper_bloom";
            case "ender_mist" -> "lavender_haze";
            case "overworld_dusk" -> "mosslight_evening";
            case "overworld_day" -> "meadowglass";
            case "nether_depths" -> "ashen_crucible";
            case "nether_quartz" -> "ivory_cinder";
            case "deep_dark" -> "starless_lagoon";
            case "sculk_glow" -> "luminous_lagoon";
            case "amethyst_cave" -> "violet_reliquary";
            case "calcite_geode" -> "pearl_reliquary";
            case "cherry_night" -> "moonpetal";
            case "cherry_blossom" -> "petal_dawn";
            case "trial_vault" -> "verdigris_vault";
            case "trial_copper" -> "brass_patina";
            case "fluffcraft_midnight" -> "plumveil_midnight";
            case "fluffcraft_pastel" -> "plumveil_pastel";
            case "royal_paws" -> "crown_whisker";
            case "pawprint_cream" -> "gilded_cream";
            case "custom" -> legacyLight ? "embergear_dawn" : "embergear_night";
            default -> legacyLight ? "embergear_dawn" : "embergear_night";
        };
    }

    /**
     * Pairs the user id with its delete token as handed to callers of the report methods.
     */
    record ReportIdentity(String userId, String deleteToken) {
    }
}
