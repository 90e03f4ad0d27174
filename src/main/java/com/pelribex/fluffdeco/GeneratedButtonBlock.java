/*
 * Button backed by the oak block set, so it uses oak's sounds and activation rules, and it stays
 * pressed for 30 ticks.
 */
package com.pelribex.fluffdeco;

import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

class GeneratedButtonBlock extends ButtonBlock {
    GeneratedButtonBlock(BlockBehaviour.Properties properties) {
        super(BlockSetType.OAK, 30, properties);
    }
}
