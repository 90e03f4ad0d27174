// Stand-in for Minecraft's ElytraItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Wings worn in the chest slot; right-click puts them on. */
public class ElytraItem extends Item {
    public ElytraItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return ArmorItem.swapWithEquipmentSlot(level, player, hand, EquipmentSlot.CHEST);
    }
}
