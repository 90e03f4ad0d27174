// Stand-in for Minecraft's Level (host): plain, only what FluffDeco calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * One world seen from one side. Blocks, block entities, entities, weather and time live in a
 * Storage that the server level and the client level share; each level keeps its own tick queue
 * and capability cache. Only the server side runs block callbacks (onRemove, onPlace, neighbours).
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }

    /** What the levels of one world share. A stone floor covers x and z -48..47 at y = -1; day at start. */
    public static final class Storage {
        private final Map<Long, LevelChunkSection> sections = new HashMap<>();
        public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        public final List<Entity> entities = new ArrayList<>();
        public boolean raining, thundering;
        public long dayTime = 1000L, gameTime;

        public Storage() {
            BlockState stone = Blocks.STONE.defaultBlockState();
            for (BlockPos pos : BlockPos.betweenClosed(-48, -1, -48, 47, -1, 47)) set(pos, stone);
        }

        private static long key(int x, int y, int z) { return ((long) x << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF); }

        /** The section at section coordinates (block coordinates >> 4), made empty when new. */
        public LevelChunkSection section(int x, int y, int z) {
            return sections.computeIfAbsent(key(x, y, z), key -> new LevelChunkSection());
        }

        BlockState get(BlockPos pos) {
            LevelChunkSection section = sections.get(key(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4));
            return section == null ? Blocks.AIR.defaultBlockState() : section.getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
        }

        void set(BlockPos pos, BlockState state) {
            section(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4).setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
        }
    }

    /** A block tick asked for by scheduleTick; at most one per position and block is waiting. */
    protected record ScheduledTick(BlockPos pos, Block block) {
    }

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Storage storage;
    protected final Map<ScheduledTick, Long> scheduledTicks = new LinkedHashMap<>();
    private final Map<BlockPos, Map<List<Object>, Object>> capabilities = new HashMap<>();

    protected Level(Storage storage, boolean isClientSide) {
        this.storage = storage;
        this.isClientSide = isClientSide;
    }

    public Storage storage() { return storage; }
    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    @Override public int getMinBuildHeight() { return -64; }
    @Override public int getMaxBuildHeight() { return 320; }

    private boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    @Override
    public boolean hasChunkAt(BlockPos pos) { return !isOutsideBuildHeight(pos) && isChunkLoaded(pos.getX() >> 4, pos.getZ() >> 4); }

    /** Every chunk counts as loaded unless a level keeps track (the server level does). */
    protected boolean isChunkLoaded(int chunkX, int chunkZ) { return true; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return isOutsideBuildHeight(pos) ? Blocks.VOID_AIR.defaultBlockState() : storage.get(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return storage.blockEntities.get(pos); }

    /**
     * Old state's onRemove, store, a new block entity from EntityBlock.newBlockEntity when the
     * block changes, new state's onPlace; UPDATE_NEIGHBORS then tells the six neighbours. False when
     * nothing changed or the position is outside the build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (isOutsideBuildHeight(pos) || old == state) return false;
        pos = pos.immutable();
        boolean newBlock = old.getBlock() != state.getBlock();
        if (!isClientSide) old.onRemove(this, pos, state, false);
        storage.set(pos, state);
        if (newBlock) {
            BlockEntity entity = state.getBlock() instanceof EntityBlock block ? block.newBlockEntity(pos, state) : null;
            if (entity != null) setBlockEntity(entity); else removeBlockEntity(pos);
            invalidateCapabilities(pos);
        } else if (getBlockEntity(pos) != null) {
            getBlockEntity(pos).setBlockState(state);
        }
        if (!isClientSide) state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }

    public void setBlockEntity(BlockEntity entity) {
        entity.setLevel(this);
        BlockEntity old = storage.blockEntities.put(entity.getBlockPos(), entity);
        if (old != null && old != entity) old.setRemoved();
        invalidateCapabilities(entity.getBlockPos());
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = storage.blockEntities.remove(pos);
        if (old != null) {
            old.setRemoved();
            invalidateCapabilities(pos);
        }
    }

    /** Clients read the shared storage directly, so there is nothing to send. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : Direction.values()) neighborChanged(pos.relative(direction), block, pos);
    }

    /** Comparator-style outputs are read sideways, so the four horizontal neighbours are told. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        for (Direction direction : Direction.Plane.HORIZONTAL) neighborChanged(pos.relative(direction), block, pos);
    }

    private void neighborChanged(BlockPos pos, Block fromBlock, BlockPos fromPos) {
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, fromBlock, fromPos, false);
    }

    /** The power the block at pos sends out on its side facing direction's opposite. */
    public int getSignal(BlockPos pos, Direction direction) { return getBlockState(pos).getSignal(this, pos, direction); }

    /** Whether any of the six neighbours sends power into pos. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) if (getSignal(pos.relative(direction), direction) > 0) return true;
        return false;
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.putIfAbsent(new ScheduledTick(pos.immutable(), block), getGameTime() + delay);
    }

    /** The game times of the block ticks waiting at pos (the console's `block` prints them). */
    public List<Long> scheduledTicksAt(BlockPos pos) {
        return scheduledTicks.entrySet().stream().filter(entry -> entry.getKey().pos().equals(pos)).map(Map.Entry::getValue).toList();
    }

    @Override public long getGameTime() { return storage.gameTime; }
    public void setDayTime(long dayTime) { storage.dayTime = dayTime; }
    /** Day is the first half of each 24000-tick day. */
    public boolean isDay() { return Math.floorMod(storage.dayTime, 24000L) < 12000L; }
    public boolean isRaining() { return storage.raining; }
    public boolean isThundering() { return storage.raining && storage.thundering; }

    /** Thunder brings rain with it. */
    public void setWeather(boolean raining, boolean thundering) {
        storage.raining = raining || thundering;
        storage.thundering = thundering;
    }

    public boolean addFreshEntity(Entity entity) {
        storage.entities.add(entity);
        return true;
    }

    /**
     * BLOCK: the brightest emitter within 14 steps, one less per step (nothing shades it here);
     * SKY: 15 where only air is above, else 0.
     */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++) {
                if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return 0;
            }
            return 15;
        }
        int best = 0;
        for (BlockPos other : BlockPos.betweenClosed(pos.offset(-14, -14, -14), pos.offset(14, 14, 14))) {
            int steps = Math.abs(other.getX() - pos.getX()) + Math.abs(other.getY() - pos.getY()) + Math.abs(other.getZ() - pos.getZ());
            if (steps < 15) best = Math.max(best, getBlockState(other).getLightEmission(this, other) - steps);
        }
        return best;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : storage.entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Shapes may reach past their own cell, so blocks up to two cells outside the box are asked too. */
    @Override
    public boolean noBlockCollision(Entity entity, AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed((int) Math.floor(box.minX) - 2, (int) Math.floor(box.minY) - 2, (int) Math.floor(box.minZ) - 2,
                (int) Math.floor(box.maxX) + 2, (int) Math.floor(box.maxY) + 2, (int) Math.floor(box.maxZ) + 2)) {
            for (AABB part : getBlockState(pos).getCollisionShape(this, pos, CollisionContext.empty()).toAabbs()) {
                if (part.move(pos).intersects(box)) return false;
            }
        }
        return true;
    }

    /** NONE and TRIGGER break nothing; the others clear every block within radius of the centre. Printed. */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        if (isClientSide) return;
        System.out.printf(java.util.Locale.ROOT, "[explosion] power %.1f at %.2f %.2f %.2f (%s)%n", radius, x, y, z, interaction);
        if (interaction == ExplosionInteraction.NONE || interaction == ExplosionInteraction.TRIGGER) return;
        int reach = (int) Math.ceil(radius);
        BlockPos center = BlockPos.containing(x, y, z);
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-reach, -reach, -reach), center.offset(reach, reach, reach))) {
            double dx = pos.getX() + 0.5 - x, dy = pos.getY() + 0.5 - y, dz = pos.getZ() + 0.5 - z;
            if (dx * dx + dy * dy + dz * dz <= radius * radius && !getBlockState(pos).isAir()) {
                setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /** The capability at pos from the providers registered for it, kept until invalidated. */
    @SuppressWarnings("unchecked")
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        Map<List<Object>, Object> cache = capabilities.computeIfAbsent(pos.immutable(), key -> new HashMap<>());
        List<Object> key = Arrays.asList(capability, context);
        if (!cache.containsKey(key)) {
            cache.put(key, capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context));
        }
        return (T) cache.get(key);
    }

    public void invalidateCapabilities(BlockPos pos) { capabilities.remove(pos); }
}
