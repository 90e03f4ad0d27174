// Stand-in for Minecraft's BlockColor (host): plain, only what FluffDeco calls.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** The tint (0xAARRGGBB) of a block's tint index; level and pos may be null. */
@FunctionalInterface
public interface BlockColor {
    int getColor(BlockState state, BlockGetter level, BlockPos pos, int tintIndex);
}
