package com.pelribex.fluffdeco;

import java.util.List;

record FluffDecoTheme(
    int backdrop,
    int panel,
    int panelBorder,
    int header,
    int surface,
    int surfaceAlt,
    int hover,
    int selected,
    int text,
    int muted,
    int accent,
    int accentSoft,
    int disabled
) {
    /**
     * Presets come in dark/light pairs: each entry's opposite names its partner, and the partner's
     * opposite names it back. Keep this pairing when adding presets so oppositePreset always has a
     * match. The first entry is also the fallback for unknown ids.
     */
    private static final List<Preset> PRESETS = List.of(
        preset("embergear_night", "Embergear Night", false, "embergear_dawn",
            -1257829362, -15722212, -4683203, -14929868,
            -15260375, -14535622, -13282214, -10794704,
            -1247756, -6311758, -2643638, -11583448, -10918551),
        preset("embergear_dawn", "Embergear Dawn", true, "embergear_night",
            -2008786080, -922659, -11569028, -14071988,
            -8, -2234396, -4335148, -993127,
            -15260376, -10653840, -4752601, -1452632, -7168615),
        preset("dreamloom_night", "Dreamloom Night", false, "dreamloom_day",
            -1073215984, -15594469, -6398489, -14085570,
            -14610129, -13625534, -11194257, -9553263,
            -528897, -3559712, -2521345, -12050338, -10069392),
        preset("dreamloom_day", "Dreamloom Day", true, "dreamloom_night",
            -2005577080, -2561, -6661707, -9751937,
            -1, -860683, -1589525, -2513180,
            -13494981, -8824959, -4829240, -997387, -5993560),
        preset("tarnished_forge", "Tarnished Forge", false, "drafting_sky",
            -1072691196, -14609651, -3180987, -12967915,
            -13821422, -12442086, -9945043, -9092052,
            -5155, -2904424, -1009060, -10669538, -9083814),
        preset("drafting_sky", "Drafting Sky", true, "tarnished_forge",
            -2005631869, -920335, -12619373, -14397584,
            -1, -2562581, -4730659, -3809302,
            -15717054, -10652800, -3969730, -932439, -7693664),
        preset("abyssal_tide", "Abyssal Tide", false, "seafoam_atrium",
            -1073672168, -16376279, -15222840, -16304056,
            -16111307, -15910328, -15444632, -15306105,
            -1508097, -6633007, -13248536, -15575706, -11505803),
        preset("seafoam_atrium", "Seafoam Atrium", true, "abyssal_tide",
            -2007267436, -1377284, -14577760, -13932171,
            -1, -2821645, -5053208, -6627868,
            -15583171, -11109762, -16732220, -4395792, -7887191),
        preset("cinderhall", "Cinderhall", false, "parchment_ember",
            -1072823036, -15004147, -4705747, -13298927,
            -14085359, -12903914, -10083554, -8574173,
            -4888, -2708829, -41915, -10608358, -9413543),
        preset("parchment_ember", "Parchment Ember", true, "cinderhall",
            -2005179043, -3361, -5752527, -9753563,
            -1297, -860732, -1456728, -738915,
            -12904686, -8298924, -2536649, -802650, -5663351),
        preset("vesper_bloom", "Vesper Bloom", false, "lavender_haze",
            -805175287, -16054507, -8894503, -15069133,
            -15397594, -14412741, -12705181, -11456392,
            -791041, -4807471, -3973889, -12377767, -10661013),
        preset("lavender_haze", "Lavender Haze", true, "vesper_bloom",
            -2005505139, -724737, -9414994, -11715973,
            -1, -1910029, -3161877, -2443025,
            -14411715, -9610108, -6535216, -1521419, -6713179),
        preset("mosslight_evening", "Mosslight Evening", false, "meadowglass",
            -1073345256, -15720423, -11563966, -15189975,
            -15060957, -14137293, -12687286, -11175355,
            -985111, -5323603, -8537264, -12820942, -10194328),
        preset("meadowglass", "Meadowglass", true, "mosslight_evening",
            -2006213680, -985624, -11105466, -12092869,
            -1, -2299441, -3809867, -2955351,
            -14666467, -10456998, -9853117, -3547729, -6773873),
        preset("ashen_crucible", "Ashen Crucible", false, "ivory_cinder",
            -804388349, -14612214, -6476508, -12906994,
            -13627375, -12052713, -9755615, -8768728,
            -5928, -2709606, -38346, -10214117, -9151658),
        preset("ivory_cinder", "Ivory Cinder", true, "ashen_crucible",
            -2004202174, -858148, -6537422, -9359321,
            -779, -1715516, -2640218, -933212,
            -12772328, -8560037, -2663884, -1001315, -6058363),
        preset("starless_lagoon", "Starless Lagoon", false, "luminous_lagoon",
            -805304309, -16443621, -15441813, -16242127,
            -16178906, -15911877, -15511462, -15243405,
            -2032904, -7356482, -14692152, -15705510, -11965845),
        preset("luminous_lagoon", "Luminous Lagoon", true, "starless_lagoon",
            -2007331951, -1509388, -14189182, -14785944,
            -1, -3282716, -5646123, -7417138,
            -15385538, -11044231, -16074318, -5052446, -8216932),
        preset("violet_reliquary", "Violet Reliquary", false, "pearl_reliquary",
            -1073150447, -15200224, -7576377, -13819840,
            -14411729, -13294777, -11519893, -10008182,
            -659969, -3689000, -4615952, -11453847, -9609098),
        preset("pearl_reliquary", "Pearl Reliquary", true, "violet_reliquary",
            -2005504637, -527109, -8756058, -10860675,
            -1, -1580818, -2635290, -1980176,
            -13622206, -9345668, -6590263, -1847824, -6251866),
        preset("moonpetal", "Moonpetal", false, "petal_dawn",
            -1072691440, -14413281, -4698248, -12574663,
            -13559769, -12049350, -9684906, -8240802,
            -4363, -2640701, -1016664, -10145718, -9019030),
        preset("petal_dawn", "Petal Dawn", true, "moonpetal",
            -2003078006, -3337, -4829065, -8373671,
            -1, -862238, -1458993, -735784,
            -12247762, -7971216, -1742952, -670248, -5599847),
        preset("verdigris_vault", "Verdigris Vault", false, "brass_patina",
            -1073345011, -15589089, -6786744, -14271432,
            -14929875, -13875647, -12229539, -10332094,
            -921113, -4997705, -4618414, -11451601, -10129042),
        preset("brass_patina", "Brass Patina", true, "verdigris_vault",
            -2004909969, -987421, -9600647, -11967394,
            -1, -2301222, -3877683, -1781590,
            -14273745, -10062994, -3900859, -1522271, -6775146),
        preset("plumveil_midnight", "Plumveil Midnight", false, "plumveil_pastel",
            -804912368, -15529440, -7973689, -14281664,
            -14806994, -13756603, -11654544, -10210677,
            -3585, -2705953, -35887, -10607529, -9676171),
        preset("plumveil_pastel", "Plumveil Pastel", true, "plumveil_midnight",
            -2003996009, -2819, -7185999, -9814654,
            -1, -992011, -1981718, -869411,
            -13100475, -8626811, -1812810, -670234, -5730130),
        preset("crown_whisker", "Crown & Whisker", false, "gilded_cream",
            -1073019376, -14872027, -3696062, -13295294,
            -14149325, -12965817, -10928022, -9481153,
            -3624, -3031132, -868779, -10663893, -9082504),
        preset("gilded_cream", "Gilded Cream", true, "crown_whisker",
            -2004059796, -2072, -6195645, -9021903,
            -1, -990775, -1781844, -796260,
            -12965348, -8623272, -2909377, -993883, -5858681)
    );

    /**
     * Resolves the saved preset and, when high contrast is on, swaps in the high-contrast colors.
     * An unknown saved id falls back to the first preset.
     */
    static FluffDecoTheme current() {
        FluffDecoTheme theme = preset(FluffDecoSettings.themePreset()).theme();
        if (!FluffDecoSettings.highContrast()) {
            return theme;
        }
        // High contrast replaces panelBorder and muted with text, and disabled with the original
        // muted. Every other slot keeps its preset value.
        return new FluffDecoTheme(theme.backdrop(), theme.panel(), theme.text(), theme.header(),
            theme.surface(), theme.surfaceAlt(), theme.hover(), theme.selected(),
            theme.text(), theme.text(), theme.accent(), theme.accentSoft(), theme.muted());
    }

    static List<Preset> presets() {
        return PRESETS;
    }

    /**
     * Returns the first preset whose id matches. Null or unknown ids never throw; they get the
     * first preset.
     */
    static Preset preset(String id) {
        return PRESETS.stream().filter(preset -> preset.id().equals(id)).findFirst().orElse(PRESETS.getFirst());
    }

    static String oppositePreset(String id) {
        return preset(id).opposite();
    }

    /**
     * Dark headers get a fixed light text color, and light headers keep the theme text. For
     * example, a header of 0xFF808080 has luminance 128, which is below 150, so the light color is
     * used.
     */
    int headerText() {
        return luminance(header) < 150 ? 0xFFF6FAFA : text;
    }

    int headerMuted() {
        return luminance(header) < 150 ? 0xFFC2D1D1 : muted;
    }

    /**
     * Per-mille weighted sum of red, green and blue; alpha is ignored. The result ranges over
     * 0..255: white gives (255*299 + 255*587 + 255*114) / 1000 = 255.
     */
    private static int luminance(int color) {
        return ((color >>> 16 & 0xFF) * 299
            + (color >>> 8 & 0xFF) * 587
            + (color & 0xFF) * 114) / 1000;
    }

    private static Preset preset(
        String id,
        String name,
        boolean light,
        String opposite,
        int backdrop,
        int panel,
        int panelBorder,
        int header,
        int surface,
        int surfaceAlt,
        int hover,
        int selected,
        int text,
        int muted,
        int accent,
        int accentSoft,
        int disabled
    ) {
        return new Preset(id, name, light, opposite, new FluffDecoTheme(backdrop, panel, panelBorder,
            header, surface, surfaceAlt, hover, selected, text, muted, accent, accentSoft, disabled));
    }

    /**
     * Pairs display metadata with a theme; light marks the light half of a pair.
     */
    record Preset(String id, String name, boolean light, String opposite, FluffDecoTheme theme) {
    }
}
