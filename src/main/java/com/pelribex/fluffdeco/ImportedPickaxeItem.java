/*
 * Gives a pickaxe an imported name, tooltip and enchantments, and adds the definition's effects to
 * each hit, while tier-based mining stays vanilla. Each override calls the vanilla method and
 * passes this item's definition to ImportedItems.
 */
package com.pelribex.fluffdeco;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * An imported pickaxe. A hit also applies the definition's effects to the target.
 */
final class ImportedPickaxeItem extends PickaxeItem {
    private final ImportedItemDefinition definition;

    ImportedPickaxeItem(Tier tier, Item.Properties properties, ImportedItemDefinition definition) {
        super(tier, properties);
        this.definition = definition;
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The effects are applied before the vanilla hit handling, in the target's own level, and
        // the vanilla return value is kept.
        ImportedItems.applyEffects(definition, target.level(), target);
        return super.hurtEnemy(stack, target, attacker);
    }

    @Override public Component getName(ItemStack stack) { return Component.literal(definition.displayName()); }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The vanilla lines stay above the definition's lines.
        super.appendHoverText(stack, context, tooltip, flag);
        ImportedItems.append(definition, tooltip);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.inventoryTick(stack, level, entity, slot, selected);
        // Runs after the vanilla tick, on each tick the stack is in an entity's inventory.
        ImportedItems.applyEnchantments(definition, stack, level);
    }
}
