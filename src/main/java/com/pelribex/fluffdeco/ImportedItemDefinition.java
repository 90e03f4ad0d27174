/*
 * Holds one imported item's settings as a record with snake_case components, plus small accessors
 * that replace missing or blank values with defaults. Nested records describe each effect,
 * enchantment, attribute and tooltip line.
 */
package com.pelribex.fluffdeco;

import java.util.List;

record ImportedItemDefinition(
    String id,
    String display_name,
    String type,
    String creator,
    String pack,
    String creator_icon,
    String pack_icon,
    String texture,
    String model,
    int max_stack,
    int nutrition,
    float saturation,
    boolean always_eat,
    String tier,
    float attack_damage,
    float attack_speed,
    String armor_material,
    String armor_slot,
    int durability,
    float explosion_power,
    boolean terrain_damage,
    List<Effect> effects,
    List<Enchantment> enchantments,
    List<Attribute> attributes,
    List<String> item_tags,
    List<Tooltip> tooltips
) {
    /**
     * A null or blank display name falls back to the id.
     */
    String displayName() { return display_name == null || display_name.isBlank() ? id : display_name; }
    /**
     * Lower-cased with the default locale; null or blank becomes "item".
     */
    String itemType() { return type == null || type.isBlank() ? "item" : type.toLowerCase(); }
    /**
     * 0, which is also what an absent int holds, means 64, and anything else is clamped to 1..99;
     * for example 150 becomes 99 and -5 becomes 1.
     */
    int stackSize() { return Math.max(1, Math.min(99, max_stack == 0 ? 64 : max_stack)); }
    /**
     * A null list becomes an empty immutable list, so callers can iterate without null checks.
     */
    List<Effect> effectEntries() { return effects == null ? List.of() : effects; }
    List<Enchantment> enchantmentEntries() { return enchantments == null ? List.of() : enchantments; }
    List<Attribute> attributeEntries() { return attributes == null ? List.of() : attributes; }
    List<Tooltip> tooltipLines() { return tooltips == null ? List.of() : tooltips; }

    record Effect(String id, int duration, int amplifier, float chance) {}
    record Enchantment(String id, int level) {}
    record Attribute(String id, double amount, String operation, String slot) {}
    /**
     * color is a boxed Integer so that no color (null) differs from 0, which is black.
     */
    record Tooltip(String label, String value, Integer color) {}
}
