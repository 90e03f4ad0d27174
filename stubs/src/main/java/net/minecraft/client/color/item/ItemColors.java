// Stand-in for Minecraft's ItemColors (host): plain, only what FluffDeco calls.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemColors {
    private final Map<Item, ItemColor> colors = new HashMap<>();

    public void register(ItemColor color, Item... items) {
        for (Item item : items) colors.put(item, color);
    }

    /** The registered tint, or -1 (untinted) when the item has no handler. */
    public int getColor(ItemStack stack, int tintIndex) {
        ItemColor color = colors.get(stack.getItem());
        return color == null ? -1 : color.getColor(stack, tintIndex);
    }
}
