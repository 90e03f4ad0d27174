package com.pelribex.fluffdeco;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * A plain imported item, or a food or drink when its properties carry food. Eating or drinking it
 * applies the definition's effects to the eater.
 */
final class ImportedContentItem extends Item {
    private final ImportedItemDefinition definition;
    private final boolean drink;

    ImportedContentItem(Item.Properties properties, ImportedItemDefinition definition, boolean drink) {
        super(properties);
        this.definition = definition;
        this.drink = drink;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Only food reaches this, since a plain item is never used over time.
        ItemStack result = super.finishUsingItem(stack, level, entity);
        ImportedItems.applyEffects(definition, level, entity);
        return result;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return drink ? UseAnim.DRINK : super.getUseAnimation(stack);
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
        ImportedItems.applyEnchantments(definition, stack, level);
    }
}
