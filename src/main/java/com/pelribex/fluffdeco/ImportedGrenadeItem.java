/*
 * Turns a right-click into a throw. On the server it spawns an ImportedGrenadeProjectile built
 * from the definition's explosion power and terrain damage, and on both sides it takes one grenade
 * from the stack unless the player builds instantly. The name, tooltip and per-tick enchantment
 * step come from the definition through ImportedItems.
 */
package com.pelribex.fluffdeco;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Right-click throws an ImportedGrenadeProjectile carrying the definition's explosion settings.
 */
final class ImportedGrenadeItem extends Item {
    private final ImportedItemDefinition definition;

    ImportedGrenadeItem(Item.Properties properties, ImportedItemDefinition definition) {
        super(properties);
        this.definition = definition;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server spawns the projectile; the client just reports the throw.
        if (!level.isClientSide) {
            // Power and terrain damage are read from the definition on each throw and passed to
            // the projectile together with the thrower and the level.
            ImportedGrenadeProjectile grenade = new ImportedGrenadeProjectile(FluffDeco.grenadeEntityType(), player, level,
                    definition.explosion_power(), definition.terrain_damage());
            // The projectile shows the thrown stack, so it looks like this grenade in flight.
            grenade.setItem(stack);
            // Thrown along the view at snowball speed (1.5) and spread (1.0).
            grenade.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
            level.addFreshEntity(grenade);
        }
        // This runs on both sides, so the client's held count drops at once; a player who builds
        // instantly (instabuild) keeps the grenade and can throw without end.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        // Returns success on the client, which swings the arm, and consume on the server, both
        // with the now smaller stack.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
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
