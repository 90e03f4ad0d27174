// Stand-in for Minecraft's ServerLevel (host): plain, only what FluffDeco calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

/** The server's overworld: runs time, scheduled block ticks, block-entity tickers and entities,
 *  and keeps chunks loaded around the origin and around each player. */
public class ServerLevel extends net.minecraft.world.level.Level {
    /**
     * Fixed radii here; Minecraft's loaded area follows the server's view distance setting and its
     * chunk ticket system.
     */
    private static final int SPAWN_CHUNKS = 2, VIEW_DISTANCE = 4;
    private final MinecraftServer server;
    private final Map<ChunkPos, ChunkAccess> chunks = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server, Storage storage) {
        super(storage, false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : storage().entities) if (entity instanceof ServerPlayer player && !player.isRemoved()) players.add(player);
        return players;
    }

    @Override
    protected boolean isChunkLoaded(int chunkX, int chunkZ) { return chunks.containsKey(new ChunkPos(chunkX, chunkZ)); }

    /** One game tick; players are ticked by the server, not here. */
    @SuppressWarnings("unchecked")
    public void tick() {
        storage().gameTime++;
        // Day time advances every tick here; Minecraft skips this step when the doDaylightCycle
        // game rule is off.
        storage().dayTime++;
        List<Map.Entry<ScheduledTick, Long>> due = scheduledTicks.entrySet().stream()
                .filter(entry -> entry.getValue() <= getGameTime()).sorted(Map.Entry.comparingByValue()).toList();
        due.forEach(entry -> scheduledTicks.remove(entry.getKey()));
        for (Map.Entry<ScheduledTick, Long> entry : due) {
            BlockState state = getBlockState(entry.getKey().pos());
            if (state.is(entry.getKey().block())) state.tick(this, entry.getKey().pos(), random);
        }
        // Every block entity and, below, every entity ticks here whatever chunk it is in;
        // Minecraft ticks only those in chunks close enough to tick.
        for (BlockEntity entity : List.copyOf(storage().blockEntities.values())) {
            BlockState state = getBlockState(entity.getBlockPos());
            if (!entity.isRemoved() && state.getBlock() instanceof EntityBlock block) {
                BlockEntityTicker<BlockEntity> ticker = block.getTicker(this, state, (BlockEntityType<BlockEntity>) entity.getType());
                if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
            }
        }
        for (Entity entity : List.copyOf(storage().entities)) {
            if (!entity.isRemoved() && !(entity instanceof Player)) entity.tick();
        }
        storage().entities.removeIf(Entity::isRemoved);
        updateChunks();
    }

    /** Loads (ChunkEvent.Load) the chunks wanted now and unloads (ChunkEvent.Unload) the rest. */
    private void updateChunks() {
        Set<ChunkPos> wanted = new LinkedHashSet<>();
        addSquare(wanted, 0, 0, SPAWN_CHUNKS);
        for (ServerPlayer player : players()) addSquare(wanted, player.getBlockX() >> 4, player.getBlockZ() >> 4, VIEW_DISTANCE);
        for (ChunkPos pos : wanted) {
            if (!chunks.containsKey(pos)) {
                ChunkAccess chunk = new ChunkAccess(this, pos) {};
                chunks.put(pos, chunk);
                NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
            }
        }
        for (ChunkPos pos : List.copyOf(chunks.keySet())) {
            // A chunk out of range unloads on the same tick here; Minecraft keeps it loaded a
            // while before unloading it.
            if (!wanted.contains(pos)) NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(chunks.remove(pos)));
        }
    }

    private static void addSquare(Set<ChunkPos> chunks, int centerX, int centerZ, int radius) {
        for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) chunks.add(new ChunkPos(centerX + x, centerZ + z));
    }
}
