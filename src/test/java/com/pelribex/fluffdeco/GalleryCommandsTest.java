/*
 * Runs the debug placement commands through TestGame and checks the blocks, signs, chat lines and
 * waypoints they leave. A placement task is started by a command and then works across ticks:
 * first it clears the gallery box, then it moves the player onto a platform and places the models
 * or tiles around the player's x and z at Y 312, while status and cancel query or stop it. Each
 * test uses its own spot, and the cleanup after each one cancels any task still running and gives
 * Player op back, since one test removes it. Helpers read block ids and sign lines from the server
 * level.
 */
package com.pelribex.fluffdeco;

import static com.pelribex.fluffdeco.TestGame.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The gallery commands, each run at its own spot of the gallery area (Y 311..316, x -800..-200). */
class GalleryCommandsTest {
    @AfterEach
    void stopTaskAndRestoreOp() {
        // Cancels a task a failed test may have left running, and restores the op removed by the
        // permission test.
        TestGame.run("/fluffdeco debug cancel", "server /op Player");
    }

    @Test
    void placeModelsClearsThenBuildsTheGalleryAndSendsWaypoints() {
        // The gallery is built around the player's x and z, so this spot fixes its origin at
        // (-200, 0).
        TestGame.run("/tp -200 0 0");
        // The start message counts 21 blocks in 8 groups at Y 312.
        String start = TestGame.output("/fluffdeco debug placemodels", "/fluffdeco debug status");
        assertTrue(start.contains("FluffDeco placement started: clearing the gallery area, then placing 21 blocks across 8 creator/pack groups at Y 312."), start);
        assertTrue(start.contains("FluffDeco placement: clearing the existing model gallery."), start);
        ServerPlayer player = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().getFirst();
        // The player is not moved while the clear is still pending.
        assertEquals(List.of(-200.0, 0.0), List.of(player.getX(), player.getY())); // waits while the clear is pending
        // Two ticks are enough for the clear and all 21 placements, with a status print after
        // each.
        String run = TestGame.output("tick", "/fluffdeco debug status", "tick", "/fluffdeco debug status");
        // The player is moved onto the platform built after the clear, 2.5 blocks west of the
        // origin.
        assertEquals(List.of(-202.5, 312.0), List.of(player.getX(), player.getY())); // onto the platform built after the clear
        for (String line : List.of("FluffDeco model gallery cleared; placing models.", "FluffDeco placement: 21/21 blocks.",
                "jm waypoint create \"[FluffDeco] Bedroom\" minecraft:overworld -200 312 0 aqua @a false",
                "jm waypoint delete \"[Mr. Fluff!] Extras\" @a false", "FluffDeco models complete: 21 entries in",
                "No FluffDeco placement task is running.")) {
            assertTrue(run.contains(line), line);
        }
        assertEquals("minecraft:white_concrete", id(-204, 311, -4)); // spawn platform
        assertEquals("minecraft:white_concrete", id(-200, 311, 0)); // pad centre
        assertEquals("minecraft:light_gray_concrete", id(-201, 311, 1)); // pad of group 0
        assertEquals("minecraft:gray_concrete", id(-201, 311, 4)); // pad of group 1
        // The first model is placed facing south.
        assertEquals(Direction.SOUTH, level().getBlockState(new BlockPos(-200, 312, 0)).getValue(BlockStateProperties.HORIZONTAL_FACING));
        // The model at this spot is placed attached to the floor.
        assertEquals(AttachFace.FLOOR, level().getBlockState(new BlockPos(-191, 312, 5)).getValue(BlockStateProperties.ATTACH_FACE));
        // The sign west of the first model names its pack and stands on purple concrete.
        assertEquals(List.of("Bedroom", "", "", ""), sign(-202, 312, 0));
        assertEquals("minecraft:purple_concrete", id(-202, 311, 0));
    }

    @Test
    void galleryGroupsByCreatorAndPackThenOrdersFamiliesAndVariants() {
        // Two ticks finish the clear and the placement.
        TestGame.run("/tp -300 0 100", "/fluffdeco debug placemodels", "tick 2");
        List<List<String>> rows = new ArrayList<>();
        // Each of the 8 groups is a row at z 100 + 5 * row, with models 3 blocks apart along x
        // from the origin.
        for (int row = 0; row < 8; row++) rows.add(row(-300, 100 + row * 5, 3));
        assertEquals(List.of(List.of("double_bed"),
                List.of("garden_fence", "garden_fence_gate", "garden_wall", "garden_button", "garden_pressure_plate", "garden_door", "garden_trapdoor"),
                List.of("anvil_stand", "stone_oven", "workbench"), List.of("party_lamp", "tall_lamp", "wall_lamp"), List.of("rain_sensor"),
                List.of("armchair", "bench", "sofa"), List.of("big_chest", "oak_crate"), List.of("fluff_statue")), rows);
        // A model that sits one higher is read at Y 313, which row handles when Y 312 is air.
        assertEquals("fluffdeco:tall_lamp", id(-297, 313, 115)); // sub-origin models sit one higher

        // Tiles: basic blocks only, a blank row between groups.
        TestGame.run("/tp -400 0 100", "/fluffdeco debug placetiles", "tick 3");
        rows.clear();
        for (int row = 0; row < 5; row++) rows.add(row(-400, 100 + row * 14, 4));
        assertEquals(List.of(List.of("anvil_stand", "workbench"), List.of("party_lamp", "tall_lamp", "wall_lamp"), List.of("rain_sensor"),
                List.of("oak_crate"), List.of("fluff_statue")), rows);
    }

    @Test
    void modelGalleryClearsItsBoxOnly() {
        // The cleared box spans x -504 to -481, y 311 to 313 and z 196 to 236 around the origin
        // (-500, 200); each outside position is one step past a face of that box.
        List<BlockPos> inside = List.of(new BlockPos(-504, 313, 196), new BlockPos(-481, 311, 236), new BlockPos(-490, 312, 220));
        List<BlockPos> outside = List.of(new BlockPos(-505, 312, 200), new BlockPos(-480, 312, 200), new BlockPos(-500, 312, 195),
                new BlockPos(-500, 312, 237), new BlockPos(-500, 314, 200), new BlockPos(-500, 310, 200));
        for (List<BlockPos> group : List.of(inside, outside)) {
            for (BlockPos pos : group) TestGame.run("/setblock " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " minecraft:stone");
        }
        TestGame.run("/tp -500 0 200", "/fluffdeco debug placemodels", "tick 2");
        for (BlockPos pos : inside) assertEquals("minecraft:air", id(pos.getX(), pos.getY(), pos.getZ()), pos.toString());
        for (BlockPos pos : outside) assertEquals("minecraft:stone", id(pos.getX(), pos.getY(), pos.getZ()), pos.toString());
    }

    @Test
    void startsAreRefusedWhileRunningWithoutPlayerOrPermissionAndCancelStops() {
        TestGame.run("/tp -600 0 300");
        // The server prefix runs the command from the console, which is refused because there is
        // no player.
        assertTrue(TestGame.output("server /fluffdeco debug placemodels").contains("This command must be run by a player."));
        // Without op the command is not even recognised.
        assertTrue(TestGame.output("/deop Player", "/fluffdeco debug placetiles").contains("Unknown or incomplete command: fluffdeco debug placetiles"));
        // Ticks only once everything has run, so the tile task is still at 0 blocks when
        // placemodels is refused and when the first cancel stops it.
        String out = TestGame.output("server /op Player", "/fluffdeco debug placetiles", "/fluffdeco debug status", "/fluffdeco debug placemodels",
                "/fluffdeco debug cancel", "/fluffdeco debug cancel", "tick", "/fluffdeco debug status");
        for (String line : List.of("FluffDeco tiling test started: 8 base blocks across 5 creator/pack groups at Y 312.",
                "FluffDeco placement: 0/8 blocks.", "A FluffDeco placement task is already running.",
                "FluffDeco placement cancelled after 0 blocks.")) {
            assertTrue(out.contains(line), line);
        }
        // The second cancel and the final status both report no task, so the line appears twice.
        assertEquals(2, out.split("No FluffDeco placement task is running.", -1).length - 1, out);
        // Cancelled before any placement, the origin at Y 312 stays air.
        assertEquals("minecraft:air", id(-600, 312, 300));
    }

    @Test
    void placeTilesBuildsFloorWallAndSigns() {
        TestGame.run("/tp -700 0 400");
        assertTrue(TestGame.output("/fluffdeco debug placetiles", "tick 3").contains("FluffDeco tile tests complete: 8 entries in"));
        // The tile test lays a 3 by 3 floor at Y 312 and a wall at z 403 from Y 312 to 315.
        for (int x = -700; x <= -698; x++) {
            for (int z = 400; z <= 402; z++) assertEquals("fluffdeco:anvil_stand", id(x, 312, z));
            for (int y = 312; y <= 315; y++) assertEquals("fluffdeco:anvil_stand", id(x, y, 403));
        }
        // The sign in front of the floor names the block and stands on white concrete.
        assertEquals(List.of("Anvil Stand", "", "", ""), sign(-699, 312, 399));
        assertEquals("minecraft:white_concrete", id(-699, 311, 399));
        // The group sign west of the floor shows the creator and the pack on purple concrete, with
        // glowing text.
        assertEquals(List.of("FluffDeco", "Kitchen", "", ""), sign(-701, 312, 400));
        assertEquals("minecraft:purple_concrete", id(-701, 311, 400));
        assertTrue(((SignBlockEntity) level().getBlockEntity(new BlockPos(-701, 312, 400))).getFrontText().hasGlowingText());
    }

    @Test
    void signLinesDropFormattingWrapAtSpacesAndStopAtFour() throws ReflectiveOperationException {
        // PlacementTask is a private nested class; its constructor is given empty arguments
        // because only signLines is called.
        Class<?> task = Class.forName(FluffDecoDebugCommands.class.getName() + "$PlacementTask");
        Constructor<?> constructor = task.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        Object instance = constructor.newInstance(null, null, null, null, List.of(), List.of(), false, 1, "test", null);
        Method lines = task.getDeclaredMethod("signLines", String.class);
        lines.setAccessible(true);
        // Lines hold at most 15 characters and wrap at spaces, so the three words cannot share a
        // line of two.
        assertEquals(List.of("Fluffy", "Decorations", "Pack"), lines.invoke(instance, "Fluffy Decorations Pack"));
        // The § formatting codes are dropped and the newline is kept as a line break.
        assertEquals(List.of("Mr. Fluff!", "Extras"), lines.invoke(instance, "§bMr. Fluff!§r\nExtras"));
        // A word longer than 15 characters is cut at 15, and a cut word also fills the rest of a
        // line.
        assertEquals(List.of("Supercalifragil", "istic"), lines.invoke(instance, "Supercalifragilistic"));
        assertEquals(List.of("Tiny Supercalif", "ragilistic"), lines.invoke(instance, "Tiny Supercalifragilistic"));
        // Only the first four lines are kept.
        assertEquals(List.of("a", "b", "c", "d"), lines.invoke(instance, "a\nb\nc\nd\ne"));
    }

    /**
     * Reads block ids east along x from x0 in steps of step, at Y 312 or at Y 313 when 312 is air,
     * and stops at the first block that is not FluffDeco, air at both heights included.
     */
    private static List<String> row(int x0, int z, int step) {
        List<String> ids = new ArrayList<>();
        for (int x = x0; ; x += step) {
            String id = id(x, 312, z).equals("minecraft:air") ? id(x, 313, z) : id(x, 312, z);
            if (!id.startsWith("fluffdeco:")) return ids;
            ids.add(id.substring("fluffdeco:".length()));
        }
    }

    private static List<String> sign(int x, int y, int z) {
        SignBlockEntity sign = (SignBlockEntity) level().getBlockEntity(new BlockPos(x, y, z));
        List<String> lines = new ArrayList<>();
        // Reads the four front lines as plain strings, using the unfiltered text.
        for (int line = 0; line < 4; line++) lines.add(sign.getFrontText().getMessage(line, false).getString());
        return lines;
    }

    private static String id(int x, int y, int z) {
        return BuiltInRegistries.BLOCK.getKey(level().getBlockState(new BlockPos(x, y, z)).getBlock()).toString();
    }
}
