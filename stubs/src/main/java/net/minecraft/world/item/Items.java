// Stand-in for Minecraft's Items (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;

/** The vanilla items the stand-in uses; each registered in BuiltInRegistries.ITEM when this class loads. */
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item TNT = register("tnt", new Item(new Item.Properties()));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }

    /**
     * Registers the vanilla entries of items, effects, enchantments, attributes and entity types (once),
     * and a BlockItem under each block id already registered that has no item yet.
     */
    public static synchronized void bootstrap() {
        MobEffects.bootstrap();
        Enchantments.bootstrap();
        Attributes.bootstrap();
        EntityType.bootstrap();
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            if (!BuiltInRegistries.ITEM.containsKey(id)) BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        }
    }
}
