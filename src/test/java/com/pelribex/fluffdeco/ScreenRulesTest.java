/*
 * Tests the settings rules the screens rely on. FluffDecoSettings loads the properties file with
 * clamping, fallbacks and a live-RGB migration; setters clamp and preview counts wrap; browser
 * sorts and paging order the cards; theme and UI style lookups fall back and pair light with dark.
 * start writes a file and calls the private load by reflection. The tests restore defaults through
 * ScreensTest.reset so that the shared game is left as the other tests expect.
 */
package com.pelribex.fluffdeco;

import static com.pelribex.fluffdeco.ScreensTest.reset;
import static com.pelribex.fluffdeco.ScreensTest.slot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Issue 8: the rules behind the screens (settings file, sort orders, theme and style fallbacks). */
class ScreenRulesTest {
    /** Writes the settings file and loads it as the next start does. */
    static void start(String file) throws Exception {
        // Boots first so the config file path exists, then runs the private load, which is reached
        // only through reflection.
        TestGame.run();
        Files.writeString(TestGame.configFile("fluffdeco.properties"), file);
        Method load = FluffDecoSettings.class.getDeclaredMethod("load");
        load.setAccessible(true);
        load.invoke(null);
    }

    /** The settings file in the game directory (set by the boot). */

    @Test
    void settingsLoadClampsFallsBackAndMigrates() throws Exception {
        try {
            // Out-of-range and unreadable values: radius 9000 clamps to 2048, vertical -3 to 0,
            // columns 10 to 8, rows "x" falls back to 6 and giveAmount 0 rises to 1; the old theme
            // and style ids map to abyssal_tide and blockbound_catalog.
            start("rgbModeVersion=1\nliveRgb=true\nopalLightRadius=9000\nopalLightVertical=-3\nthemePreset=ocean_depth\nuiStyle=pixel_catalog\n"
                + "browserSort=name_desc\nthemePreviewColumns=10\nthemePreviewRows=x\ngiveAmount=0\ngiveToInventory=false\ninfiniteScroll=true\n");
            assertFalse(FluffDecoSettings.liveRgb(), "files before RGB mode 2 load with live RGB off");
            assertEquals(List.of(2048, 0, 8, 6, 1), List.of(FluffDecoSettings.opalLightRadius(), FluffDecoSettings.opalLightVertical(),
                FluffDecoSettings.themePreviewColumns(), FluffDecoSettings.themePreviewRows(), FluffDecoSettings.giveAmount()));
            assertEquals(List.of("abyssal_tide", "blockbound_catalog", "name_desc"),
                List.of(FluffDecoSettings.themePreset(), FluffDecoSettings.uiStyle(), FluffDecoSettings.browserSort().id()));
            assertTrue(!FluffDecoSettings.giveToInventory() && FluffDecoSettings.infiniteScroll());
            // Loading an old file also writes it back, so the stored file now carries version 2,
            // live RGB off and the clamped radius.
            String migrated = Files.readString(TestGame.configFile("fluffdeco.properties"));
            assertTrue(migrated.contains("rgbModeVersion=2") && migrated.contains("liveRgb=false") && migrated.contains("opalLightRadius=2048"), migrated);

            // Each load starts from defaults, not from the last load's values: the radius is
            // absent here, so it reads 128 again. Custom with lightTheme gives embergear_dawn,
            // unknown style and sort fall back to skyfoundry and creator, and an unreadable give
            // amount falls back to 64.
            start("rgbModeVersion=2\nliveRgb=true\nthemePreset=custom\nlightTheme=true\nuiStyle=nope\nbrowserSort=nope\ngiveAmount=x\n");
            assertTrue(FluffDecoSettings.liveRgb());
            assertEquals(List.of("embergear_dawn", "skyfoundry", "creator", "64", "128"), List.of(FluffDecoSettings.themePreset(),
                FluffDecoSettings.uiStyle(), FluffDecoSettings.browserSort().id(), "" + FluffDecoSettings.giveAmount(), "" + FluffDecoSettings.opalLightRadius()));
            // An unknown preset without lightTheme falls back to the dark default.
            start("themePreset=unknown\n");
            assertEquals("embergear_night", FluffDecoSettings.themePreset());
        } finally {
            // Restores defaults even when an assertion fails, so later tests don't inherit the
            // loaded values.
            reset();
        }
    }

    @Test
    void settersClampAndPreviewCountsWrap() {
        reset();
        // Each setter clamps: 100 gives 64, 600 gives 512 and -1 gives 0.
        FluffDecoSettings.setGiveAmount(100);
        FluffDecoSettings.setOpalLightVertical(600);
        FluffDecoSettings.setOpalLightRadius(-1);
        assertEquals(List.of(64, 512, 0), List.of(FluffDecoSettings.giveAmount(), FluffDecoSettings.opalLightVertical(), FluffDecoSettings.opalLightRadius()));
        FluffDecoSettings.cycleThemePreviewColumns(2); // 6 -> 8
        // Columns run from 2 to 8 and wrap at both ends: 8 + 1 gives 2, and 2 - 1 gives 8.
        FluffDecoSettings.cycleThemePreviewColumns(1);
        assertEquals(2, FluffDecoSettings.themePreviewColumns());
        FluffDecoSettings.cycleThemePreviewColumns(-1);
        assertEquals(8, FluffDecoSettings.themePreviewColumns());
        FluffDecoSettings.cycleThemePreviewRows(-3); // 6 -> 3
        // Rows wrap below 3: 3 - 1 gives 8.
        FluffDecoSettings.cycleThemePreviewRows(-1);
        assertEquals(8, FluffDecoSettings.themePreviewRows());
        reset();
    }

    @Test
    void browserSortPagesAndScrollOrderTheCards() {
        // "ta": Anvil Stand (Fluff Deco, Kitchen), Tall Lamp (Fluff Deco, Lighting), Fluff Statue (Mr. Fluff!, Extras).
        List<List<String>> orders = List.of(List.of("anvil_stand", "tall_lamp", "fluff_statue"), List.of("anvil_stand", "fluff_statue", "tall_lamp"),
            List.of("tall_lamp", "fluff_statue", "anvil_stand"), List.of("fluff_statue", "anvil_stand", "tall_lamp"),
            List.of("anvil_stand", "fluff_statue", "tall_lamp"));
        // reset leaves the sort at CREATOR, so each mode index is an offset from it; mode 0 is
        // CREATOR itself.
        for (int mode = 0; mode < orders.size(); mode++) {
            reset();
            FluffDecoSettings.cycleBrowserSort(mode);
            // Clicking the cards in turn fills the inventory in their order.
            TestGame.run("/fluffdeco", "click 60 55", "type ta", "click 42 118", "click 84 118", "click 126 118", "click 168 118");
            // The three cards give three full stacks in the sort's order; the fourth click finds
            // no card, so slot 3 stays empty.
            assertEquals(orders.get(mode).stream().map(id -> "64 fluffdeco:" + id).toList() + " empty", List.of(slot(0), slot(1), slot(2)) + " " + slot(3));
        }
        reset(); // 9 cards a row, 2 rows a page: page 2 starts with the 19th family, a scroll row with the 10th
        // The click at 392 214 turns to page 2, whose first card is then taken; after infinite
        // scroll is switched on, one scroll step brings the 10th family's card to the same spot.
        TestGame.run("/fluffdeco", "click 392 214", "click 42 118");
        FluffDecoSettings.toggleInfiniteScroll();
        TestGame.run("/fluffdeco", "scroll 200 150 -1", "click 42 118");
        // The amount is cut to the stack size (a helmet: 1).
        assertEquals(List.of("1 fluffdeco:fluff_hat", "64 fluffdeco:garden_trapdoor"), List.of(slot(0), slot(1)));
        // Stepping back from CREATOR wraps round to REGISTRY_ID.
        assertEquals(FluffDecoSortMode.REGISTRY_ID, FluffDecoSortMode.CREATOR.offset(-1));
        reset();
    }

    @Test
    void themeAndStyleFallBackAndPair() {
        reset();
        // An unknown preset id falls back to embergear_night.
        assertEquals("embergear_night", FluffDecoTheme.preset("nope").id());
        // Every preset's opposite points back to it and has the other light flag, so switching
        // between light and dark pairs in both directions.
        for (FluffDecoTheme.Preset preset : FluffDecoTheme.presets()) {
            FluffDecoTheme.Preset opposite = FluffDecoTheme.preset(preset.opposite());
            assertEquals(preset.id(), opposite.opposite(), preset.id());
            assertTrue(preset.light() != opposite.light(), preset.id());
        }
        // Style lookup falls back to skyfoundry for null, ignores case, and maps "fluff" and
        // "runevault" to prism_gallery and velvet_showcase.
        assertEquals(List.of("skyfoundry", "skyfoundry", "prism_gallery", "velvet_showcase"), List.of(FluffDecoUiStyle.style(null).id(),
            FluffDecoUiStyle.style("Prism_Gallery").id(), FluffDecoUiStyle.style("fluff").id(), FluffDecoUiStyle.style("runevault").id()));
        reset();
    }
}
