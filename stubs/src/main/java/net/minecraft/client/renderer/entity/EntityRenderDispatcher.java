// Stand-in for Minecraft's EntityRenderDispatcher (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** The entity renderers by type, and one player renderer per skin model. */
public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public final Map<PlayerSkin.Model, PlayerRenderer> playerRenderers = new LinkedHashMap<>();

    public EntityRenderDispatcher(EntityRendererProvider.Context context) {
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            return (EntityRenderer<? super T>) playerRenderers.get(player.getSkin().model());
        }
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    /** Draws the entity at its position (the pose is in world coordinates); false when it has no renderer. */
    public <T extends Entity> boolean render(T entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        if (renderer == null) return false;
        poseStack.pushPose();
        poseStack.translate(entity.getX(), entity.getY(), entity.getZ());
        renderer.render(entity, entity.getYRot(), partialTick, poseStack, buffers, packedLight);
        poseStack.popPose();
        return true;
    }
}
