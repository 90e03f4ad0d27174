/*
 * Lists the five browser sort modes, each with the id stored in the settings file and a display
 * label; offset steps through declaration order with wraparound and fromId maps a stored id back,
 * defaulting to CREATOR.
 */
package com.pelribex.fluffdeco;

import java.util.List;

enum FluffDecoSortMode {
    CREATOR("creator", "Creator"),
    NAME_ASC("name_asc", "A-Z"),
    NAME_DESC("name_desc", "Z-A"),
    PACK("pack", "Pack"),
    REGISTRY_ID("registry_id", "Registry ID");

    private static final List<FluffDecoSortMode> VALUES = List.of(values());
    private final String id;
    private final String label;

    FluffDecoSortMode(String id, String label) {
        this.id = id;
        this.label = label;
    }

    String id() {
        return id;
    }

    String label() {
        return label;
    }

    FluffDecoSortMode offset(int direction) {
        int current = VALUES.indexOf(this);
        // floorMod wraps both ways, e.g. CREATOR with direction -1 gives REGISTRY_ID.
        return VALUES.get(Math.floorMod(current + direction, VALUES.size()));
    }

    static FluffDecoSortMode fromId(String id) {
        return VALUES.stream()
                .filter(mode -> mode.id.equals(id))
                .findFirst()
                .orElse(CREATOR);
    }
}
