/*
 * Drives each FluffDeco screen through TestGame's scripted input in a 427x240 window. Each test
 * opens a screen from its command, key binding or button and checks that a click does its work:
 * giving items, opening a link, saving settings or switching screens. The static helpers reset,
 * slot and widgets are shared with ScreenRulesTest. reset returns the shared game and every
 * setting to defaults, and each test calls it at its start and end, so the tests do not depend on
 * each other's order. Clicks are window coordinates, so they hold only for the window size and
 * skyfoundry style that reset sets.
 */
package com.pelribex.fluffdeco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

/** Issue 8: each screen opened from its command, key or button, and a click doing its work (window 427x240). */
class ScreensTest {
    static Minecraft mc() { return Minecraft.getInstance(); }

    /** The default settings, no screen, creative, an empty inventory and the default window. */
    static void reset() {
        TestGame.run();
        // Closes any open screen before the window, game-mode and inventory commands, so every
        // test starts with no screen open.
        mc().setScreen(null);
        TestGame.run("screen 427 240", "/gamemode creative", "/clear");
        FluffDecoSettings.applyThemePreset("embergear_night");
        FluffDecoSettings.applyUiStyle("skyfoundry");
        while (FluffDecoSettings.browserSort() != FluffDecoSortMode.CREATOR) FluffDecoSettings.cycleBrowserSort(1);
        if (FluffDecoSettings.highContrast()) FluffDecoSettings.toggleHighContrast();
        if (FluffDecoSettings.compactGrid()) FluffDecoSettings.toggleCompactGrid();
        if (FluffDecoSettings.infiniteScroll()) FluffDecoSettings.toggleInfiniteScroll();
        if (!FluffDecoSettings.giveToInventory()) FluffDecoSettings.toggleGiveToInventory();
        FluffDecoSettings.setGiveAmount(64);
        FluffDecoSettings.setLiveRgb(false);
        FluffDecoSettings.setOpalLightRadius(128);
        FluffDecoSettings.setOpalLightVertical(64);
        while (FluffDecoSettings.themePreviewColumns() != 6) FluffDecoSettings.cycleThemePreviewColumns(1);
        while (FluffDecoSettings.themePreviewRows() != 6) FluffDecoSettings.cycleThemePreviewRows(1);
    }

    /**
     * Describes an inventory slot as "count id", or as "empty", which is the form the assertions
     * compare against.
     */
    static String slot(int slot) {
        ItemStack stack = mc().player.getInventory().getItem(slot);
        return stack.isEmpty() ? "empty" : stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    /**
     * The open screen's children as one string, searched for button labels; it throws if no screen
     * is open, because mc().screen is then null.
     */
    static String widgets() { return mc().screen.children().toString(); }

    @Test
    void browserGivesTheChosenColourOfAFamilyByTheDeliverySetting() {
        reset();
        TestGame.run("/fluffdeco", "click 100 81", "click 100 144"); // the third creator in the selector
        assertTrue(widgets().contains("\"Mr. Fluff!  ▾\""), widgets());
        TestGame.run("click 100 81", "click 100 104", "click 60 55", "type sofa");
        // One card for the three sofas; it opens the dye chooser: Base, Light Blue, Red.
        TestGame.run("click 84 118", "click 42 118", "click 160 119", "click 42 118", "click 250 119");
        // The sofa card is followed each time by a colour in the dye chooser, giving one full
        // stack per chosen colour; the base sofa was never chosen, so slot 2 stays empty.
        assertEquals(List.of("64 fluffdeco:sofa_light_blue", "64 fluffdeco:sofa_red", "empty"), List.of(slot(0), slot(1), slot(2)));

        // With delivery set to drop and an amount of 5, the chosen stack spawns as a single item
        // entity rather than entering the inventory.
        FluffDecoSettings.toggleGiveToInventory();
        FluffDecoSettings.setGiveAmount(5);
        TestGame.run("/clear", "click 42 118", "click 70 119");
        assertEquals("empty", slot(0));
        var player = mc().player;
        List<ItemEntity> drops = player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(3), entity -> true);
        assertEquals(1, drops.size());
        assertEquals("5 fluffdeco:sofa", drops.get(0).getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(drops.get(0).getItem().getItem()));
        // The drop spawns 0.75 above the top of the player's bounding box.
        assertEquals(player.getY() + player.getBbHeight() + 0.75, drops.get(0).getY(), 1e-6);
        // Discarding the drop keeps it out of the survival check below and out of later tests.
        drops.get(0).discard();

        // Outside creative the give is refused with a message, and nothing is dropped.
        TestGame.run("/gamemode survival");
        assertTrue(TestGame.output("click 42 118", "click 70 119").contains("Creative mode is required to get FluffDeco content."));
        assertTrue(player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(3), entity -> true).isEmpty());
        reset();
    }

    @Test
    void creatorDirectoryOpensLinksAndAPackInTheBrowser() {
        reset();
        TestGame.run("/fluffdeco creators");
        assertInstanceOf(CreatorDirectoryScreen.class, mc().screen);
        // The card's link is checked through the "[open uri]" line that the click writes to the
        // captured output.
        assertTrue(TestGame.output("click 233 132").contains("[open uri] https://fluffdeco.example"));
        // The search finds Mr. Fluff! by his pack; its card opens the browser filtered to it.
        TestGame.run("click 60 55", "type extras", "click 233 132");
        assertInstanceOf(FluffDecoScreen.class, mc().screen);
        // The browser opens with both selectors already set to that creator and pack, so the first
        // card is the statue.
        assertTrue(widgets().contains("\"Mr. Fluff!  ▾\"") && widgets().contains("\"Extras  ▾\""), widgets());
        TestGame.run("click 42 118");
        assertEquals("64 fluffdeco:fluff_statue", slot(0));
        reset();
    }

    @Test
    void settingsFromKeyBrowserAndModsListKeepWhatIsSet() throws Exception {
        reset();
        // From the settings key, the click at 130 80 selects embergear_dawn.
        TestGame.run("key Open FluffDeco Settings", "click 130 80");
        assertEquals("embergear_dawn", FluffDecoSettings.themePreset());
        // The second tab and a style choice switch to blockbound_catalog; the screen is rebuilt in
        // that style.
        TestGame.run("click 210 46", "click 100 155");
        assertEquals("blockbound_catalog", FluffDecoSettings.uiStyle());
        TestGame.run("click 330 46"); // Give & Lighting, rebuilt in the new style
        assertTrue(widgets().contains("Give Amount"), widgets());
        // Closing the screen and restoring skyfoundry puts the widgets back where the next script
        // expects them.
        mc().setScreen(null);
        FluffDecoSettings.applyUiStyle("skyfoundry");
        // press 259 is GLFW backspace, which clears the field's digits before typing. The radius
        // typed as 5000 is saved clamped to 2048, and the last click closes the screen and writes
        // the file.
        TestGame.run("key Open FluffDeco Settings", "click 330 46", "click 100 107", "press 259", "press 259", "type 5",
            "click 100 143", "click 300 133", "press 259", "press 259", "press 259", "type 5000", "click 210 217");
        assertEquals(null, mc().screen);
        // The saved file holds values from both visits, so the theme chosen on the first visit was
        // kept across the style switch.
        String file = Files.readString(TestGame.configFile("fluffdeco.properties"));
        assertTrue(file.contains("giveAmount=5") && file.contains("giveToInventory=false") && file.contains("opalLightRadius=2048")
            && file.contains("themePreset=embergear_dawn"), file);

        // The browser's settings button opens the config screen, and escape goes back to the
        // browser rather than to no screen.
        TestGame.run("/fluffdeco", "click 370 55");
        assertInstanceOf(FluffDecoConfigScreen.class, mc().screen);
        TestGame.run("esc");
        assertInstanceOf(FluffDecoScreen.class, mc().screen);
        // The mods list reaches the same screen through the IConfigScreenFactory extension the mod
        // container holds.
        IConfigScreenFactory factory = ModLoader.containers().get(FluffDeco.MOD_ID).getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        assertInstanceOf(FluffDecoConfigScreen.class, factory.createScreen(mc(), null));
        reset();
    }

    @Test
    @SuppressWarnings("unchecked")
    void titleButtonsOpenCreditsWithDefaultFacesAndDiscord() throws Exception {
        reset();
        System.setProperty("https.proxyHost", "127.0.0.1"); // the profile lookups cannot be reached
        System.setProperty("https.proxyPort", "9");
        try {
            mc().setScreen(new TitleScreen());
            TestGame.run("screen 480 270");
            // On the title screen, one added button writes the chat invite link and the other
            // opens the credits screen.
            assertTrue(TestGame.output("click 290 240").contains("[open uri] https://chat.example/invite"));
            TestGame.run("click 180 240");
            assertInstanceOf(FluffDecoCreditsScreen.class, mc().screen);
            assertTrue(TestGame.output("click 240 125").contains("[open uri] https://fluffdeco.example"));
            TestGame.run("click 180 45");
            mc().renderScreen(0, 0);
            // SKINS is a private static map from lowercase name to the pending skin, read after
            // the credits screen has been rendered once. With lookups unreachable, each entry must
            // complete within 20 seconds with the default skin for that name's offline UUID.
            var skins = FluffDecoCreditsScreen.class.getDeclaredField("SKINS");
            skins.setAccessible(true);
            for (String name : List.of("Alex", "Robin", "Sam")) {
                CompletableFuture<PlayerSkin> skin = ((Map<String, CompletableFuture<PlayerSkin>>) skins.get(null)).get(name.toLowerCase());
                assertEquals(DefaultPlayerSkin.get(UUIDUtil.createOfflinePlayerUUID(name)), skin.get(20, TimeUnit.SECONDS), name);
            }
            TestGame.run("esc");
            assertInstanceOf(TitleScreen.class, mc().screen);
        } finally {
            // System properties are JVM-wide, so the proxy is cleared even on failure, so that it
            // cannot affect later tests.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            reset();
        }
    }

    @Test
    void everyKeyMappingIsUnboundActsReportsAndWaitsForNoScreen() {
        reset();
        // The mod's mappings are found by their FluffDeco category; all 27 must start unbound.
        List<KeyMapping> ours = mc().options.keyMappings.stream().filter(mapping -> mapping.getCategory().equals("FluffDeco")).toList();
        assertEquals(27, ours.size());
        assertTrue(ours.stream().allMatch(KeyMapping::isUnbound));
        // What each does from the default settings, in the order they are registered.
        List<String> expected = List.of("FluffDeco Browser (FluffDecoScreen)", "(CreatorDirectoryScreen)", "(FluffDecoCreditsScreen)",
            "(FluffDecoConfigScreen)", "Choose Wallpaper (FluffDecoScreen)", "Theme: Embergear Dawn", "Theme: Embergear Dawn", "Theme: Gilded Cream",
            "UI: Velvet Showcase", "UI: Blockbound Catalog", "High contrast: On", "Card density: Compact", "Browsing: Infinite scroll", "Sort: A-Z",
            "Sort: Registry ID", "Theme preview columns: 7", "Theme preview columns: 5", "Theme preview rows: 7", "Theme preview rows: 5",
            "Delivery: Drop", "Give amount: 64", "Give amount: 63", "Live RGB: On", "Opal horizontal range: 144", "Opal horizontal range: 112",
            "Opal vertical range: 72", "Opal vertical range: 56");
        // Each key is pressed from the default settings, and reset undoes its effect before the
        // next, so every expected entry is one step from a default. For example, the horizontal
        // range goes 128 ± 16 to 144 or 112, and the give amount, already at its cap of 64, stays
        // 64 going up and drops to 63 going down. Entries with a bracket name the screen that
        // should open; the others are action-bar messages.
        for (int index = 0; index < ours.size(); index++) {
            String out = TestGame.output("key " + ours.get(index).getName()), want = expected.get(index);
            assertTrue(out.contains(want.contains("(") ? want : "[action bar] " + want), ours.get(index).getName() + ": " + out);
            reset();
        }
        // With the browser open, key presses do nothing: no message, no new screen, and the theme
        // is left unchanged.
        TestGame.run("/fluffdeco");
        String out = TestGame.output("key Next Theme", "key Open FluffDeco Credits");
        assertFalse(out.contains("[action bar]") || out.contains("[screen]"), out);
        assertEquals("embergear_night", FluffDecoSettings.themePreset());
        reset();
    }
}
