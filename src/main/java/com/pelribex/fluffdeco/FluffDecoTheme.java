/*
 * Holds the thirteen ARGB colours used to paint the mod's screens, and a fixed table of named
 * presets to choose from. The presets come in dark and light pairs whose opposite ids point at
 * each other, so a toggle can jump between the two halves of a pair. current() reads the chosen
 * preset id and the high-contrast flag from FluffDecoSettings and returns a theme built from them.
 * headerText and headerMuted choose between a fixed pale colour and the theme's own text colours,
 * based on how bright the header colour is.
 */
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
     * Each entry is id, display name, whether it is a light theme, the id of its paired preset,
     * then the thirteen colours in record-component order. Colours are 0xAARRGGBB. Most colours
     * are fully opaque, but backdrop has a partial alpha, so whatever sits behind the panel shows
     * through. The first entry is the fallback for any unknown id.
     */
    private static final List<Preset> PRESETS = List.of(
        preset("embergear_night", "Embergear Night", false, "embergear_dawn",
            0xB5070C0E, 0xFF10191C, 0xFFB88A3D, 0xFF1C3034,
            0xFF172529, 0xFF22343A, 0xFF35545A, 0xFF5B4930,
            0xFFECF5F4, 0xFF9FB0B2, 0xFFD7A94A, 0xFF4F4028, 0xFF596569),
        preset("embergear_dawn", "Embergear Dawn", true, "embergear_night",
            0x88445B60, 0xFFF1EBDD, 0xFF4F787C, 0xFF29474C,
            0xFFFFFFF8, 0xFFDDE7E4, 0xFFBDD9D4, 0xFFF0D899,
            0xFF172528, 0xFF5D6F70, 0xFFB77B27, 0xFFE9D5A8, 0xFF929D99),
        preset("dreamloom_night", "Dreamloom Night", false, "dreamloom_day",
            0xC0080610, 0xFF120C1B, 0xFF9E5DE7, 0xFF29123E,
            0xFF21112F, 0xFF301742, 0xFF55306F, 0xFF6E3A91,
            0xFFF7EDFF, 0xFFC9AEE0, 0xFFD986FF, 0xFF48205E, 0xFF665A70),
        preset("dreamloom_day", "Dreamloom Day", true, "dreamloom_night",
            0x88755288, 0xFFFFF5FF, 0xFF9A59B5, 0xFF6B327F,
            0xFFFFFFFF, 0xFFF2DDF5, 0xFFE7BEEB, 0xFFD9A6E4,
            0xFF32153B, 0xFF795781, 0xFFB64FC8, 0xFFF0C7F5, 0xFFA48BA8),
        preset("tarnished_forge", "Tarnished Forge", false, "drafting_sky",
            0xC0100804, 0xFF21130D, 0xFFCF7645, 0xFF3A2015,
            0xFF2D1A12, 0xFF42261A, 0xFF68402D, 0xFF75442C,
            0xFFFFEBDD, 0xFFD3AE98, 0xFFF09A5C, 0xFF5D321E, 0xFF75645A),
        preset("drafting_sky", "Drafting Sky", true, "tarnished_forge",
            0x88747C83, 0xFFF1F4F1, 0xFF3F7193, 0xFF244F70,
            0xFFFFFFFF, 0xFFD8E5EB, 0xFFB7D0DD, 0xFFC5DFEA,
            0xFF102D42, 0xFF5D7380, 0xFFC36D3E, 0xFFF1C5A9, 0xFF8A9AA0),
        preset("abyssal_tide", "Abyssal Tide", false, "seafoam_atrium",
            0xC0011018, 0xFF061E29, 0xFF17B7C8, 0xFF073848,
            0xFF0A2935, 0xFF0D3A48, 0xFF145568, 0xFF167287,
            0xFFE8FCFF, 0xFF9AC9D1, 0xFF35D7E8, 0xFF125566, 0xFF506F75),
        preset("seafoam_atrium", "Seafoam Atrium", true, "abyssal_tide",
            0x885B8794, 0xFFEAFBFC, 0xFF218FA0, 0xFF2B6975,
            0xFFFFFFFF, 0xFFD4F1F3, 0xFFB2E4E8, 0xFF9ADDE4,
            0xFF12383D, 0xFF567A7E, 0xFF00AFC4, 0xFFBCECF0, 0xFF87A6A9),
        preset("cinderhall", "Cinderhall", false, "parchment_ember",
            0xC00E0504, 0xFF1B0E0D, 0xFFB8322D, 0xFF351311,
            0xFF291311, 0xFF3B1A16, 0xFF66231E, 0xFF7D2B23,
            0xFFFFECE8, 0xFFD6AAA3, 0xFFFF5C45, 0xFF5E211A, 0xFF705C59),
        preset("parchment_ember", "Parchment Ember", true, "cinderhall",
            0x887B655D, 0xFFFFF2DF, 0xFFA83931, 0xFF6B2C25,
            0xFFFFFAEF, 0xFFF2DDC4, 0xFFE9C5A8, 0xFFF4B99D,
            0xFF3B1712, 0xFF815E54, 0xFFD94B37, 0xFFF3C0A6, 0xFFA99589),
        preset("vesper_bloom", "Vesper Bloom", false, "lavender_haze",
            0xD0020009, 0xFF0B0715, 0xFF7847D9, 0xFF1A1033,
            0xFF150D26, 0xFF24143B, 0xFF3E2263, 0xFF513078,
            0xFFF3EDFF, 0xFFB6A4D1, 0xFFC35CFF, 0xFF432159, 0xFF5D536B),
        preset("lavender_haze", "Lavender Haze", true, "vesper_bloom",
            0x88766B8D, 0xFFF4F0FF, 0xFF7056AE, 0xFF4D3A7B,
            0xFFFFFFFF, 0xFFE2DAF3, 0xFFCFC0EB, 0xFFDAB8EF,
            0xFF24183D, 0xFF6D5C84, 0xFF9C47D0, 0xFFE8C8F5, 0xFF9990A5),
        preset("mosslight_evening", "Mosslight Evening", false, "meadowglass",
            0xC0060D18, 0xFF102019, 0xFF4F8C42, 0xFF183829,
            0xFF1A3023, 0xFF284833, 0xFF3E684A, 0xFF557A45,
            0xFFF0F7E9, 0xFFAEC4AD, 0xFF7DBB50, 0xFF3C5E32, 0xFF647268),
        preset("meadowglass", "Meadowglass", true, "mosslight_evening",
            0x886B9BD0, 0xFFF0F5E8, 0xFF568B46, 0xFF477A3B,
            0xFFFFFFFF, 0xFFDCE9CF, 0xFFC5DDB5, 0xFFD2E7A9,
            0xFF20351D, 0xFF60705A, 0xFF69A743, 0xFFC9DDAF, 0xFF98A38F),
        preset("ashen_crucible", "Ashen Crucible", false, "ivory_cinder",
            0xD00E0203, 0xFF21090A, 0xFF9D2D24, 0xFF3B0E0E,
            0xFF301011, 0xFF481717, 0xFF6B2421, 0xFF7A3328,
            0xFFFFE8D8, 0xFFD6A79A, 0xFFFF6A36, 0xFF64251B, 0xFF745B56),
        preset("ivory_cinder", "Ivory Cinder", true, "ashen_crucible",
            0x888A4D42, 0xFFF2E7DC, 0xFF9C3F32, 0xFF713027,
            0xFFFFFCF5, 0xFFE5D2C4, 0xFFD7B6A6, 0xFFF1C2A4,
            0xFF3D1C18, 0xFF7D625B, 0xFFD75A34, 0xFFF0B89D, 0xFFA38E85),
        preset("starless_lagoon", "Starless Lagoon", false, "luminous_lagoon",
            0xD000080B, 0xFF05171B, 0xFF14606B, 0xFF082A31,
            0xFF092126, 0xFF0D343B, 0xFF13505A, 0xFF176773,
            0xFFE0FAF8, 0xFF8FBFBE, 0xFF1FD0C8, 0xFF105A5A, 0xFF496A6B),
        preset("luminous_lagoon", "Luminous Lagoon", true, "starless_lagoon",
            0x885A8B91, 0xFFE8F7F4, 0xFF277D82, 0xFF1E6268,
            0xFFFFFFFF, 0xFFCDE8E4, 0xFFA9D8D5, 0xFF8ED2CE,
            0xFF153C3E, 0xFF577A79, 0xFF0AB9B2, 0xFFB2E7E2, 0xFF829E9C),
        preset("violet_reliquary", "Violet Reliquary", false, "pearl_reliquary",
            0xC0090611, 0xFF181020, 0xFF8C64C7, 0xFF2D2040,
            0xFF24182F, 0xFF352347, 0xFF50386B, 0xFF67498A,
            0xFFF5EDFF, 0xFFC7B5D8, 0xFFB990F0, 0xFF513A69, 0xFF6D6076),
        preset("pearl_reliquary", "Pearl Reliquary", true, "violet_reliquary",
            0x88766D83, 0xFFF7F4FB, 0xFF7A64A6, 0xFF5A477D,
            0xFFFFFFFF, 0xFFE7E0EE, 0xFFD7C9E6, 0xFFE1C8F0,
            0xFF302442, 0xFF71657C, 0xFF9B70C9, 0xFFE3CDF0, 0xFFA09AA6),
        preset("moonpetal", "Moonpetal", false, "petal_dawn",
            0xC0100710, 0xFF24121F, 0xFFB84F78, 0xFF402039,
            0xFF311827, 0xFF48243A, 0xFF6C3856, 0xFF82415E,
            0xFFFFEEF5, 0xFFD7B4C3, 0xFFF07CA8, 0xFF65304A, 0xFF76616A),
        preset("petal_dawn", "Petal Dawn", true, "moonpetal",
            0x889B748A, 0xFFFFF2F7, 0xFFB65077, 0xFF803A59,
            0xFFFFFFFF, 0xFFF2D7E2, 0xFFE9BCCF, 0xFFF4C5D8,
            0xFF451D2E, 0xFF865E70, 0xFFE56798, 0xFFF5C5D8, 0xFFAA8D99),
        preset("verdigris_vault", "Verdigris Vault", false, "brass_patina",
            0xC0060E0D, 0xFF12211F, 0xFF987148, 0xFF263C38,
            0xFF1C302D, 0xFF2C4641, 0xFF45645D, 0xFF625842,
            0xFFF1F1E7, 0xFFB3BDB7, 0xFFB98752, 0xFF51432F, 0xFF65716E),
        preset("brass_patina", "Brass Patina", true, "verdigris_vault",
            0x887F806F, 0xFFF0EEE3, 0xFF6D8179, 0xFF49645E,
            0xFFFFFFFF, 0xFFDCE2DA, 0xFFC4D4CD, 0xFFE4D0AA,
            0xFF26332F, 0xFF66736E, 0xFFC47A45, 0xFFE8C5A1, 0xFF989E96),
        preset("plumveil_midnight", "Plumveil Midnight", false, "plumveil_pastel",
            0xD0060310, 0xFF130A20, 0xFF8654C7, 0xFF261440,
            0xFF1E102E, 0xFF2E1745, 0xFF4E2A70, 0xFF64328B,
            0xFFFFF1FF, 0xFFD6B5DF, 0xFFFF73D1, 0xFF5E2457, 0xFF6C5A75),
        preset("plumveil_pastel", "Plumveil Pastel", true, "plumveil_midnight",
            0x888D7297, 0xFFFFF4FD, 0xFF9259B1, 0xFF6A3D82,
            0xFFFFFFFF, 0xFFF0DCF5, 0xFFE1C2EA, 0xFFF2BBDD,
            0xFF381A45, 0xFF7C5D85, 0xFFE456B6, 0xFFF5C5E6, 0xFFA890AE),
        preset("crown_whisker", "Crown & Whisker", false, "gilded_cream",
            0xC00B0610, 0xFF1D1225, 0xFFC79A42, 0xFF352142,
            0xFF281933, 0xFF3A2847, 0xFF59406A, 0xFF6F543F,
            0xFFFFF1D8, 0xFFD1BFA4, 0xFFF2BE55, 0xFF5D482B, 0xFF756978),
        preset("gilded_cream", "Gilded Cream", true, "crown_whisker",
            0x888C796C, 0xFFFFF7E8, 0xFFA17643, 0xFF765631,
            0xFFFFFFFF, 0xFFF0E1C9, 0xFFE4CFAC, 0xFFF3D99C,
            0xFF3A2A1C, 0xFF7C6B58, 0xFFD39B3F, 0xFFF0D5A5, 0xFFA69A87)
    );

    /**
     * Builds a new record on every call, so changed settings apply on the next call without any
     * cache to reset. In high-contrast mode panelBorder and muted both take the text colour, and
     * disabled takes the old muted colour. All other colours are copied unchanged.
     */
    static FluffDecoTheme current() {
        FluffDecoTheme theme = preset(FluffDecoSettings.themePreset()).theme();
        if (!FluffDecoSettings.highContrast()) {
            return theme;
        }
        return new FluffDecoTheme(theme.backdrop(), theme.panel(), theme.text(), theme.header(),
            theme.surface(), theme.surfaceAlt(), theme.hover(), theme.selected(),
            theme.text(), theme.text(), theme.accent(), theme.accentSoft(), theme.muted());
    }

    /**
     * Exposes the immutable List.of table, so callers can iterate it but any attempt to add or
     * remove entries throws.
     */
    static List<Preset> presets() {
        return PRESETS;
    }

    /**
     * Does a linear search by exact id. A null or unmatched id never equals a preset id, so it
     * resolves to the first preset rather than throwing; callers always get a usable preset.
     */
    static Preset preset(String id) {
        return PRESETS.stream().filter(preset -> preset.id().equals(id)).findFirst().orElse(PRESETS.getFirst());
    }

    /**
     * Because lookup falls back to the first preset, an unknown id yields that preset's partner,
     * "embergear_dawn", rather than null.
     */
    static String oppositePreset(String id) {
        return preset(id).opposite();
    }

    /**
     * Uses a luminance below 150 (out of 0 to 255) to mean the header is dark and needs near-white
     * text. For example, header 0xFF1C3034 gives (28*299 + 48*587 + 52*114) / 1000 = 42, so
     * 0xFFF6FAFA is used.
     */
    int headerText() {
        return luminance(header) < 150 ? 0xFFF6FAFA : text;
    }

    /**
     * Applies the same brightness test as headerText, but swaps in a softer pale colour for
     * secondary header text instead of the theme's muted colour.
     */
    int headerMuted() {
        return luminance(header) < 150 ? 0xFFC2D1D1 : muted;
    }

    /**
     * Computes integer luma with the 0.299/0.587/0.114 weights scaled by 1000. Alpha is ignored,
     * since only bits 0 to 23 are read. The result ranges from 0 to 255, and the sum cannot
     * overflow an int.
     */
    private static int luminance(int color) {
        return ((color >>> 16 & 0xFF) * 299
            + (color >>> 8 & 0xFF) * 587
            + (color & 0xFF) * 114) / 1000;
    }

    /**
     * Has the same name as the public lookup, but the two never clash because of their different
     * arity. Colour arguments are passed straight through in record order, so reordering record
     * components means reordering every row of the table.
     */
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
     * Pairs a theme with its metadata. id is the key matched by lookup and stored in settings,
     * opposite must be another preset's id, and light marks which half of the pair this is.
     */
    record Preset(String id, String name, boolean light, String opposite, FluffDecoTheme theme) {
    }
}
