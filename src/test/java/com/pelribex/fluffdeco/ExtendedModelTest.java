/*
 * Tests how right-clicks reach models larger than their cell: the client bridge that takes the
 * use, the crosshair pulled back onto the owning bed, the server's distance and same-tick checks,
 * the hit offset sent as thousandths, and the extension radius read from hitboxes. Each test runs
 * in creative at midnight, awake and with the use key up; the reset after each test also ticks
 * once so the bridge's latch is released. Blocks sit in x 600 to 699, each test at its own x.
 * Private members are reached by reflection to compare client and server choices.
 */
package com.pelribex.fluffdeco;

import static com.pelribex.fluffdeco.TestGame.definition;
import static com.pelribex.fluffdeco.TestGame.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 10: use routing to oversized models, crosshair retargeting, and their rules (region x 600..699). */
class ExtendedModelTest {
    /**
     * The double bed's definition is what the server uses to pick a marker.
     */
    private static ImportedDefinition bed() {
        return definition("fluffdeco:double_bed");
    }

    private static Minecraft minecraft() { return Minecraft.getInstance(); }

    /** Awake, use key up, the bridge's latch released by a tick (also left so for other tests). */
    @AfterEach
    void reset() {
        player().stopSleeping();
        minecraft().options.keyUse.setDown(false);
        // The tick releases the bridge's latch; without it the next press would be swallowed as a
        // still-held key.
        TestGame.run("tick");
    }

    @BeforeEach
    void creativeAtNight() {
        // Calling reset first clears any state a test left, whichever test ran before.
        reset();
        TestGame.run("/gamemode creative", "/time set midnight");
    }

    /** The right-click as MinecraftInteractionMixin routes it: the key is down while the game calls startUseItem. */
    private static boolean press() {
        // The key is set down before handle, as it is when the game calls startUseItem; true means
        // the bridge took the use.
        minecraft().options.keyUse.setDown(true);
        return FluffDecoClientInteractionBridge.handle();
    }

    /**
     * Fails the test unless the crosshair rests on a block, and returns that block's position.
     */
    private static BlockPos target() { return assertInstanceOf(BlockHitResult.class, minecraft().hitResult).getBlockPos(); }

    @Test
    void useOnTheBedsOverhangSleepsOnTheClickedHalfAndAHeldKeyUsesOnce() throws ReflectiveOperationException {
        BlockPos bed = new BlockPos(603, 0, 0);
        // The bed at 603 facing north reaches over cell 604, which has only stone below it, and
        // the player looks at that overhang.
        TestGame.run("/setblock 603 0 0 fluffdeco:double_bed[facing=north]", "/setblock 604 -1 0 minecraft:stone",
                "/tp 606.5 0 0.5", "look 604.5 0.3 0.5");
        assertTrue(press());
        ServerPlayer player = player();
        // The sleeping position is the owner cell 603, not the overhung 604.
        assertEquals(Optional.of(bed), player.getSleepingPos());
        assertEquals("FluffBed_2", ImportedInteractions.assignedBedMarker(player, bed, bed()).name(), "the half over cell 604");
        // The client's prepared marker, read from a private static field, must match the marker
        // the server assigned.
        Field prepared = ImportedBedClientState.class.getDeclaredField("marker");
        prepared.setAccessible(true);
        assertEquals("FluffBed_2", ((ImportedDefinition.Marker) prepared.get(null)).name());

        player.stopSleeping();
        TestGame.run("/tp 606.5 0 0.5", "look 604.5 0.3 0.5");
        // The key is still down from the first press, so the bridge swallows the use and nothing
        // happens.
        assertTrue(FluffDecoClientInteractionBridge.handle(), "still held: swallowed");
        assertFalse(player.isSleeping());
        minecraft().options.keyUse.setDown(false);
        // Releasing the key and ticking frees the latch, so a new press sleeps again.
        TestGame.run("tick");
        assertTrue(press());
        assertTrue(player.isSleeping());
    }

    @Test
    void useAtNothingOrAtAnEntityIsLeftToTheGame() {
        TestGame.run("/setblock 603 0 0 fluffdeco:double_bed[facing=north]", "/tp 606.5 0 0.5", "look 606 5 0.5");
        // Looking up at empty sky gives no block hit, so the use is left to the game.
        assertFalse(press());
        minecraft().options.keyUse.setDown(false);
        TestGame.run("look 604.5 0.3 0.5");
        // An entity hit at the overhang point is also left to the game, even with the bed behind
        // it.
        minecraft().hitResult = new EntityHitResult(new ArmorStand(player().level(), 604.5, 0.3, 0.5), new Vec3(604.5, 0.3, 0.5));
        assertFalse(press());
        assertFalse(player().isSleeping());
    }

    @Test
    void lookingThroughTheOverhangTargetsTheOwningBedClampedInsideIt() {
        TestGame.run("/setblock 620 0 0 fluffdeco:double_bed[facing=north]", "/setblock 621 -1 0 minecraft:stone",
                "/tp 623.5 0 0.5", "look 621.5 0.3 0.5");
        BlockHitResult hit = (BlockHitResult) minecraft().hitResult;
        assertEquals(new BlockPos(620, 0, 0), hit.getBlockPos());
        // The hit is clamped into the owner cell: x 620.999 sits just inside its east edge at 621,
        // and y is 9/16 = 0.5625.
        assertEquals(620.999, hit.getLocation().x, 1.0E-9);
        assertEquals(9 / 16.0, hit.getLocation().y, 1.0E-9);
        // With the bed gone, the same look ends on the stone below the cell.
        TestGame.run("break 620 0 0", "look 621.5 0.3 0.5");
        assertEquals(new BlockPos(621, -1, 0), target(), "without the bed the ray ends on the stone");
    }

    @Test
    void theNearestModelOnTheRayWinsAndANearerPlainBlockKeepsTheUse() {
        BlockPos near = new BlockPos(681, 0, 0);
        // Looking east: the nearer bed is scanned first, the farther one (683) last.
        TestGame.run("/setblock 681 0 0 fluffdeco:double_bed[facing=north]", "/setblock 683 0 0 fluffdeco:double_bed[facing=north]",
                "/setblock 679 0 0 minecraft:air", "/tp 678.5 -1.3 0.5", "look 684.5 0.3 0.5");
        assertEquals(near, target());
        assertTrue(press());
        assertEquals(Optional.of(near), player().getSleepingPos());

        reset();
        // Stone at 679 is nearer than either bed, so the crosshair keeps the stone and the bridge
        // leaves the use alone.
        TestGame.run("/setblock 679 0 0 minecraft:stone", "/tp 678.5 -1.3 0.5", "look 684.5 0.3 0.5");
        assertEquals(new BlockPos(679, 0, 0), target());
        assertFalse(press());
        assertFalse(player().isSleeping());
    }

    @Test
    void serverDropsUsesFromAfarAndARepeatOfTheSameBlockInOneTick() {
        // Two beds six blocks apart in z; the hit point is the centre of the first bed's cell.
        BlockPos bed = new BlockPos(640, 0, 0), other = new BlockPos(640, 0, -6);
        Vec3 hit = new Vec3(640.5, 0.5, 0.5);
        TestGame.run("/setblock 640 0 0 fluffdeco:double_bed[facing=north]", "/setblock 640 0 -6 fluffdeco:double_bed[facing=north]",
                "/tp 640.5 0 17");
        // From z 17 the cell centre is about 16.5 blocks away and the use is dropped; from z 16 it
        // is about 15.5 and the player sleeps.
        FluffDecoNetwork.sendImportedUse(bed, hit);
        assertFalse(player().isSleeping(), "centre more than 16 blocks away");
        TestGame.run("tick", "/tp 640.5 0 16");
        FluffDecoNetwork.sendImportedUse(bed, hit);
        assertEquals(Optional.of(bed), player().getSleepingPos());

        player().stopSleeping();
        // A second use of the same block in one tick is dropped, another block in that tick is
        // accepted, and after a tick the first block is accepted again.
        FluffDecoNetwork.sendImportedUse(bed, hit);
        assertFalse(player().isSleeping(), "same block in the same tick");
        FluffDecoNetwork.sendImportedUse(other, hit.add(0, 0, -6));
        assertEquals(Optional.of(other), player().getSleepingPos(), "another block in the same tick");
        player().stopSleeping();
        TestGame.run("tick");
        FluffDecoNetwork.sendImportedUse(bed, hit);
        assertEquals(Optional.of(bed), player().getSleepingPos(), "next tick");
    }

    /** Sends a use at bed + (offsetX, 0.5, 0.5) and names the marker the server gave the sleeper. */
    private static String markerFor(BlockPos bed, double offsetX) {
        // Waking and ticking first keeps the earlier use from counting as a same-tick repeat.
        player().stopSleeping();
        TestGame.run("tick");
        // The hit is bed + (offsetX, 0.5, 0.5), so only the x offset decides the marker.
        FluffDecoNetwork.sendImportedUse(bed, new Vec3(bed.getX() + offsetX, bed.getY() + 0.5, bed.getZ() + 0.5));
        return ImportedInteractions.assignedBedMarker(player(), bed, bed()).name();
    }

    @Test
    void theHitTravelsAsThousandthsOfTheOffsetFromTheBlockCorner() {
        BlockPos north = new BlockPos(660, 0, 0), south = new BlockPos(670, 0, 0);
        TestGame.run("/setblock 660 0 0 fluffdeco:double_bed[facing=north]", "/setblock 670 0 0 fluffdeco:double_bed[facing=south]",
                "/tp 665 0 0");
        // Marker centres lie 0.5 and 1.5 along x from the corner facing north (0.5 and -0.5 facing
        // south); at the midpoint the first marker wins the tie.
        assertEquals("FluffBed_1", markerFor(north, 1.0004), "1000.4 rounds to 1000: the tie");
        // 1.0006 becomes 1001 thousandths, so 1.001 is nearer 1.5 than 0.5 and FluffBed_2 wins.
        assertEquals("FluffBed_2", markerFor(north, 1.0006), "1001");
        assertEquals("FluffBed_1", markerFor(south, -0.0004), "-0.4 rounds to 0: the tie");
        // -0.0006 becomes -1 thousandth, so -0.001 is nearer -0.5 and FluffBed_2 wins facing
        // south.
        assertEquals("FluffBed_2", markerFor(south, -0.0006), "-1");
    }

    @Test
    void modelExtensionCountsWholeBlocksPastTheCell() throws ReflectiveOperationException {
        // modelExtension is private, so it is reached by reflection and given one box as six
        // numbers in sixteenths.
        Method fromBounds = FluffDecoClientInteractionBridge.class.getDeclaredMethod("modelExtension", java.util.List.class);
        fromBounds.setAccessible(true);
        // x reaches 40, which is 24 sixteenths past the cell's edge at 16: 1.5 blocks, rounded up
        // to 2.
        assertEquals(2, fromBounds.invoke(null, Arrays.asList(0.0, 0.0, 0.0, 40.0, 16.0, 16.0)), "24 past: ceil(1.5)");
        // x runs from 16 down to -20, 20 sixteenths past the edge at 0: 1.25 blocks, rounded up to
        // 2.
        assertEquals(2, fromBounds.invoke(null, Arrays.asList(16.0, 0.0, 0.0, -20.0, 8.0, 16.0)), "corners either way round");
        // 32 is exactly 16 past the edge, which is exactly 1.
        assertEquals(1, fromBounds.invoke(null, Arrays.asList(0.0, 0.0, 0.0, 32.0, 9.0, 32.0)));
        assertEquals(1, fromBounds.invoke(null, Arrays.asList(2.0, 0.0, 2.0, 14.0, 8.0, 14.0)), "inside: at least 1");
        assertEquals(1, fromBounds.invoke(null, Arrays.asList(0.0, 0.0, 0.0, 40.0, 16.0)), "not six values");
        // A null list also gives the minimum of 1.
        assertEquals(1, fromBounds.invoke(null, (Object) null));

        Gson gson = new Gson();
        // Unlike modelExtension, extensionRadius can be 0: a box 20 high gives 1, the -20 box
        // decides 2, and a short box is ignored, leaving only the in-cell box and 0.
        assertEquals(1, gson.fromJson("{hitboxes: [[0, 0, 0, 16, 20, 16]]}", ImportedDefinition.class).extensionRadius());
        assertEquals(2, gson.fromJson("{hitboxes: [[0, 0, 0, 8, 8, 8], [-20, 0, 0, 16, 16, 16]]}", ImportedDefinition.class).extensionRadius());
        assertEquals(0, gson.fromJson("{hitboxes: [[0, 0, 0, 16, 16, 16], [0, 0, 0, 40, 16]]}", ImportedDefinition.class).extensionRadius(),
                "a short box is skipped");
        // The double bed's hitboxes reach one block past its cell.
        assertEquals(1, bed().extensionRadius());
    }
}
