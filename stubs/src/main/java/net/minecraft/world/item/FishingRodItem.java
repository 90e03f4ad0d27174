// Stand-in for Minecraft's FishingRodItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

/** Right-click casts a hook (server side), or reels the cast one in (wearing the rod by one). */
public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            if (player.fishing != null) {
                player.fishing.discard();
                stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
            } else {
                level.addFreshEntity(new FishingHook(player, level));
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
