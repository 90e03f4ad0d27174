// Stand-in for Minecraft's EntityBlock (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block that has a block entity; Level.setBlock makes it with newBlockEntity. */
public interface EntityBlock {
    BlockEntity newBlockEntity(BlockPos pos, BlockState state);

    /** What ticks the block entity each level tick; none by default. */
    default <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return null;
    }
}
