/*
 * Draws a player's chest item as a fixed-display item model attached to the body, but only when
 * that item is an ImportedElytraItem reporting a custom model. Each frame, render picks a pitch
 * and roll from the player's state: glide speed, crouching, or an idle sway driven by age. It
 * stacks these on the body part's transform and renders the stack through the item renderer inside
 * a pushed pose.
 */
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
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

final class ImportedElytraLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    ImportedElytraLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(
        PoseStack poseStack,
        MultiBufferSource buffers,
        int light,
        AbstractClientPlayer player,
        float limbSwing,
        float limbSwingAmount,
        float partialTick,
        float ageInTicks,
        float netHeadYaw,
        float headPitch
    ) {
        ItemStack stack = player.getItemBySlot(EquipmentSlot.CHEST);

        // Any other chest item, or an imported elytra without a custom model, makes this layer
        // draw nothing.
        if (!(stack.getItem() instanceof ImportedElytraItem elytra && elytra.hasCustomModel())) {
            return;
        }
        float pitch;
        float roll;
        if (player.isFallFlying()) {
            double speed = player.getDeltaMovement().horizontalDistance();
            // Horizontal speed is scaled against 0.8 blocks per tick and clamped to 0..1. For
            // example, speed 0.4 gives glide 0.5, so pitch 45 and roll 15 degrees; any speed at or
            // above 0.8 gives the maximum of 70 and 22.
            float glide = Mth.clamp((float) (speed / 0.8D), 0.0f, 1.0f);
            pitch = Mth.lerp(glide, 20.0f, 70.0f);
            roll = Mth.lerp(glide, 8.0f, 22.0f);
        } else if (player.isCrouching()) {
            pitch = 28.0f;
            roll = 10.0f;
        } else {
            // Idle sway keeps pitch between 6 and 10 degrees and roll between 2.5 and 5.5, at
            // different rates so the two drift apart.
            pitch = 8.0f + Mth.sin(ageInTicks * 0.08f) * 2.0f;
            roll = 4.0f + Mth.sin(ageInTicks * 0.12f) * 1.5f;
        }
        poseStack.pushPose();
        // Entering the body part's space first makes the item follow the body's own rotation, then
        // the translate offsets it from the body's pivot.
        getParentModel().body.translateAndRotate(poseStack);
        poseStack.translate(0.0f, 0.25f, 0.125f);
        // The order is pitch, then roll, then a half turn about the vertical axis; reordering
        // these changes the final tilt.
        poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
        poseStack.mulPose(Axis.ZP.rotationDegrees(roll));
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f));
        Minecraft.getInstance().getItemRenderer().renderStatic(
            player,
            stack,
            ItemDisplayContext.FIXED,
            false,
            poseStack,
            buffers,
            player.level(),
            light,
            OverlayTexture.NO_OVERLAY,
            player.getId()
        );
        // Matches the pushPose above so later layers do not inherit this transform.
        poseStack.popPose();
    }
}
