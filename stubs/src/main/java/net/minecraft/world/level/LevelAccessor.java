// Stand-in for Minecraft's LevelAccessor (host): plain, only what FluffDeco calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface LevelAccessor extends LevelReader {
    long getGameTime();
    void scheduleTick(BlockPos pos, Block block, int delay);
}
