/*
 * Checks how FluffDeco turns creator and pack names in any case or punctuation into the keys from
 * its shipped metadata, and which keys name creative tabs.
 */
package com.pelribex.fluffdeco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class CreatorKeysTest {
    @Test
    void creatorAndPackKeysFollowTheShippedMetadata() {
        // Running no commands only makes sure the game is booted and the metadata loaded.
        TestGame.run();
        // Key or display name, in any case or punctuation, resolve to the metadata key.
        assertEquals("FluffDeco", FluffDeco.creatorKey("fluff_deco"));
        assertEquals("FluffDeco", FluffDeco.creatorKey("Fluff Deco"));
        assertEquals("mr_fluff", FluffDeco.creatorKey("Mr. Fluff!"));
        assertEquals("someone_else", FluffDeco.creatorKey("Someone Else"));
        // A blank name falls back to the other key.
        assertEquals("other", FluffDeco.creatorKey(" "));
        assertEquals("Fluff Deco", FluffDeco.creatorName("fluffdeco"));
        assertEquals("Someone Else", FluffDeco.creatorName("someone_else"));
        assertTrue(FluffDeco.sameCreator("FLUFF-DECO", "FluffDeco"));

        // A pack's display name resolves to its key inside its creator, and a key back to its
        // display name.
        assertEquals("Seating", FluffDeco.packKey("FluffDeco", "comfy seating"));
        assertEquals("Comfy Seating", FluffDeco.packName("FluffDeco", "Seating"));
        assertEquals("Kitchen", FluffDeco.packName("FluffDeco", "kitchen"));
        assertEquals("garden_tools", FluffDeco.packKey("Mr. Fluff!", "Garden Tools"));
        assertTrue(FluffDeco.samePack("FluffDeco", "Comfy Seating", "seating"));

        // The metadata key, not the display name, names the tab.
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath(FluffDeco.MOD_ID, "mr_fluff")));
        // The mod's own creator tab is registered under its metadata key as well.
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath(FluffDeco.MOD_ID, "fluffdeco")));
    }
}
