// Stand-in for Minecraft's DoubleHighBlockItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/** Places a two-cell block: the cell above must be replaceable; a state with a HALF property gets its upper half there. */
public class DoubleHighBlockItem extends BlockItem {
    public DoubleHighBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        Level level = context.getLevel();
        BlockPos above = context.getClickedPos().above();
        if (!level.getBlockState(above).canBeReplaced(context) || !super.placeBlock(context, state)) return false;
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            level.setBlock(above, state.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        }
        return true;
    }
}
