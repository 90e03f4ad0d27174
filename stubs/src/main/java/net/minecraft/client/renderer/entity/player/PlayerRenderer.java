// Stand-in for Minecraft's PlayerRenderer (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final boolean slim;
    private final HumanoidModel<AbstractClientPlayer> armorModel = new HumanoidModel<>();

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // Minecraft's player renderer adds its layers here (armor, held items, cape and more),
        // draws armor in a layer with separate inner and outer models, and passes slim into the
        // model; this stub adds no layers, draws armor itself with one humanoid model and uses
        // slim only in its note.
        super(context, new PlayerModel<>());
        this.slim = slim;
    }

    /** Notes the player, then draws each worn armor piece with the model its item's client extension picks. */
    @Override
    protected void renderModel(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (bufferSource instanceof MultiBufferSource.BufferSource recorder) {
            recorder.record("player " + player.getName().getString() + (slim ? " (slim)" : ""), poseStack);
        }
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack stack = player.getItemBySlot(slot);
            if (!(stack.getItem() instanceof ArmorItem)) continue;
            Model model = IClientItemExtensions.of(stack).getGenericArmorModel(player, stack, slot, armorModel);
            var id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            model.renderToBuffer(poseStack, bufferSource.getBuffer(model.renderType(id)), packedLight, OverlayTexture.NO_OVERLAY, -1);
            if (bufferSource instanceof MultiBufferSource.BufferSource recorder) {
                recorder.record("armor " + id + " in " + slot + " by " + (model == armorModel ? "the humanoid armor model" : model.getClass().getName()), poseStack);
            }
        }
    }
}
