// Stand-in for Minecraft's TieredItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/** An item made of a tier, which gives its durability. */
public class TieredItem extends Item {
    public TieredItem(Tier tier, Properties properties) {
        super(properties.durability(tier.getUses()));
    }

    /** Main-hand attack damage (base plus the tier's bonus) and attack speed modifiers. */
    static ItemAttributeModifiers handAttributes(Tier tier, float attackDamage, float attackSpeed) {
        return ItemAttributeModifiers.EMPTY
                .withModifierAdded(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID,
                        attackDamage + tier.getAttackDamageBonus(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .withModifierAdded(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID,
                        attackSpeed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND);
    }
}
