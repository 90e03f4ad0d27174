// Stand-in for Minecraft's ItemAttributeModifiers (host): plain, only what FluffDeco calls.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** The attribute modifiers an item gives, each for a slot group. */
public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

    /** A copy with the modifier added; one with the same attribute and id is replaced. */
    public ItemAttributeModifiers withModifierAdded(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        List<Entry> result = new ArrayList<>(modifiers);
        result.removeIf(entry -> entry.attribute().equals(attribute) && entry.modifier().id().equals(modifier.id()));
        result.add(new Entry(attribute, modifier, slot));
        return new ItemAttributeModifiers(List.copyOf(result));
    }

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
    }
}
