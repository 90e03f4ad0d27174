/*
 * Keeps the ACTIVE state property on tracked blocks in step with whether a player is near. It only
 * does so when a mod with id "opallight" is loaded. The set of tracked positions for each server
 * level is filled when a block is placed or when a chunk is scanned on load. Positions leave the
 * set on block removal, chunk unload or level unload. Every 20th server tick, each tracked block
 * in a loaded chunk is re-checked against the players of its level. ACTIVE is rewritten only when
 * the result changes.
 */
package com.pelribex.fluffdeco;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "fluffdeco")
final class OpalLightRange {
    /**
     * Shared with the block classes in OpalRangeBlocks. Any block state carrying this property is
     * treated as a range-controlled block by the scan and the checks below.
     */
    static final BooleanProperty ACTIVE = BooleanProperty.create("fluff_opal_active");

    private static final int UPDATE_INTERVAL_TICKS = 20;
    /**
     * Read once when the class loads, so a mod's presence cannot change for the rest of the run.
     */
    private static final boolean ENABLED = ModList.get().isLoaded("opallight");
    /**
     * Packed BlockPos longs for each level. The weak keys let an entry go once its level is no
     * longer referenced, in addition to the explicit removal in unloadLevel.
     */
    private static final Map<ServerLevel, Set<Long>> TRACKED = new WeakHashMap<>();

    /**
     * Server tick counter. It is only read modulo UPDATE_INTERVAL_TICKS.
     */
    private static int ticks;

    private OpalLightRange() {
    }

    /**
     * Called by the block classes after their parent's onPlace.
     */
    static void onPlace(Level level, BlockPos position, BlockState state, BlockState oldState) {
        // Returns early when the block is unchanged and only its state differs, such as updateOne
        // flipping ACTIVE through setBlock. This keeps the tracked set from being touched while
        // updateLevel iterates it.
        if (!ENABLED || level.isClientSide() || state.getBlock() == oldState.getBlock()
                || !state.hasProperty(ACTIVE) || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        TRACKED.computeIfAbsent(serverLevel, ignored -> new HashSet<>()).add(position.asLong());
        // Sets the correct ACTIVE value at once, rather than waiting up to 20 ticks for the next
        // pass.
        updateOne(serverLevel, position, state);
    }

    static void onRemove(Level level, BlockPos position, BlockState oldState, BlockState newState) {
        // As in onPlace, a state-only change keeps the position tracked. Only a replacement by a
        // different block removes it.
        if (!ENABLED || level.isClientSide() || oldState.getBlock() == newState.getBlock()
                || !oldState.hasProperty(ACTIVE) || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        Set<Long> positions = TRACKED.get(serverLevel);
        if (positions != null) {
            positions.remove(position.asLong());
        }
    }

    @SubscribeEvent
    static void loadChunk(ChunkEvent.Load event) {
        if (!ENABLED || !(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }

        ChunkAccess chunk = event.getChunk();
        ChunkPos chunkPos = chunk.getPos();
        LevelChunkSection[] sections = chunk.getSections();
        Set<Long> positions = TRACKED.computeIfAbsent(serverLevel, ignored -> new HashSet<>());

        // Each section is 16x16x16 blocks. maybeHas lets a section be skipped when nothing in it
        // can carry ACTIVE, so only candidate sections are walked block by block.
        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];
            if (!section.maybeHas(state -> state.hasProperty(ACTIVE))) {
                continue;
            }

            // Converts the section's Y index to a block Y. For example, section Y -4 gives -64, so
            // local y 0..15 covers world Y -64..-49.
            int sectionY = chunk.getSectionYFromSectionIndex(sectionIndex) << 4;
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        BlockState state = section.getBlockState(x, y, z);
                        if (!state.hasProperty(ACTIVE)) {
                            continue;
                        }

                        BlockPos position = new BlockPos(
                                chunkPos.getMinBlockX() + x,
                                sectionY + y,
                                chunkPos.getMinBlockZ() + z
                        );
                        positions.add(position.asLong());
                        // Blocks that were saved with a stale ACTIVE value are corrected as soon
                        // as their chunk loads.
                        updateOne(serverLevel, position, state);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    static void unloadChunk(ChunkEvent.Unload event) {
        // Unlike the other handlers, this does not check ENABLED. The set is simply absent or
        // empty when tracking is off.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }

        Set<Long> positions = TRACKED.get(serverLevel);
        if (positions == null || positions.isEmpty()) {
            return;
        }

        ChunkPos chunkPos = event.getChunk().getPos();
        positions.removeIf(value -> {
            BlockPos position = BlockPos.of(value);
            // An arithmetic shift floors toward negative infinity, so block x -1 maps to chunk -1
            // and x 15 to chunk 0, matching ChunkPos.
            return position.getX() >> 4 == chunkPos.x && position.getZ() >> 4 == chunkPos.z;
        });
    }

    @SubscribeEvent
    static void unloadLevel(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            TRACKED.remove(serverLevel);
        }
    }

    @SubscribeEvent
    static void tick(ServerTickEvent.Post event) {
        // With an interval of 20, this passes on ticks 20, 40, 60 and so on.
        if (!ENABLED || ++ticks % UPDATE_INTERVAL_TICKS != 0) {
            return;
        }

        for (ServerLevel level : event.getServer().getAllLevels()) {
            updateLevel(level);
        }
    }

    private static void updateLevel(ServerLevel level) {
        Set<Long> positions = TRACKED.get(level);
        if (positions == null || positions.isEmpty()) {
            return;
        }

        Iterator<Long> iterator = positions.iterator();
        while (iterator.hasNext()) {
            BlockPos position = BlockPos.of(iterator.next());
            // A position in an unloaded chunk is kept but skipped. Reading its state here could
            // load the chunk.
            if (!level.hasChunkAt(position)) {
                continue;
            }

            BlockState state = level.getBlockState(position);
            // The block was replaced without an onRemove call reaching the tracker. Removing
            // through the iterator avoids a concurrent-modification error during the loop.
            if (!state.hasProperty(ACTIVE)) {
                iterator.remove();
                continue;
            }

            updateOne(level, position, state);
        }
    }

    private static void updateOne(ServerLevel level, BlockPos position, BlockState state) {
        boolean active = withinRange(level, position);
        boolean oldActive = state.getValue(ACTIVE);
        // No write is made when nothing changed, so a steady state costs only the range check.
        if (oldActive == active) {
            return;
        }

        BlockState next = state.setValue(ACTIVE, active);
        // UPDATE_CLIENTS sends the new state to clients without notifying neighbours.
        level.setBlock(position, next, Block.UPDATE_CLIENTS);
        // Only when the block turns on does it get a scheduled tick, with a delay derived from the
        // current game time. Turning off schedules nothing.
        if (active && FluffDecoSettings.liveRgb() && next.hasProperty(AnimatedLightState.PHASE)) {
            level.scheduleTick(position, next.getBlock(), AnimatedLightState.delay(level.getGameTime()));
        }
    }

    // A player counts as in range within the configured horizontal radius and vertical distance.
    private static boolean withinRange(ServerLevel level, BlockPos position) {
        int planarRadius = FluffDecoSettings.opalLightRadius();
        int vertical = FluffDecoSettings.opalLightVertical();
        // A non-positive radius or vertical distance turns every block off.
        if (planarRadius <= 0 || vertical <= 0) {
            return false;
        }

        // Squaring once lets the loop compare squared distances without a square root.
        double radiusSquared = (double) planarRadius * (double) planarRadius;
        // Distances are measured from the block's centre.
        double x = position.getX() + 0.5D;
        double y = position.getY() + 0.5D;
        double z = position.getZ() + 0.5D;
        for (ServerPlayer player : level.players()) {
            // The check is a cylinder: a vertical band first, then a horizontal circle. With
            // radius 8, a block at (0,64,0) and a player at (6.5,y,4.5) gives dx 6 and dz 4, and
            // 36+16=52 <= 64, so the player is in range if within the vertical limit.
            if (Math.abs(player.getY() - y) > vertical) {
                continue;
            }

            double dx = player.getX() - x;
            double dz = player.getZ() - z;
            if (dx * dx + dz * dz <= radiusSquared) {
                return true;
            }
        }
        return false;
    }
}
