// Stand-in for Minecraft's DataComponents (host): plain, only what FluffDeco calls.
package net.minecraft.core.component;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * These keys are plain objects, not registered; Minecraft keeps enchantments and charged
 * projectiles as ItemEnchantments and ChargedProjectiles, not a map and list.
 */
public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = new DataComponentType<>("attribute_modifiers");
    /** Enchantment -> level, in the order they were added. */
    public static final DataComponentType<Map<Holder<Enchantment>, Integer>> ENCHANTMENTS = new DataComponentType<>("enchantments");
    /** What a loaded crossbow holds. */
    public static final DataComponentType<List<ItemStack>> CHARGED_PROJECTILES = new DataComponentType<>("charged_projectiles");
}
