// Stand-in for Minecraft's ContainerHelper (host): plain, only what FluffDeco calls.
package net.minecraft.world;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Saves slots under "Items" as {slot: {id, count}}; an item's data components are not kept. */
public class ContainerHelper {
    /**
     * Items here is a compound keyed by slot number with only id and count; Minecraft writes a
     * list of entries with a Slot byte and full item data.
     */
    public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
        CompoundTag slots = new CompoundTag();
        for (int slot = 0; slot < items.size(); slot++) {
            ItemStack stack = items.get(slot);
            if (stack.isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            entry.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            entry.putInt("count", stack.getCount());
            slots.put(Integer.toString(slot), entry);
        }
        tag.put("Items", slots);
        return tag;
    }

    public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
        CompoundTag slots = tag.getCompound("Items");
        for (int slot = 0; slot < items.size(); slot++) {
            if (!slots.contains(Integer.toString(slot))) continue;
            CompoundTag entry = slots.getCompound(Integer.toString(slot));
            ResourceLocation id = ResourceLocation.tryParse(entry.getString("id"));
            Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
            items.set(slot, item == null ? ItemStack.EMPTY : new ItemStack(item, entry.getInt("count")));
        }
    }
}
