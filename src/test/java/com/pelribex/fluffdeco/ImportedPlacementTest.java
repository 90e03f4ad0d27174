/*
 * Places imported blocks in a running game and checks where they land, which way they face, their
 * collision shapes, and how their names, tooltips and colours come out. Each placement test first
 * calls setUp for its own x range at z 5, then clicks faces with "use x y z face" actions, some of
 * them sneaking. Results are read back through at, id and collision. pieces flattens a text
 * component into text-and-colour fragments so tints can be compared.
 */
package com.pelribex.fluffdeco;

import static com.pelribex.fluffdeco.TestGame.definition;
import static com.pelribex.fluffdeco.TestGame.level;
import static com.pelribex.fluffdeco.TestGame.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.junit.jupiter.api.Test;

/** Issue 3: placing imported blocks (region x 100..199), their names, tooltips and tints. */
class ImportedPlacementTest {
    @Test
    void heldSofaGoesOnTheClickedFaceFacingThePlayer() {
        setUp(100, 1, "fluffdeco:sofa_light_blue", "/tp 100.5 1 8.5");
        // Clicking the top of the floor at y 0 puts the sofa at y 1, and the player standing to
        // the south makes it face south.
        TestGame.run("use 100 0 5 up");
        BlockState placed = at(100, 1, 5);
        assertEquals("fluffdeco:sofa_light_blue", id(placed));
        assertEquals(Direction.SOUTH, placed.getValue(BlockStateProperties.HORIZONTAL_FACING));
    }

    @Test
    void cardinalShapesTurnWithTheFacingAndEmptyCollisionLetsThePlayerThrough() {
        setUp(110, 6, "fluffdeco:big_chest", "/tp 111.5 1 8.5");
        // The player moves east of x 115 before the second placement, so that chest faces east.
        TestGame.run("use 111 0 5 up", "/tp 118.5 1 5.5", "use 115 0 5 up");
        // The shape is in block-local units. The north shape covers x 0..2. Turned to south it
        // becomes x -1..1, turned to east z 0..2, and turned to west z -1..1.
        assertEquals(new AABB(-1, 0, 0, 1, 1, 1), collision(111, 1, 5).bounds(), "facing south: reaches west");
        assertEquals(Direction.EAST, at(115, 1, 5).getValue(BlockStateProperties.HORIZONTAL_FACING));
        assertEquals(new AABB(0, 0, 0, 1, 1, 2), collision(115, 1, 5).bounds(), "facing east: reaches south");
        var north = ShapeFactory.create(definition("fluffdeco:big_chest"));
        assertEquals(new AABB(0, 0, -1, 1, 1, 1), ShapeFactory.rotate(north, Direction.WEST).bounds());
        assertEquals(new AABB(0, 0, 0, 2, 1, 1), ShapeFactory.rotate(north, Direction.NORTH).bounds());
        // The hitbox is present but collision is false, so the shape must be empty.
        ImportedDefinition ghost = new Gson().fromJson("{\"id\":\"t:ghost\",\"collision\":false,\"hitboxes\":[[0,0,0,16,8,16]]}", ImportedDefinition.class);
        assertTrue(ShapeFactory.create(ghost).isEmpty(), "collision false gives no collision shape");

        setUp(120, 1, "fluffdeco:garden_pressure_plate", "/tp 120.5 1 8.5");
        // The player is moved into the plate's cell after placing it, to test that the plate lets
        // them through.
        TestGame.run("use 120 0 5 up", "/tp 120.5 1 5.5");
        assertEquals("fluffdeco:garden_pressure_plate", id(at(120, 1, 5)));
        assertTrue(level().noBlockCollision(player(), player().getBoundingBox()), "the player stands in the plate's cell");
    }

    @Test
    void shapedGardenTypesPlaceAsTheirVanillaBlocks() {
        setUp(125, 2, "fluffdeco:garden_door", "/tp 125.5 1 8.5");
        // A door placed at y 1 adds its upper half at y 2. The fence is then given and placed in
        // the next column.
        TestGame.run("use 125 0 5 up", "/clear", "/give @s fluffdeco:garden_fence", "use 126 0 5 up");
        assertEquals(DoubleBlockHalf.UPPER, at(125, 2, 5).getValue(BlockStateProperties.DOUBLE_BLOCK_HALF));
        assertEquals("fluffdeco:garden_door", id(at(125, 2, 5)));
        assertTrue(at(126, 1, 5).hasProperty(OpalLightRange.ACTIVE), "the lit fence carries fluff_opal_active");
    }

    @Test
    void subOriginBlocksShiftIntoTheNextCellWhenTheyFit() {
        setUp(130, 3, "fluffdeco:tall_lamp", "/tp 131.5 1 8.5");
        // Stone at 132 5 5 is the block whose underside gets clicked. Stone at 131 y 2 and y 3
        // leaves no room above for the third lamp.
        TestGame.run("/setblock 132 5 5 minecraft:stone", "/setblock 131 2 5 minecraft:stone", "/setblock 131 3 5 minecraft:stone");
        TestGame.run("use 130 0 5 up", "use 132 5 5 down", "use 131 0 5 up");
        assertEquals("fluffdeco:tall_lamp", id(at(130, 2, 5)), "top face: one cell up");
        assertEquals("minecraft:air", id(at(130, 1, 5)));
        assertEquals("fluffdeco:tall_lamp", id(at(132, 3, 5)), "bottom face: one cell down");
        assertEquals("fluffdeco:tall_lamp", id(at(131, 1, 5)), "no room above: the plain cell");
    }

    @Test
    void sneakSearchRefusesACellWhereTheBoxWouldHitABlock() {
        setUp(140, 8, "fluffdeco:tall_lamp", "/tp 141.5 1 8.5");
        // East-facing big chests in row z 4 reach into 141 2 5 and 144 4 5 without standing there.
        TestGame.run("/setblock 140 1 5 minecraft:stone", "/setblock 141 2 4 fluffdeco:big_chest[facing=east]",
                "/setblock 143 3 5 minecraft:stone", "/setblock 144 4 4 fluffdeco:big_chest[facing=east]");
        // The first click hits the east face of the stone at 140 1 5, so the search starts in 141
        // 1 5. The second starts beside the stone at 143 3 5.
        TestGame.run("use 140 1 5 east sneak", "/tp 145.5 1 8.5", "use 143 3 5 east sneak");
        assertEquals("minecraft:air", id(at(141, 1, 5)), "the two-cell box would reach into the chest");
        assertEquals("fluffdeco:tall_lamp", id(at(142, 1, 5)), "up refused, down is floor: one step along the face");
        assertEquals("fluffdeco:tall_lamp", id(at(144, 2, 5)), "clicked cell and up refused: one cell down");
        // The stone at 146 1 5 next to the target changes nothing here, because big_chest is not
        // sub-origin and no search runs.
        TestGame.run("/clear", "/give @s fluffdeco:big_chest", "/setblock 146 1 5 minecraft:stone", "/tp 147.5 1 8.5",
                "use 147 0 5 up sneak");
        assertEquals("fluffdeco:big_chest", id(at(147, 1, 5)), "not sub-origin: no search, the plain cell stands");
    }

    @Test
    void dyedItemsAreNamedWithTheirColourWordInTheTint() {
        ItemStack blue = stack("fluffdeco:sofa_light_blue");
        assertEquals("Sofa [Light Blue]", blue.getHoverName().getString());
        // The colour word carries the tint colour, and the brackets and base name stay white.
        assertEquals(List.of("Sofa [#FFFFFF", "Light Blue#66CCFF", "]#FFFFFF"), pieces(blue.getHoverName()));
        assertEquals(List.of("Sofa"), pieces(stack("fluffdeco:sofa").getHoverName()), "not dyed: the plain name");
        List<Component> statue = stack("fluffdeco:fluff_statue").getTooltipLines(Item.TooltipContext.EMPTY, player(), TooltipFlag.NORMAL);
        assertEquals(List.of("Sculpted by ", "Mr. Fluff!#55FFFF"), pieces(statue.get(1)));
        BlockState sofa = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("fluffdeco:sofa_red")).defaultBlockState();
        // Tint layer 0 takes the sofa's colour and layer 1 stays white, so only one layer is dyed.
        assertEquals(0xFFB02E26, Minecraft.getInstance().getBlockColors().getColor(sofa, level(), new BlockPos(100, 1, 0), 0));
        assertEquals(0xFFFFFFFF, Minecraft.getInstance().getBlockColors().getColor(sofa, level(), new BlockPos(100, 1, 0), 1));
        // The item tint matches the colour of the colour word in the blue sofa's name.
        assertEquals(0xFF66CCFF, Minecraft.getInstance().getItemColors().getColor(blue, 0));
        assertEquals(0xFFFFFFFF, new Gson().fromJson("{tint: ' '}", ImportedDefinition.class).tintColor(), "a blank tint is unset");
    }

    /** Stone floor at y 0 and air above for x from..from+width-1 at z 5; the player holds item and stands as tp says. */
    private static void setUp(int from, int width, String item, String tp) {
        // /clear runs before /give, so the given item is the only one held. The player is moved
        // before the cells are reset.
        TestGame.run("/gamemode creative", tp, "/clear", "/give @s " + item);
        for (int x = from; x < from + width; x++) {
            TestGame.run("/setblock " + x + " 0 5 minecraft:stone");
            // Clears y 1 to 5, enough room for the tallest placements and for the stones that
            // tests set there afterwards.
            for (int y = 1; y < 6; y++) TestGame.run("/setblock " + x + " " + y + " 5 minecraft:air");
        }
    }

    private static List<String> pieces(Component text) {
        List<String> out = new ArrayList<>();
        text.visit((style, piece) -> {
            // Empty fragments are dropped, and a fragment with no colour gets no suffix, so an
            // uncoloured name yields just its text.
            if (!piece.isEmpty()) out.add(piece + (style.getColor() == null ? "" : style.getColor().toString()));
            // Returning an empty Optional keeps visit going through every fragment.
            return Optional.empty();
        }, Style.EMPTY);
        return out;
    }

    private static ItemStack stack(String id) { return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id))); }

    private static net.minecraft.world.phys.shapes.VoxelShape collision(int x, int y, int z) {
        // An empty collision context gives the shape without any entity, so it doesn't depend on
        // the player's position.
        return at(x, y, z).getCollisionShape(level(), new BlockPos(x, y, z), CollisionContext.empty());
    }

    private static String id(BlockState state) { return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString(); }

    private static BlockState at(int x, int y, int z) { return level().getBlockState(new BlockPos(x, y, z)); }
}
