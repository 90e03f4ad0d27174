/*
 * Checks the wallpaper applicator: picking a wallpaper in its chooser screen or by the select
 * payload, putting the chosen id on a wallpaper block with a use, taking it off with a sneak-use,
 * and keeping the id through save and load. setUp puts the shared client settings, the player and
 * the target block into a fixed state before each test, since the chooser's pixel checks and
 * clicks depend on that layout, and each test then works at its own x.
 */
package com.pelribex.fluffdeco;

import static com.pelribex.fluffdeco.TestGame.level;
import static com.pelribex.fluffdeco.TestGame.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Issue 11: choosing wallpaper with the applicator (chooser, payload) and putting it on wallpaper blocks. */
class WallpaperTest {
    /**
     * Floral is the first wallpaper, the one a fresh or unknown selection falls back to.
     */
    private static final String FLORAL = "fluffdeco:floral_wallpaper", STRIPED = "fluffdeco:striped_wallpaper";

    static Minecraft mc() { return Minecraft.getInstance(); }

    /** Creative, holding a fresh applicator at x, looking up, a north-facing floral wallpaper block 3 south; chooser laid out as by default. */
    static BlockPos setUp(int x) {
        TestGame.run();
        mc().setScreen(null);
        // These settings are shared across tests, so style, full grid and creator sort are forced
        // each time to keep the cards at the pixels the tests click and sample.
        FluffDecoSettings.applyUiStyle("skyfoundry");
        if (FluffDecoSettings.compactGrid()) FluffDecoSettings.toggleCompactGrid();
        while (FluffDecoSettings.browserSort() != FluffDecoSortMode.CREATOR) FluffDecoSettings.cycleBrowserSort(1);
        // Slot 0 is where /give puts the applicator into the cleared inventory, making it the held
        // item.
        player().getInventory().selected = 0;
        // A fixed 427 by 240 screen fixes the layout, and looking up at y 10 makes useair hit no
        // block.
        TestGame.run("screen 427 240", "/gamemode creative", "/clear", "/give fluffdeco:wallpaper_applicator", "/tp " + x + " 0 0",
                "/setblock " + x + " 0 3 " + FLORAL + "[facing=north]", "look " + x + " 10 0");
        return new BlockPos(x, 0, 3);
    }

    /**
     * The hover name ends with the selected wallpaper's name, e.g. Wallpaper Applicator: Floral
     * Wallpaper.
     */
    static String held() { return player().getMainHandItem().getHoverName().getString(); }

    /**
     * Null when the cell has no wallpaper block entity, as with a bare wallpaper block.
     */
    static String wallpaperAt(BlockPos pos) {
        return level().getBlockEntity(pos) instanceof WallpaperBlockEntity wallpaper ? wallpaper.wallpaperId() : null;
    }

    @Test
    void chooseApplyRenderAndRemove() {
        BlockPos pos = setUp(700);
        TestGame.run("useair");
        FluffDecoScreen chooser = assertInstanceOf(FluffDecoScreen.class, mc().screen);
        assertEquals("Choose Wallpaper", chooser.getTitle().getString());
        BufferedImage before = mc().renderScreen(0, 0);
        // (27, 102) lies on the first card and (69, 102) on the second; they differ while only the
        // first is marked.
        assertNotEquals(before.getRGB(27, 102), before.getRGB(69, 102), "the current (first) card is marked");

        // Clicking the second card chooses Striped and closes the chooser.
        TestGame.run("click 84 117");
        assertNull(mc().screen);
        assertEquals("Wallpaper Applicator: Striped Wallpaper", held());
        TestGame.run("useair");
        BufferedImage after = mc().renderScreen(0, 0);
        assertEquals(before.getRGB(27, 102), after.getRGB(69, 102), "the mark moved to the chosen card");
        TestGame.run("esc");

        TestGame.run("use 700 0 3 north");
        assertTrue(level().getBlockState(pos).getValue(WallpaperImportedBlock.WALLPAPER));
        assertEquals(STRIPED, wallpaperAt(pos));
        String drawn = TestGame.output("render");
        // The wallpaper is drawn as a full block flattened to 0.002 thick, just in front of the
        // north face at z 3: 3 - 0.002 = 2.998.
        assertTrue(drawn.contains("block entity fluffdeco:wallpaper at 700 0 3:\n  block " + STRIPED + " [solid] at (700.000, 0.000, 2.998) scale (1.000, 1.000, 0.002)"), drawn);
        assertTrue(drawn.contains("block fluffcraft:wallpaper_applicator [solid]"), "the applicator's base block");
        assertTrue(drawn.contains("24 vertices in (700.125, 1.745, 0.375)..(700.875, 2.496, 0.626)"), "the cube of the model's wallpaper element");

        TestGame.run("use 700 0 3 north sneak");
        assertFalse(level().getBlockState(pos).getValue(WallpaperImportedBlock.WALLPAPER));
        assertNull(level().getBlockEntity(pos));
    }

    @Test
    void freshOrUnknownSelectionFallsBackToTheFirstWallpaper() {
        BlockPos pos = setUp(720);
        assertEquals("Wallpaper Applicator: Floral Wallpaper", held());
        // A copy takes the unknown id, so the held applicator keeps no selection for the use
        // below.
        ItemStack stale = player().getMainHandItem().copy();
        CustomData.update(DataComponents.CUSTOM_DATA, stale, tag -> tag.putString("FluffDecoWallpaper", "fluffdeco:gone"));
        assertEquals(FLORAL, WallpaperApplicatorItem.selectedWallpaper(stale));
        TestGame.run("use 720 0 3 north");
        assertEquals(FLORAL, wallpaperAt(pos));
    }

    @Test
    void payloadIgnoresUnknownIdsAndApplyingAgainReplacesTheId() {
        BlockPos pos = setUp(740);
        TestGame.run("use 740 0 3 north");
        for (String id : new String[] {"fluffdeco:nope", "fluffdeco:oak_crate", "fluffcraft:wallpaper_applicator"}) {
            // An unknown id, a block that is no wallpaper and an item id are all refused; the name
            // is read right after sending, so this relies on the payload being handled before
            // sendToServer returns.
            PacketDistributor.sendToServer(new FluffDecoNetwork.SelectWallpaperPayload(id, false));
            assertEquals("Wallpaper Applicator: Floral Wallpaper", held(), id);
        }
        // A valid id changes the selection, and the next use replaces the floral id the first use
        // put there.
        PacketDistributor.sendToServer(new FluffDecoNetwork.SelectWallpaperPayload(STRIPED, false));
        assertEquals("Wallpaper Applicator: Striped Wallpaper", held());
        TestGame.run("use 740 0 3 north");
        assertTrue(level().getBlockState(pos).getValue(WallpaperImportedBlock.WALLPAPER));
        assertEquals(STRIPED, wallpaperAt(pos));
    }

    @Test
    void sneakUseWithoutWallpaperDoesNothingAndTheIdIsSaved() {
        BlockPos pos = setUp(760);
        BlockState plain = level().getBlockState(pos);
        TestGame.run("use 760 0 3 north sneak");
        assertEquals(plain, level().getBlockState(pos));
        assertNull(level().getBlockEntity(pos));
        assertNull(mc().screen, "aiming at a block, the applicator opens no chooser");

        TestGame.run("use 760 0 3 north");
        WallpaperBlockEntity saved = (WallpaperBlockEntity) level().getBlockEntity(pos);
        // A fresh block entity loaded from what the placed one saved must report the same id.
        WallpaperBlockEntity loaded = new WallpaperBlockEntity(pos, level().getBlockState(pos));
        loaded.loadCustomOnly(saved.saveCustomOnly(level().registryAccess()), level().registryAccess());
        assertEquals(FLORAL, loaded.wallpaperId());
    }
}
