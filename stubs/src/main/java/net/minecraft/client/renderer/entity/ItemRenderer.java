// Stand-in for Minecraft's ItemRenderer (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Draws items: into a recording source it notes the item, display context, model properties, tint and
 * render types (of the model's passes), then runs the item's custom renderer when it has one.
 */
public class ItemRenderer {
    private final Map<ModelResourceLocation, BakedModel> models;
    private final ItemColors itemColors;

    public ItemRenderer(Map<ModelResourceLocation, BakedModel> models, ItemColors itemColors) {
        this.models = models;
        this.itemColors = itemColors;
    }

    /**
     * Takes the inventory-variant model by item id and ignores level, entity and seed; Minecraft
     * also resolves the model's overrides against these, which this stub does not.
     */
    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        var id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        BakedModel model = models.get(new ModelResourceLocation(id, ModelResourceLocation.INVENTORY_VARIANT));
        return model != null ? model : SimpleBakedModel.plain(id, false);
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
                             PoseStack poseStack, MultiBufferSource bufferSource, Level level, int seed) {
        renderStatic(null, stack, displayContext, false, poseStack, bufferSource, level, packedLight, packedOverlay, seed);
    }

    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, boolean leftHand,
                             PoseStack poseStack, MultiBufferSource bufferSource, Level level, int packedLight, int packedOverlay, int seed) {
        if (stack.isEmpty()) return;
        poseStack.pushPose();
        BakedModel model = getModel(stack, level, entity, seed).applyTransform(displayContext, poseStack, leftHand);
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        // Minecraft draws the model's quads into any buffer source and calls the custom renderer
        // only for a builtin-entity model; this stub draws no quads and runs the custom renderer
        // whenever the item's client extension gives one.
        if (bufferSource instanceof MultiBufferSource.BufferSource recorder) {
            StringBuilder what = new StringBuilder("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount()
                + " (" + displayContext + ")");
            ClientLevel clientLevel = level instanceof ClientLevel client ? client : null;
            ItemProperties.getProperties(stack.getItem()).forEach((name, property) -> what.append(' ').append(name.getPath())
                .append('=').append(String.format(Locale.ROOT, "%.2f", property.call(stack, clientLevel, entity, seed))));
            int tint = itemColors.getColor(stack, 0);
            if (tint != -1) what.append(String.format(Locale.ROOT, " tint #%08X", tint));
            what.append(custom != null ? " by its custom renderer"
                : " " + model.getRenderPasses(stack, false).stream().flatMap(pass -> pass.getRenderTypes(stack, false).stream()).toList());
            recorder.record(what.toString(), poseStack);
        }
        if (custom != null) custom.renderByItem(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
