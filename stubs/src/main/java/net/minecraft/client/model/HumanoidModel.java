// Stand-in for Minecraft's HumanoidModel (host): plain, only what FluffDeco calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;

/**
 * A humanoid's parts as pivots in model space (pixels, y down, origin at the neck, feet at y 24).
 * The stand-in's model has no boxes, so drawing it emits no vertices.
 */
public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends EntityModel<T> {
    public final ModelPart head = new ModelPart(0, 0, 0);
    public final ModelPart body = new ModelPart(0, 0, 0);
    public final ModelPart rightLeg = new ModelPart(-2, 12, 0);

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
    }
}
