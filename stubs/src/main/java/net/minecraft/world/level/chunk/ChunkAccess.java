// Stand-in for Minecraft's ChunkAccess (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** One chunk column of a level: its sections, bottom (section index 0) to top. */
public abstract class ChunkAccess {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections;

    protected ChunkAccess(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        this.sections = new LevelChunkSection[(level.getMaxBuildHeight() - level.getMinBuildHeight()) >> 4];
        for (int index = 0; index < sections.length; index++) {
            sections[index] = level.storage().section(pos.x, getSectionYFromSectionIndex(index), pos.z);
        }
    }

    public Level getLevel() { return level; }
    public ChunkPos getPos() { return pos; }
    public LevelChunkSection[] getSections() { return sections; }
    public int getSectionYFromSectionIndex(int index) { return (level.getMinBuildHeight() >> 4) + index; }
}
