// Stand-in for Minecraft's ItemStack (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

/** An item, a count and the components set on this stack over the item's defaults. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private static final Object REMOVED = new Object();
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean is(Item other) { return getItem() == other; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    /** Uses up amount, except for a player with infinite materials (creative). */
    public void consume(int amount, LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials()) shrink(amount);
    }

    /** Takes up to amount off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) raw(type); }

    private Object raw(DataComponentType<?> type) {
        if (isEmpty()) return null;
        Object value = patch.containsKey(type) ? patch.get(type) : item.components.get(type);
        return value == REMOVED ? null : value;
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) { return raw(type) != null; }

    /** Sets the value on this stack (null removes it); returns the previous value. */
    public <T> T set(DataComponentType<? super T> type, T value) {
        @SuppressWarnings("unchecked") T previous = (T) raw(type);
        if (this != EMPTY) patch.put(type, value == null ? REMOVED : value);
        return previous;
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public boolean isStackable() { return getMaxStackSize() > 1 && !isDamageableItem(); }

    public boolean isDamageableItem() { return getOrDefault(DataComponents.MAX_DAMAGE, 0) > 0; }

    public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }

    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /** Wears the item by amount (not for creative players); it breaks, shrinking by one, at max damage. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unlike Minecraft, this stub also wears items on the client and ignores Unbreaking and
        // the slot argument, so the full amount is always added and a break fires no broken-item
        // event.
        if (!isDamageableItem() || entity != null && entity.hasInfiniteMaterials()) return;
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        } else {
            setDamageValue(damage);
        }
    }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return getOrDefault(DataComponents.ENCHANTMENTS, Map.<Holder<Enchantment>, Integer>of()).getOrDefault(enchantment, 0);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>(getOrDefault(DataComponents.ENCHANTMENTS, Map.of()));
        enchantments.put(enchantment, level);
        set(DataComponents.ENCHANTMENTS, enchantments);
    }

    public Component getHoverName() { return getItem().getName(this); }

    /** The hover name, the item's own lines, enchantments, attribute modifiers, then (advanced) durability. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        getItem().appendHoverText(this, context, lines, flag);
        getOrDefault(DataComponents.ENCHANTMENTS, Map.<Holder<Enchantment>, Integer>of()).forEach((enchantment, level) ->
                lines.add(Component.literal(BuiltInRegistries.ENCHANTMENT.getKey(enchantment.value()) + " " + level)));
        for (ItemAttributeModifiers.Entry entry : getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers()) {
            // Each modifier gets its own line with slot, signed amount and attribute id, unlike
            // Minecraft, which groups translated lines under a header for each slot.
            lines.add(Component.literal(String.format(Locale.ROOT, "%s: %+.1f %s%s", entry.slot().name().toLowerCase(Locale.ROOT), entry.modifier().amount(),
                    BuiltInRegistries.ATTRIBUTE.getKey(entry.attribute().value()), entry.modifier().operation() == AttributeModifier.Operation.ADD_VALUE ? ""
                    : " (" + entry.modifier().operation().name().toLowerCase(Locale.ROOT) + ")")));
        }
        if (flag.isAdvanced() && isDamageableItem()) lines.add(Component.literal("Durability: " + (getMaxDamage() - getDamageValue()) + " / " + getMaxDamage()));
        return lines;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }


    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public UseAnim getUseAnimation() { return getItem().getUseAnimation(this); }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    public static boolean isSameItem(ItemStack first, ItemStack second) { return first.getItem() == second.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        if (!isSameItem(first, second)) return false;
        if (first.isEmpty()) return true;
        for (DataComponentType<?> type : union(first, second)) if (!Objects.equals(first.raw(type), second.raw(type))) return false;
        return true;
    }

    private static List<DataComponentType<?>> union(ItemStack first, ItemStack second) {
        List<DataComponentType<?>> types = new ArrayList<>(first.patch.keySet());
        types.addAll(second.patch.keySet());
        return types;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
