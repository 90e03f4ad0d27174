// Stand-in for NeoForge's ChunkEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Extends Event directly, not LevelEvent as in NeoForge, so LevelEvent listeners miss chunk
 * events.
 */
public abstract class ChunkEvent extends net.neoforged.bus.api.Event {
    private final ChunkAccess chunk;

    protected ChunkEvent(ChunkAccess chunk) {
        this.chunk = chunk;
    }

    public LevelAccessor getLevel() {
        return chunk.getLevel();
    }

    public ChunkAccess getChunk() {
        return chunk;
    }

    public static class Load extends ChunkEvent {
        public Load(ChunkAccess chunk) {
            super(chunk);
        }
    }

    public static class Unload extends ChunkEvent {
        public Unload(ChunkAccess chunk) {
            super(chunk);
        }
    }
}
