/*
 * Keeps vanilla crossbow loading and firing, and only adds the definition's name, tooltip lines
 * and per-tick enchantment step, all routed through ImportedItems.
 */
package com.pelribex.fluffdeco;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A crossbow with an imported name, tooltip and enchantments; it works as the vanilla one does.
 */
final class ImportedCrossbowItem extends CrossbowItem {
    private final ImportedItemDefinition definition;

    ImportedCrossbowItem(Item.Properties properties, ImportedItemDefinition definition) {
        super(properties);
        this.definition = definition;
    }

    /**
     * The stack is not consulted: the name is the definition's display name as literal,
     * untranslated text.
     */
    @Override public Component getName(ItemStack stack) { return Component.literal(definition.displayName()); }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Calling the vanilla method first keeps the vanilla crossbow lines above the imported
        // ones.
        super.appendHoverText(stack, context, tooltip, flag);
        ImportedItems.append(definition, tooltip);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.inventoryTick(stack, level, entity, slot, selected);
        // The vanilla tick runs first, and the enchantment step then gets the stack and the level
        // it is ticking in.
        ImportedItems.applyEnchantments(definition, stack, level);
    }
}
