package com.pelribex.fluffdeco;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws a custom-model helmet on the player model's head. It is the head-slot counterpart of
 * ImportedArmorLayer.
 */
final class ImportedHelmetLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    ImportedHelmetLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partial, float age, float yaw, float pitch) {
        ItemStack stack = player.getItemBySlot(EquipmentSlot.HEAD);
        // A helmet without a custom model is left to the normal armor rendering.
        if (!(stack.getItem() instanceof ImportedArmorItem armor) || !armor.hasCustomModel()) {
            return;
        }

        poseStack.pushPose();
        // Starting from the head part makes the model turn and nod with the head. Model space has
        // y pointing down, so the flip about X puts y up, and the shift lifts the item's centre from
        // the neck to the middle of the 8-pixel head.
        getParentModel().head.translateAndRotate(poseStack);
        poseStack.mulPose(Axis.XP.rotationDegrees(180.0F));
        poseStack.translate(0.0F, 0.25F, 0.0F);
        Minecraft.getInstance().getItemRenderer().renderStatic(player, stack, ItemDisplayContext.FIXED,
            false, poseStack, buffers, player.level(), light, OverlayTexture.NO_OVERLAY, player.getId());
        poseStack.popPose();
    }
}
