/*
 * Checks functional imported blocks through the one shared running game. Workstation blocks open
 * vanilla menus and close them past eight blocks, and storage blocks act as chests with item
 * handlers, show their contents and drop them when broken. Ovens smelt and change their light, and
 * marker lists decide slot counts and which block entity a block gets. Each test drives the game
 * with console lines through TestGame, reads server state through level() and player(), and keeps
 * to its own x range so blocks from earlier runs don't overlap. The helpers build definitions from
 * JSON with Gson and print a handler's slots as text to compare.
 */
package com.pelribex.fluffdeco;

import static com.pelribex.fluffdeco.TestGame.level;
import static com.pelribex.fluffdeco.TestGame.player;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 5: workstations, storage blocks and furnace blocks (region x 300..399). */
class StorageFurnaceTest {
    /**
     * Looks up the block item-handler capability with no side; a null result means no handler
     * covers the cell, which the big-chest test checks one cell past the chest's box.
     */
    private static IItemHandler handler(int x, int y, int z) { return level().getCapability(Capabilities.ItemHandler.BLOCK, new BlockPos(x, y, z), null); }

    /**
     * Lists only non-empty slots, in slot order, as slot=count id; so gaps in the indices mark
     * empty slots, e.g. 5 raw iron in slot 0 and 3 stone in slot 1 give 0=5 minecraft:raw_iron;1=3
     * minecraft:stone;.
     */
    private static String stacks(IItemHandler handler) {
        StringBuilder out = new StringBuilder();
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (!stack.isEmpty()) out.append(slot).append('=').append(stack.getCount()).append(' ').append(BuiltInRegistries.ITEM.getKey(stack.getItem())).append(';');
        }
        return out.toString();
    }

    /** A definition as the generated JSON holds it, with markers given by name or as {name, from, to[, normal]} JSON. */
    private static ImportedDefinition definition(String hitbox, String... markers) {
        // A bare marker name is wrapped as {"name": ...}, a string starting with { goes in
        // unchanged, and the one hitbox becomes the single entry of hitboxes; e.g.
        // ("0,0,0,16,16,16", "FluffStorage_9") gives hitboxes [[0,0,0,16,16,16]] and markers
        // [{"name":"FluffStorage_9"}], and no markers give an empty array.
        String json = "{\"id\":\"fluffdeco:test\",\"display_name\":\"Test\",\"type\":\"basic\",\"collision\":true,\"hitboxes\":[[" + hitbox + "]],\"markers\":["
                + String.join(",", Arrays.stream(markers).map(m -> m.startsWith("{") ? m : "{\"name\":\"" + m + "\"}").toList()) + "]}";
        return new Gson().fromJson(json, ImportedDefinition.class);
    }

    /**
     * Builds an unregistered block with a full-cube box, so one marker set can be tried on both
     * the plain and the cardinal block class.
     */
    private static Block block(boolean cardinal, String... markers) {
        ImportedDefinition definition = definition("0,0,0,16,16,16", markers);
        return cardinal ? new CardinalImportedBlock(BlockBehaviour.Properties.of(), definition) : new ImportedBlock(BlockBehaviour.Properties.of(), definition);
    }

    /** Other issues' tests may leave the shared player seated or asleep elsewhere. */
    @BeforeEach
    void standFree() {
        // Calling run with no lines runs nothing itself but loads TestGame, whose static block
        // boots the game and joins the world before the player is touched.
        TestGame.run();
        player().stopRiding();
        if (player().isSleeping()) player().stopSleeping();
    }

    @Test
    void workstationsOpenTheirMenuTitledFromTheKeyAndCloseBeyondEightBlocks() {
        // The player stands one block west of the workbench; the captured output reports the
        // opened menu by its title key and class.
        String out = TestGame.output("/tp 300 0 0", "/setblock 301 0 0 fluffdeco:workbench", "use 301 0 0");
        assertTrue(out.contains("[menu] container.crafting: CraftingMenu"), out);
        // Measured from the block centre (301.5, 0.5, 0.5): 7.9² + 0.5 = 62.9 stays, 8² + 0.5 = 64.5 closes.
        TestGame.run("/tp 309.4 0 0", "tick");
        assertInstanceOf(CraftingMenu.class, player().containerMenu);
        // Each teleport is followed by a tick so the game checks the open menu again at the new
        // spot; at 309.5 the menu closes and the player is back on the inventory menu.
        TestGame.run("/tp 309.5 0 0", "tick");
        assertSame(player().inventoryMenu, player().containerMenu);

        // A second workstation at z = -3 shows the same path opens another menu type, titled from
        // container.repair.
        out = TestGame.output("/tp 300 0 -3", "/setblock 301 0 -3 fluffdeco:anvil_stand", "use 301 0 -3");
        assertTrue(out.contains("[menu] container.repair: AnvilMenu"), out);
    }

    @Test
    void storageBlocksOpenChestsServeHoppersDrawSlotsSurviveACloneAndDropWhenBroken() {
        // Air at 312 0 4 first, so the clone target holds no block entity from an earlier run;
        // /clear empties the player's hands for the insert checks.
        TestGame.run("/clear", "/setblock 312 0 4 minecraft:air", "/tp 310 0 2", "/setblock 310 0 4 fluffdeco:oak_crate", "use 310 0 4 north");
        ChestMenu crate = assertInstanceOf(ChestMenu.class, player().containerMenu);
        // Nine crate slots plus the player's 36 inventory slots.
        assertEquals(9 + 36, crate.slots.size());
        // Each insert moves the whole held stack in, as the empty main hand shows; the stone lands
        // in slot 1 because it cannot join the raw iron in slot 0.
        TestGame.run("/give Player minecraft:raw_iron 5", "insert 310 0 4", "/give Player minecraft:stone 3", "insert 310 0 4");
        assertTrue(player().getMainHandItem().isEmpty());
        assertEquals(5, crate.getSlot(0).getItem().getCount());
        assertEquals("0=5 minecraft:raw_iron;1=3 minecraft:stone;", stacks(handler(310, 0, 4)));
        // The render output lists what is drawn on the crate: raw iron as an item with its count,
        // stone as a block.
        String drawn = TestGame.output("render");
        assertTrue(drawn.contains("item minecraft:raw_iron x5") && drawn.contains("block minecraft:stone"), drawn);

        // The clone must carry the block entity's items, so the copy's handler lists the same
        // slots and stacks.
        TestGame.run("/clone 310 0 4 310 0 4 312 0 4");
        assertEquals(stacks(handler(310, 0, 4)), stacks(handler(312, 0, 4)));
        TestGame.run("break 310 0 4");
        // Only item entities inside the broken cell's box count; sorting the strings keeps spawn
        // order out of the check, and "3 ..." sorts before "5 ...".
        List<String> drops = level().getEntitiesOfClass(ItemEntity.class, new AABB(310, 0, 4, 311, 1, 5), e -> true)
                .stream().map(e -> e.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(e.getItem().getItem())).sorted().toList();
        assertEquals(List.of("3 minecraft:stone", "5 minecraft:raw_iron"), drops);

        // The big chest's box reaches one cell east, so 321 0 4 answers with the very handler of
        // 320 0 4, while 322 0 4 has none.
        TestGame.run("/tp 320 0 2", "/setblock 320 0 4 fluffdeco:big_chest[facing=north]", "use 320 0 4 north");
        assertEquals(27 + 36, assertInstanceOf(ChestMenu.class, player().containerMenu).slots.size());
        assertEquals(27, handler(320, 0, 4).getSlots());
        assertSame(handler(320, 0, 4), handler(321, 0, 4), "the air cell the chest's box reaches into");
        assertNull(handler(322, 0, 4));
    }

    @Test
    void stoneOvenSmeltsWhatItsHandlerTakesAndGlowsTwelveWhileLit() {
        BlockPos oven = new BlockPos(330, 0, 4);
        // Air first makes the oven a fresh block entity with empty slots.
        TestGame.run("/clear", "/setblock 330 0 4 minecraft:air", "/tp 330 0 2", "/setblock 330 0 4 fluffdeco:stone_oven[facing=north]", "use 330 0 4 north");
        assertInstanceOf(FurnaceMenu.class, player().containerMenu);
        assertEquals(5, level().getBlockState(oven).getLightEmission(level(), oven));
        // Both stacks go in through the top face, and the checks below show the iron smelted and
        // the coal burned; the one tick lets the oven light up.
        TestGame.run("/give Player minecraft:raw_iron 2", "insert 330 0 4 up", "/give Player minecraft:coal", "insert 330 0 4 up", "tick");
        assertTrue(level().getBlockState(oven).getValue(ImportedBlock.LIT));
        assertEquals(12, level().getBlockState(oven).getLightEmission(level(), oven));
        // 400 ticks cover two smelts of 200 ticks each, the vanilla furnace cooking time, so slot
        // 2, the result slot, holds two ingots and the rest are empty.
        TestGame.run("tick 400");
        assertEquals("2=2 minecraft:iron_ingot;", stacks(handler(330, 0, 4)));
        // By now 1 + 400 + 1200 = 1601 ticks have passed since the oven lit, so it is unlit and
        // back to 5.
        TestGame.run("tick 1200");
        assertTrue(!level().getBlockState(oven).getValue(ImportedBlock.LIT), "the coal's 1600 ticks are over");
        assertEquals(5, level().getBlockState(oven).getLightEmission(level(), oven));
    }

    @Test
    void storageSizeComesFromStorageAndItemSlotMarkers() {
        // The registered crate and big chest get their counts from their own markers.
        assertEquals(9, TestGame.definition("fluffdeco:oak_crate").storageSlots());
        assertEquals(27, TestGame.definition("fluffdeco:big_chest").storageSlots());
        assertEquals(27, definition("0,0,0,16,16,16", "FluffStorage_27", "FluffStorage_9").storageSlots(), "the highest valid count");
        assertEquals(0, definition("0,0,0,16,16,16", "FluffStorage_10", "FluffStorage_63").storageSlots(), "only multiples of 9 up to 54");
        assertEquals(18, definition("0,0,0,16,16,16", "FluffItemSlot_10").storageSlots(), "slot 10 rounds up to two rows");
        // With both kinds of marker the larger count wins, here 27 over 18.
        assertEquals(27, definition("0,0,0,16,16,16", "FluffItemSlot_10", "FluffStorage_27").storageSlots());
        // Slot 54 fills six rows exactly; 55 would need a seventh and adds nothing, so the count
        // stays 54.
        assertEquals(54, definition("0,0,0,16,16,16", "FluffItemSlot_54", "FluffItemSlot_55").storageSlots());
    }

    @Test
    void furnaceComesBeforeStorageBeforeNothingAndAWorkstationPresetOpensFirst() {
        BlockPos pos = new BlockPos(360, 0, 0);
        // Runs once per block class, so ImportedBlock and CardinalImportedBlock must both choose
        // furnace over storage, and no block entity for a block with only a light marker.
        for (boolean cardinal : new boolean[] {false, true}) {
            Block both = block(cardinal, "FluffStorage_9", "FluffUse_furnace"), storage = block(cardinal, "FluffStorage_9"), plain = block(cardinal, "FluffLight_5");
            assertInstanceOf(FunctionalFurnaceBlockEntity.class, ((EntityBlock) both).newBlockEntity(pos, both.defaultBlockState()));
            assertInstanceOf(StorageBlockEntity.class, ((EntityBlock) storage).newBlockEntity(pos, storage.defaultBlockState()));
            assertNull(((EntityBlock) plain).newBlockEntity(pos, plain.defaultBlockState()));
        }
        TestGame.run("/tp 362 0 -2");
        // Flag 3 is the usual neighbour update plus client sync; the block carries a storage
        // marker, yet using it opens its workstation preset's crafting menu.
        level().setBlock(pos, block(false, "FluffStorage_9", "FluffUse_crafting").defaultBlockState(), 3);
        TestGame.run("use 360 0 0 north");
        assertInstanceOf(CraftingMenu.class, player().containerMenu);
        // Two blocks east and cardinal, with a furnace marker beside storage, it opens a furnace
        // menu rather than a chest.
        level().setBlock(pos.offset(2, 0, 0), block(true, "FluffStorage_9", "FluffUse_furnace").defaultBlockState(), 3);
        TestGame.run("use 362 0 0 north");
        assertInstanceOf(FurnaceMenu.class, player().containerMenu);
    }

    @Test
    void extendedHandlerServesTheNearestOwnerWhoseBoxCoversTheCell() {
        BlockPos wide = new BlockPos(340, 0, 10);
        // Clears the 5 by 5 area first so no block from an earlier run owns or covers the cells
        // under test.
        for (BlockPos cell : BlockPos.betweenClosed(339, 0, 9, 343, 0, 13)) level().setBlock(cell, Blocks.AIR.defaultBlockState(), 3);
        // Two blocks wide and deep: covers (341, 0, 11) diagonally, at squared distance 2.
        level().setBlock(wide, new ImportedBlock(BlockBehaviour.Properties.of(), definition("0,0,0,32,16,32", "FluffStorage_9")).defaultBlockState(), 3);
        TestGame.run("/setblock 341 0 12 fluffdeco:oak_crate");
        // The handler at the wide block's own cell is the object the covered cell must return.
        IItemHandler wideHandler = handler(340, 0, 10);
        assertSame(wideHandler, handler(341, 0, 11), "the crate beside it is nearer but covers nothing outside its cell");
        // A south-facing big chest at 342 0 11 has a box reaching west into 341 0 11, at squared
        // distance 1 against the wide block's 2.
        TestGame.run("/setblock 342 0 11 fluffdeco:big_chest[facing=south]");
        assertSame(handler(342, 0, 11), handler(341, 0, 11), "the chest reaching back west is nearer (1)");
        // Removing the chest hands the cell back to the wide block.
        TestGame.run("/setblock 342 0 11 minecraft:air");
        assertSame(wideHandler, handler(341, 0, 11));
    }

    @Test
    void rendererTurnsEachSlotToItsThinnestAxisAndScalesItemsAndBlocksToTheFace() {
        BlockPos pos = new BlockPos(380, 0, 10);
        // Four slot markers with from/to in pixels: slot 1 is thinnest in x, slot 2 in y, and
        // slots 3 and 4 in z with a +z normal.
        ImportedBlock block = new ImportedBlock(BlockBehaviour.Properties.of(), definition("0,0,0,16,16,16",
                "{\"name\":\"FluffItemSlot_1\",\"from\":[0,2,2],\"to\":[1,10,14]}",
                "{\"name\":\"FluffItemSlot_2\",\"from\":[2,15,2],\"to\":[12,16,8]}",
                "{\"name\":\"FluffItemSlot_3\",\"from\":[2,2,15.5],\"to\":[7,10,16],\"normal\":[0,0,1]}",
                "{\"name\":\"FluffItemSlot_4\",\"from\":[9,2,15.5],\"to\":[14,10,16],\"normal\":[0,0,1]}"));
        level().setBlock(pos, block.defaultBlockState(), 3);
        StorageBlockEntity storage = (StorageBlockEntity) level().getBlockEntity(pos);
        // Storage indices 0 to 3 fill FluffItemSlot_1 to _4; indices 2 and 3 get a mod block item
        // and a vanilla block, which are drawn as blocks.
        storage.setItem(0, new ItemStack(Items.RAW_IRON));
        storage.setItem(1, new ItemStack(Items.COAL));
        storage.setItem(2, new ItemStack(FluffDeco.item("fluffdeco:oak_crate").get()));
        storage.setItem(3, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:stone"))));
        String out = TestGame.output("/tp 380 0 7", "tick", "render");
        // x-thin (1×8×12): faces west, scale min(12, 8) / 10; y-thin (10×1×6): faces up, 6 / 10.
        assertDrawn(out, "item minecraft:raw_iron", 379.969, 0.341, 10.5, 0.8);
        assertDrawn(out, "item minecraft:coal", 380.438, 1.031, 10.291, 0.6);
        // z-thin 5×8 with a +z normal: turned south; a mod block fills 0.8 of the face (5 · 0.8 / 16), a vanilla one 0.6.
        assertDrawn(out, "block fluffdeco:oak_crate", 380.406, 0.125, 11.25, 0.25);
        assertDrawn(out, "block minecraft:stone", 380.813, 0.125, 11.188, 0.1875);
    }

    /**
     * Finds the first occurrence of the quoted label followed, after any text, by at (x, y, z) and
     * an optional scale (s; only the first scale component is read, a missing one counts as 1, and
     * all four must match within 0.002, e.g. block minecraft:stone [solid] at (380.813, 0.125,
     * 11.188) scale (0.188, ... reads as 380.813, 0.125, 11.188, 0.188.
     */
    private static void assertDrawn(String out, String what, double x, double y, double z, double scale) {
        Matcher match = Pattern.compile(Pattern.quote(what) + " .*? at \\(([-\\d.]+), ([-\\d.]+), ([-\\d.]+)\\)(?: scale \\(([\\d.]+))?").matcher(out);
        assertTrue(match.find(), what + " in " + out);
        double[] actual = {Double.parseDouble(match.group(1)), Double.parseDouble(match.group(2)), Double.parseDouble(match.group(3)),
                match.group(4) == null ? 1 : Double.parseDouble(match.group(4))};
        assertArrayEquals(new double[] {x, y, z, scale}, actual, 0.002, what);
    }
}
