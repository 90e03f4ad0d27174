// Stand-in for NeoForge's ChunkRenderTypeSet (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.renderer.RenderType;

/** The chunk layers a block model is drawn in. */
public final class ChunkRenderTypeSet {
    private final List<RenderType> types;

    private ChunkRenderTypeSet(List<RenderType> types) {
        this.types = types;
    }

    public static ChunkRenderTypeSet of(RenderType... types) {
        return new ChunkRenderTypeSet(Stream.of(types).distinct().toList());
    }

    public List<RenderType> asList() { return types; }
}
