/*
 * Static helpers that turn the string fields of an ImportedItemDefinition into game objects and
 * apply them. They cover tier and armour lookups by name with iron or chestplate fallbacks,
 * attribute modifiers layered onto a base set, effects applied to an entity by chance,
 * enchantments applied once per stack, and tooltip lines. Unparsable or unknown entries are
 * skipped or fall back rather than throwing.
 */
package com.pelribex.fluffdeco;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

final class ImportedItems {
    private ImportedItems() {}

    static Tier tier(String value) {
        // Matching ignores case; null or an unlisted name such as "copper" becomes iron.
        if (value == null) return Tiers.IRON;
        return switch (value.toLowerCase()) {
            case "wood", "wooden" -> Tiers.WOOD;
            case "stone" -> Tiers.STONE;
            case "gold", "golden" -> Tiers.GOLD;
            case "diamond" -> Tiers.DIAMOND;
            case "netherite" -> Tiers.NETHERITE;
            default -> Tiers.IRON;
        };
    }

    static Holder<ArmorMaterial> armorMaterial(String value) {
        // Field names differ between versions, so each material lists its known alternatives.
        String[] candidates = switch (value == null ? "iron" : value.toLowerCase()) {
            case "leather" -> new String[]{"LEATHER"};
            case "chain", "chainmail" -> new String[]{"CHAINMAIL", "CHAIN"};
            case "gold", "golden" -> new String[]{"GOLD"};
            case "diamond" -> new String[]{"DIAMOND"};
            case "netherite" -> new String[]{"NETHERITE"};
            case "turtle" -> new String[]{"TURTLE_SCUTE", "TURTLE"};
            default -> new String[]{"IRON"};
        };
        // Each name is read reflectively as a static field of ArmorMaterials. A missing field
        // throws and the next name is tried, and a field that is not a Holder is also passed over;
        // if none match, iron is returned.
        for (String name : candidates) {
            try {
                Object material = ArmorMaterials.class.getField(name).get(null);
                if (material instanceof Holder<?> holder) {
                    @SuppressWarnings("unchecked")
                    Holder<ArmorMaterial> valueHolder = (Holder<ArmorMaterial>) holder;
                    return valueHolder;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return ArmorMaterials.IRON;
    }

    static ArmorItem.Type armorType(String value) {
        // Null or unlisted names such as "chest" fall back to chestplate.
        if (value == null) return ArmorItem.Type.CHESTPLATE;
        return switch (value.toLowerCase()) {
            case "helmet", "head" -> ArmorItem.Type.HELMET;
            case "leggings", "legs" -> ArmorItem.Type.LEGGINGS;
            case "boots", "feet" -> ArmorItem.Type.BOOTS;
            default -> ArmorItem.Type.CHESTPLATE;
        };
    }

    /**
     * Folds each usable entry onto base and returns the new set; base comes back unchanged when no
     * entry is usable. Entries are silently skipped for an unparsable id, an unknown attribute, or
     * a missing or unknown operation or slot.
     */
    static ItemAttributeModifiers attributes(ItemAttributeModifiers base, ImportedItemDefinition definition) {
        ItemAttributeModifiers result = base;
        // index only advances when a modifier is actually added, because the increment sits after
        // every skip; so modifier ids run 0, 1, 2 over the added entries.
        int index = 0;
        for (ImportedItemDefinition.Attribute entry : definition.attributeEntries()) {
            ResourceLocation attributeId = ResourceLocation.tryParse(entry.id());
            if (attributeId == null) {
                continue;
            }

            var attribute = BuiltInRegistries.ATTRIBUTE.getHolder(attributeId).orElse(null);
            if (attribute == null) {
                continue;
            }

            AttributeModifier.Operation operation;
            EquipmentSlotGroup slot;
            try {
                // Names must match the enum constants after upper-casing, e.g. "add_value" and
                // "mainhand". A null operation or slot throws NullPointerException, which the
                // catch turns into a skip.
                operation = AttributeModifier.Operation.valueOf(entry.operation().toUpperCase(Locale.ROOT));
                slot = EquipmentSlotGroup.valueOf(entry.slot().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException | NullPointerException error) {
                continue;
            }

            // Colons become slashes and any other character outside lower-case letters, digits, _,
            // ., / and - becomes an underscore. For example, "pack:Cool Sword" gives
            // "pack/_ool__word", so its first modifier id is fluffdeco:imported/pack/_ool__word/0.
            String path = definition.id().replace(':', '/').replaceAll("[^a-z0-9_./-]", "_");
            ResourceLocation modifierId = ResourceLocation.fromNamespaceAndPath(
                "fluffdeco",
                "imported/" + path + "/" + index++
            );
            result = result.withModifierAdded(
                attribute,
                new AttributeModifier(modifierId, entry.amount(), operation),
                slot
            );
        }
        return result;
    }

    static void applyEffects(ImportedItemDefinition definition, Level level, LivingEntity entity) {
        if (level.isClientSide || definition.effectEntries().isEmpty()) {
            return;
        }
        var registry = level.registryAccess().lookupOrThrow(Registries.MOB_EFFECT);
        for (ImportedItemDefinition.Effect entry : definition.effectEntries()) {
            ResourceLocation id = ResourceLocation.tryParse(entry.id());
            // nextFloat is uniform in [0,1), so chance 0.25 applies about a quarter of the time, 1
            // or more always, and 0 or less never; unknown effect ids do nothing.
            if (id != null && level.random.nextFloat() < entry.chance()) {
                registry
                    .get(ResourceKey.create(Registries.MOB_EFFECT, id))
                    .ifPresent(effect -> entity.addEffect(new MobEffectInstance(
                        effect,
                        Math.max(1, entry.duration()),
                        Math.max(0, entry.amplifier())
                    )));
            }
        }
    }

    static void applyEnchantments(ImportedItemDefinition definition, ItemStack stack, Level level) {
        if (level.isClientSide || definition.enchantmentEntries().isEmpty()) {
            return;
        }
        // The stored signature marks stacks that already received this definition's enchantments.
        String signature = definition.enchantmentEntries().toString();
        CustomData current = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        if (signature.equals(current.copyTag().getString("FluffDecoEnchantments"))) {
            return;
        }
        var registry = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        for (ImportedItemDefinition.Enchantment entry : definition.enchantmentEntries()) {
            ResourceLocation id = ResourceLocation.tryParse(entry.id());
            if (id == null) {
                continue;
            }
            registry.get(ResourceKey.create(Registries.ENCHANTMENT, id)).ifPresent(enchantment -> {
                // The level is clamped to 1..255 and only ever raised. For example, an entry of
                // level 3 leaves a stack that already has that enchantment at 5 unchanged.
                int target = Math.max(1, Math.min(255, entry.level()));
                if (stack.getEnchantmentLevel(enchantment) < target) {
                    stack.enchant(enchantment, target);
                }
            });
        }
        // Written after the loop even if some ids were unknown, so those are not retried until the
        // signature changes.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString("FluffDecoEnchantments", signature));
    }

    /**
     * Each line is the label immediately followed by the value, with no separator added. A null
     * part becomes empty text, and the RGB color (for example 0xFF0000 for red) styles only the
     * value, not the label.
     */
    static void append(ImportedItemDefinition definition, List<Component> components) {
        for (ImportedItemDefinition.Tooltip line : definition.tooltipLines()) {
            MutableComponent value = Component.literal(line.value() == null ? "" : line.value());
            if (line.color() != null) {
                value = value.withStyle(style -> style.withColor(TextColor.fromRgb(line.color())));
            }
            components.add(Component.literal(line.label() == null ? "" : line.label()).append(value));
        }
    }
}
