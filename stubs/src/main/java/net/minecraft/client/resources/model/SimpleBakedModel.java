// Stand-in for Minecraft's SimpleBakedModel (host): plain, only what FluffDeco calls.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.NamedRenderTypeManager;
import net.neoforged.neoforge.client.RenderTypeGroup;
import net.neoforged.neoforge.client.model.data.ModelData;

/** The stand-in's plain model for every block and item: no quads, one render type group, no transforms. */
public class SimpleBakedModel implements BakedModel {
    private final RenderTypeGroup renderTypes;
    private final TextureAtlasSprite particle;
    private final boolean blockLight;

    public SimpleBakedModel(RenderTypeGroup renderTypes, TextureAtlasSprite particle, boolean blockLight) {
        this.renderTypes = renderTypes;
        this.particle = particle;
        this.blockLight = blockLight;
    }

    /** The model the stand-in bakes for a block (or item) id: solid layer, the id's texture as particle. */
    public static SimpleBakedModel plain(ResourceLocation id, boolean block) {
        var texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), (block ? "block/" : "item/") + id.getPath());
        return new SimpleBakedModel(NamedRenderTypeManager.get(ResourceLocation.withDefaultNamespace("solid")),
            new TextureAtlasSprite(InventoryMenu.BLOCK_ATLAS, texture), block);
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) {
        // Always empty here, unlike Minecraft's SimpleBakedModel, which returns the quads it baked
        // for that side (or its unculled quads when side is null), so models from this stub draw
        // no geometry.
        return List.of();
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        return ChunkRenderTypeSet.of(renderTypes.block());
    }

    @Override
    public List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous) {
        return List.of(fabulous ? renderTypes.entityFabulous() : renderTypes.entity());
    }

    @Override
    public List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) { return List.of(this); }

    @Override
    public BakedModel applyTransform(ItemDisplayContext displayContext, PoseStack poseStack, boolean leftHand) { return this; }

    @Override
    public boolean usesBlockLight() { return blockLight; }

    @Override
    public TextureAtlasSprite getParticleIcon(ModelData data) { return particle; }
}
