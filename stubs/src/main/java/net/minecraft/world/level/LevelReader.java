// Stand-in for Minecraft's LevelReader (host): plain, only what FluffDeco calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    int getMinBuildHeight();
    int getMaxBuildHeight();
    boolean hasChunkAt(BlockPos pos);
    boolean noBlockCollision(Entity entity, AABB box);

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
}
