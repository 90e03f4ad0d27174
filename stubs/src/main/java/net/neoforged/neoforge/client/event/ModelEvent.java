// Stand-in for NeoForge's ModelEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;

public abstract class ModelEvent extends net.neoforged.bus.api.Event {
    /** After baking: listeners may replace models in the map the game then draws with. */
    public static class ModifyBakingResult extends ModelEvent implements net.neoforged.fml.event.IModBusEvent {
        private final Map<ModelResourceLocation, BakedModel> models;

        public ModifyBakingResult(Map<ModelResourceLocation, BakedModel> models) {
            this.models = models;
        }

        public Map<ModelResourceLocation, BakedModel> getModels() { return models; }
    }
}
