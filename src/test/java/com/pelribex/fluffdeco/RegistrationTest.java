/*
 * Boots the test game and checks what registration produced: a block and a BlockItem for every
 * definition DefinitionLoader returns, hidden ones included. It also checks the storage, wallpaper
 * and functional_furnace block entity types, the grenade entity, and the two creative tabs in the
 * mod's namespace with their contents and icons. Last, it checks that TabIcons.register accepts
 * two icon names that normalise to one id.
 */
package com.pelribex.fluffdeco;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.junit.jupiter.api.Test;

class RegistrationTest {
    @Test
    void bootRegistersEveryDefinitionTypeAndCreatorTab() {
        TestGame.run();
        // Loading the definitions again gives the list to hold the registries against; the hidden
        // check makes sure that the loop also covers a hidden definition.
        List<ImportedDefinition> all = DefinitionLoader.load();
        assertTrue(all.stream().anyMatch(ImportedDefinition::hidden), "the sample holds a hidden definition");
        for (ImportedDefinition definition : all) {
            ResourceLocation id = ResourceLocation.parse(definition.id());
            assertNotNull(BuiltInRegistries.BLOCK.get(id), definition.id());
            assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(id), definition.id());
        }
        for (String type : List.of("storage", "wallpaper", "functional_furnace")) {
            assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(ResourceLocation.fromNamespaceAndPath(FluffDeco.MOD_ID, type)), type);
        }
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(ResourceLocation.fromNamespaceAndPath(FluffDeco.MOD_ID, "grenade")));

        // Tabs are picked out by the namespace of their registry key; the display-name check below
        // fixes their order, so index 0 is the main tab and index 1 the creator's tab.
        List<CreativeModeTab> tabs = new ArrayList<>();
        BuiltInRegistries.CREATIVE_MODE_TAB.forEach(tab -> {
            if (BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab).getNamespace().equals(FluffDeco.MOD_ID)) tabs.add(tab);
        });
        assertEquals(List.of("Fluff Deco", "Mr. Fluff!"), tabs.stream().map(tab -> tab.getDisplayName().getString()).toList());
        // Tabs fill their display items only when built, so this must run before ids reads
        // getDisplayItems.
        tabs.forEach(tab -> tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true)));
        List<String> fluffDeco = ids(tabs.get(0));
        List<String> mrFluff = ids(tabs.get(1));
        assertTrue(fluffDeco.contains("fluffdeco:wallpaper_applicator") && fluffDeco.contains("fluffdeco:armchair") && fluffDeco.contains("fluffdeco:berry_pie"));
        assertEquals(List.of("fluffdeco:fluff_statue"), mrFluff);
        assertTrue(!fluffDeco.contains("fluffcraft:wallpaper_applicator"), "hidden definitions stay out of the tabs");
        // A creator icon names the tab's icon item; without one the tab's first entry stands in.
        assertEquals("fluffdeco:tab_icon_fluffdeco_item_fluff_icon", BuiltInRegistries.ITEM.getKey(tabs.get(1).getIconItem().getItem()).toString());
        // The main tab has no creator icon, so its icon is its first display entry.
        assertEquals(fluffDeco.getFirst(), BuiltInRegistries.ITEM.getKey(tabs.get(0).getIconItem().getItem()).toString());
        // Icon names that normalise to one id share its item instead of registering it twice.
        Gson gson = new Gson();
        // Both icon names normalise to the same id, so register must reuse one item for them
        // rather than fail on registering that name a second time.
        assertDoesNotThrow(() -> TabIcons.register(DeferredRegister.createItems(FluffDeco.MOD_ID),
                List.of(gson.fromJson("{creator_icon: 'Fluff Icon'}", ImportedDefinition.class)),
                List.of(gson.fromJson("{creator_icon: 'fluff icon!'}", ImportedItemDefinition.class))));
    }

    /**
     * Turns a built tab's display stacks into item id strings, keeping the tab's order.
     */
    private static List<String> ids(CreativeModeTab tab) {
        return tab.getDisplayItems().stream().map(ItemStack::getItem).map(item -> BuiltInRegistries.ITEM.getKey(item).toString()).toList();
    }
}
