/*
 * Pressure plate backed by the oak block set, so it uses oak's sounds and oak's rule for which
 * entities press it.
 */
package com.pelribex.fluffdeco;

import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

class GeneratedPressurePlateBlock extends PressurePlateBlock {
    GeneratedPressurePlateBlock(BlockBehaviour.Properties properties) {
        super(BlockSetType.OAK, properties);
    }
}
