/*
 * Places a two-block-tall imported block such as a door. Its name and tooltip come from
 * ImportedBlockItemText, using the block's ImportedDefinition rather than an item definition.
 */
package com.pelribex.fluffdeco;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/**
 * The item of an imported door: places both halves like a vanilla door, named and described like
 * ImportedBlockItem.
 */
final class ImportedDoubleHighBlockItem extends DoubleHighBlockItem {
    /**
     * This is a block definition, unlike the ImportedItemDefinition held by the other imported
     * items.
     */
    private final ImportedDefinition definition;

    ImportedDoubleHighBlockItem(Block block, Item.Properties properties, ImportedDefinition definition) {
        super(block, properties);
        this.definition = definition;
    }

    @Override
    public Component getName(ItemStack stack) {
        return ImportedBlockItemText.name(definition);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The vanilla lines come first, then ImportedBlockItemText adds the definition's lines.
        super.appendHoverText(stack, context, tooltip, flag);
        ImportedBlockItemText.append(definition, tooltip);
    }
}
