/*
 * Gives an armor item an imported name, tooltip and enchantments, while its material and slot type
 * keep the vanilla armor behaviour. Each override calls the vanilla method and then hands the
 * definition to ImportedItems, and hasCustomModel tells the render layers whether to draw a model
 * of its own.
 */
package com.pelribex.fluffdeco;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * An imported armor piece. With a model of its own, ImportedArmorLayer draws that model instead of
 * the material's armor texture.
 */
final class ImportedArmorItem extends ArmorItem {
    private final ImportedItemDefinition definition;

    ImportedArmorItem(Holder<ArmorMaterial> material, ArmorItem.Type type, Item.Properties properties,
                      ImportedItemDefinition definition) {
        super(material, type, properties);
        this.definition = definition;
    }

    /**
     * A null, empty or whitespace-only model path counts as no model, and ImportedHelmetLayer then
     * leaves the helmet to the normal armor rendering.
     */
    boolean hasCustomModel() {
        return definition.model() != null && !definition.model().isBlank();
    }

    @Override public Component getName(ItemStack stack) { return Component.literal(definition.displayName()); }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        ImportedItems.append(definition, tooltip);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.inventoryTick(stack, level, entity, slot, selected);
        // Runs after the vanilla tick, on each tick the stack sits in an entity's inventory.
        ImportedItems.applyEnchantments(definition, stack, level);
    }
}
