/*
 * Adds a player render layer that draws imported armour pieces with their own models, attached to
 * the player's body or leg. For each of the chest, legs and feet slots, it fetches the equipped
 * stack and skips anything that is not an ImportedArmorItem with a custom model. The matching
 * model part's transform is then applied, and the stack is rendered as a fixed-context item model.
 * The head slot is not handled here.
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

final class ImportedArmorLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    ImportedArmorLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partial, float age, float yaw, float pitch) {
        // The slots are drawn independently, each inside its own push/pop, so their order only
        // affects draw order.
        renderSlot(poseStack, buffers, light, player, EquipmentSlot.CHEST);
        renderSlot(poseStack, buffers, light, player, EquipmentSlot.LEGS);
        renderSlot(poseStack, buffers, light, player, EquipmentSlot.FEET);
    }

    private void renderSlot(PoseStack poseStack, MultiBufferSource buffers, int light,
                            AbstractClientPlayer player, EquipmentSlot slot) {
        ItemStack stack = player.getItemBySlot(slot);
        // Vanilla or non-custom armour falls through, so it is left to the normal armour layers to
        // draw.
        if (!(stack.getItem() instanceof ImportedArmorItem armor) || !armor.hasCustomModel()) {
            return;
        }

        // Every path below must pop this pose, including the default branch, or the transforms
        // would leak into later layers.
        poseStack.pushPose();
        switch (slot) {
            case CHEST -> {
                getParentModel().body.translateAndRotate(poseStack);
                // Flips the item 180 degrees about X so it is not drawn upside down on the body.
                // The -0.75 shift is applied after the flip, so it runs in the flipped frame.
                poseStack.mulPose(Axis.XP.rotationDegrees(180.0F));
                poseStack.translate(0.0F, -0.75F, 0.0F);
            }
            case LEGS -> {
                getParentModel().body.translateAndRotate(poseStack);
                // Leggings follow the body part's transform, not the legs, so they do not swing
                // with either leg. They are shifted 0.75 down the body's axis.
                poseStack.translate(0.0F, 0.75F, 0.0F);
            }
            case FEET -> {
                // Only the right leg's transform is used, so a boots model has to cover both feet
                // itself.
                getParentModel().rightLeg.translateAndRotate(poseStack);
                poseStack.translate(0.0F, 0.75F, 0.0F);
            }
            // Slots outside the three handled ones pop the pose already pushed, keeping the stack
            // balanced.
            default -> {
                poseStack.popPose();
                return;
            }
        }

        // The player's id is passed as the seed, so any randomised model parts stay stable from
        // frame to frame for that player.
        Minecraft.getInstance().getItemRenderer().renderStatic(player, stack, ItemDisplayContext.FIXED,
            false, poseStack, buffers, player.level(), light, OverlayTexture.NO_OVERLAY, player.getId());
        poseStack.popPose();
    }
}
