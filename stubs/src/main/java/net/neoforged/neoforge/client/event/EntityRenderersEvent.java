// Stand-in for NeoForge's EntityRenderersEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.event;

import java.util.Set;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public abstract class EntityRenderersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    /** Renderers are made from their providers as they are registered. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final EntityRenderDispatcher entities;
        private final EntityRendererProvider.Context entityContext;
        private final BlockEntityRenderDispatcher blockEntities;
        private final BlockEntityRendererProvider.Context blockEntityContext;

        public RegisterRenderers(EntityRenderDispatcher entities, EntityRendererProvider.Context entityContext,
                                 BlockEntityRenderDispatcher blockEntities, BlockEntityRendererProvider.Context blockEntityContext) {
            this.entities = entities;
            this.entityContext = entityContext;
            this.blockEntities = blockEntities;
            this.blockEntityContext = blockEntityContext;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            // Unlike NeoForge, which keeps the provider and builds renderers on each resource
            // reload, this stub builds the renderer once, here, with the context it was given; the
            // block entity renderer below is made the same way.
            entities.renderers.put(type, provider.create(entityContext));
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            blockEntities.register(type, provider.create(blockEntityContext));
        }
    }

    /** Lets mods add layers to the player renderers (one per skin model). */
    public static class AddLayers extends EntityRenderersEvent {
        private final EntityRenderDispatcher entities;

        public AddLayers(EntityRenderDispatcher entities) {
            this.entities = entities;
        }

        public Set<PlayerSkin.Model> getSkins() { return entities.playerRenderers.keySet(); }

        public PlayerRenderer getSkin(PlayerSkin.Model model) { return entities.playerRenderers.get(model); }
    }
}
