// Stand-in for Minecraft's BakedModel (host): plain, only what FluffDeco calls.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;

/** A model ready to draw: its quads, the render types it is drawn with, its item passes and transforms. */
public interface BakedModel {
    List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType);

    ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data);

    List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous);

    List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous);

    BakedModel applyTransform(ItemDisplayContext displayContext, PoseStack poseStack, boolean leftHand);

    boolean usesBlockLight();

    TextureAtlasSprite getParticleIcon(ModelData data);
}
