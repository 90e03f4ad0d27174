// Stand-in for Minecraft's BlockRenderDispatcher (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/** Draws single blocks: into a recording source it notes the block, its render types and tint. */
public class BlockRenderDispatcher {
    private final Map<ModelResourceLocation, BakedModel> models;
    private final BlockColors blockColors;

    public BlockRenderDispatcher(Map<ModelResourceLocation, BakedModel> models, BlockColors blockColors) {
        this.models = models;
        this.blockColors = blockColors;
    }

    /**
     * Looks up one model per block id with an empty variant, so every state of a block shares it;
     * Minecraft picks the model per block state.
     */
    public BakedModel getBlockModel(BlockState state) {
        var id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        BakedModel model = models.get(new ModelResourceLocation(id, ""));
        return model != null ? model : SimpleBakedModel.plain(id, true);
    }

    /**
     * Unlike Minecraft, which draws the block's quads into any buffer source, this stub draws
     * nothing, ignores light and overlay, and only writes a note into the recording source.
     */
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (!(bufferSource instanceof MultiBufferSource.BufferSource recorder)) return;
        var types = getBlockModel(state).getRenderTypes(state, RandomSource.create(0L), ModelData.EMPTY).asList();
        int tint = blockColors.getColor(state, null, null, 0);
        recorder.record("block " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " " + types
            + (tint == -1 ? "" : String.format(Locale.ROOT, " tint #%08X", tint)), poseStack);
    }
}
