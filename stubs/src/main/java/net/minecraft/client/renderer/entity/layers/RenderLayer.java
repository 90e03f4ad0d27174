// Stand-in for Minecraft's RenderLayer (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;

public abstract class RenderLayer<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
    private final RenderLayerParent<T, M> parent;

    public RenderLayer(RenderLayerParent<T, M> parent) {
        this.parent = parent;
    }

    public M getParentModel() { return parent.getModel(); }

    /** Draws this layer with the pose in the parent's model space. */
    public abstract void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity,
                                float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch);
}
