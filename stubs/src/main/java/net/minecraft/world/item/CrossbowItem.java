// Stand-in for Minecraft's CrossbowItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Held in use for the charge duration it loads an arrow; used when loaded it shoots (wears by one). */
public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    public static boolean isCharged(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, List.of()).isEmpty();
    }

    /**
     * Always 25 ticks here, ignoring the stack and entity, unlike Minecraft, where Quick Charge
     * shortens the charge.
     */
    public static int getChargeDuration(ItemStack stack, LivingEntity entity) { return 25; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isCharged(stack)) {
            // Firing only clears the loaded projectile and wears the crossbow, unlike Minecraft,
            // which also spawns the arrow entity.
            stack.set(DataComponents.CHARGED_PROJECTILES, List.of());
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
            return InteractionResultHolder.consume(stack);
        }
        if (findAmmo(player).isEmpty()) return InteractionResultHolder.fail(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    /** Held for the whole use: loads. */
    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        load(stack, entity);
        return stack;
    }

    private static void load(ItemStack stack, LivingEntity entity) {
        if (!(entity instanceof Player player) || isCharged(stack)) return;
        ItemStack ammo = findAmmo(player);
        if (ammo.isEmpty()) return;
        stack.set(DataComponents.CHARGED_PROJECTILES, List.of(ammo.copyWithCount(1)));
        ammo.consume(1, player);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return getChargeDuration(stack, entity) + 3; }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.CROSSBOW; }
}
