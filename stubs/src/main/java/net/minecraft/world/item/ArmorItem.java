// Stand-in for Minecraft's ArmorItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A piece of armor (no protection is modelled); right-click puts it on, swapping with what is worn there. */
public class ArmorItem extends Item {
    private final Type type;

    public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public Type getType() { return type; }

    public EquipmentSlot getEquipmentSlot() { return type.getSlot(); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return swapWithEquipmentSlot(level, player, hand, getEquipmentSlot());
    }

    /** Wears the held stack in slot; the hand gets what was worn (a creative player keeps the held stack when nothing was). */
    static InteractionResultHolder<ItemStack> swapWithEquipmentSlot(Level level, Player player, InteractionHand hand, EquipmentSlot slot) {
        ItemStack held = player.getItemInHand(hand);
        ItemStack worn = player.getItemBySlot(slot);
        player.setItemSlot(slot, held.copy());
        ItemStack back = worn.isEmpty() && player.hasInfiniteMaterials() ? held : worn.copy();
        return InteractionResultHolder.sidedSuccess(back, level.isClientSide());
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11), CHESTPLATE(EquipmentSlot.CHEST, 16), LEGGINGS(EquipmentSlot.LEGS, 15), BOOTS(EquipmentSlot.FEET, 13);

        private final EquipmentSlot slot;
        private final int durabilityUnit;

        Type(EquipmentSlot slot, int durabilityUnit) {
            this.slot = slot;
            this.durabilityUnit = durabilityUnit;
        }

        public EquipmentSlot getSlot() { return slot; }

        /** The durability for a material's multiplier, e.g. a helmet of 15 gives 165. */
        public int getDurability(int multiplier) { return durabilityUnit * multiplier; }
    }
}
