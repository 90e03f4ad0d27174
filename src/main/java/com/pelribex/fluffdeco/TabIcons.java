/*
 * Registers one plain item for each distinct creative-tab icon name used by the imported block and
 * item definitions. It then lets callers get that item's stack by icon name. The static map is
 * filled only by register, so stack returns its fallback for every name until register has run.
 */
package com.pelribex.fluffdeco;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

final class TabIcons {
    /**
     * Several icon names can point to the same item when they sanitize to the same id.
     */
    private static final Map<String, DeferredItem<Item>> ICONS = new LinkedHashMap<>();

    private TabIcons() {
    }

    static void register(DeferredRegister.Items items, List<ImportedDefinition> features, List<ImportedItemDefinition> itemFeatures) {
        Set<String> icons = new LinkedHashSet<>();
        // Null and blank icon names are dropped.
        features.forEach(feature -> add(icons, feature.creator_icon()));
        itemFeatures.forEach(feature -> add(icons, feature.creator_icon()));
        // Sorting makes registration order independent of feature order. Names that give the same
        // id share its one item.
        Map<String, DeferredItem<Item>> byId = new LinkedHashMap<>();
        icons.stream()
            .sorted()
            .forEach(icon -> ICONS.put(icon, byId.computeIfAbsent(id(icon), id -> items.register(id, () -> new Item(new Item.Properties())))));
    }

    static ItemStack stack(String icon, ItemStack fallback) {
        DeferredItem<Item> item = ICONS.get(icon);
        // Unknown names give the caller's fallback stack.
        return item == null ? fallback : item.get().getDefaultInstance();
    }

    private static void add(Set<String> icons, String icon) {
        if (icon != null && !icon.isBlank()) {
            icons.add(icon);
        }
    }

    private static String id(String icon) {
        // Example: "Oak Chairs!" becomes "oak_chairs_". Trimming the outer underscores leaves
        // "tab_icon_oak_chairs".
        return "tab_icon_" + icon.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]+", "_").replaceAll("^_+|_+$", "");
    }
}
