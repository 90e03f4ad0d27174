/*
 * Places an imported block and names and describes its item from the definition. For sub-origin
 * definitions, placement can move away from the vanilla spot: a click on a top or bottom face
 * first tries one block further in that direction, and a sneaking player with oversized hitboxes
 * gets a search of nearby positions for the first one where the block fits. Other definitions
 * always use the vanilla placement context.
 */
package com.pelribex.fluffdeco;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

final class ImportedBlockItem extends BlockItem {
    /**
     * Shared with the block; supplies the name, tooltip lines, sub-origin flag and extension
     * radius.
     */
    private final ImportedDefinition definition;

    ImportedBlockItem(Block block, Item.Properties properties, ImportedDefinition definition) {
        super(block, properties);
        this.definition = definition;
    }

    @Override
    public Component getName(ItemStack stack) {
        return ImportedBlockItemText.name(definition);
    }

    @Override
    public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
        BlockPlaceContext original = super.updatePlacementContext(context);
        // A null from super means placement is already impossible, so it is passed through
        // unchanged.
        if (original == null || !definition.subOrigin()) return original;
        Direction clickedFace = context.getClickedFace();
        // Applies only when the clicked block is not replaceable. The vanilla position is already
        // next to the clicked face, so the shift moves one block further, for example two blocks
        // above a clicked top face.
        if (!original.replacingClickedOnBlock() && (clickedFace == Direction.UP || clickedFace == Direction.DOWN)) {
            BlockPos target = clickedFace == Direction.UP
                    ? original.getClickedPos().above() : original.getClickedPos().below();
            // If the shifted spot cannot hold the block, control falls through to the sneaking
            // search below.
            BlockPlaceContext shifted = BlockPlaceContext.at(original, target, clickedFace);
            BlockState shiftedState = getBlock().getStateForPlacement(shifted);
            if (shifted.canPlace() && shiftedState != null && fits(shifted, shiftedState)) return shifted;
        }
        // The search needs a nonzero radius and a player holding sneak; otherwise vanilla
        // placement stands.
        if (definition.extensionRadius() == 0 || context.getPlayer() == null
                || !context.getPlayer().isShiftKeyDown()) return original;
        // Positions are tried in the order placementPositions builds them, and the first that fits
        // wins.
        for (BlockPos position : placementPositions(original)) {
            BlockPlaceContext candidate = BlockPlaceContext.at(
                    original, position, original.getClickedFace());
            if (!candidate.canPlace()) continue;
            BlockState state = getBlock().getStateForPlacement(candidate);
            if (state != null && fits(candidate, state)) return candidate;
        }
        return original;
    }

    /**
     * canPlace handles survival and entity checks; the added test makes sure the collision box,
     * moved to the target cell and possibly reaching past it, does not overlap any block. An empty
     * shape passes once canPlace does.
     */
    private boolean fits(BlockPlaceContext context, BlockState state) {
        if (!canPlace(context, state)) return false;
        VoxelShape shape = state.getCollisionShape(context.getLevel(), context.getClickedPos(),
                context.getPlayer() == null ? CollisionContext.empty() : CollisionContext.of(context.getPlayer()));
        if (shape.isEmpty()) return true;
        BlockPos position = context.getClickedPos();
        AABB bounds = shape.bounds().move(position.getX(), position.getY(), position.getZ());
        return context.getLevel().noBlockCollision(context.getPlayer(), bounds);
    }

    /**
     * Order is the clicked spot, then its column up and down to radius, then for side faces each
     * cell outward along the face with its own column. For radius 1 on a north face: base, up,
     * down, north, north-up, north-down. The linked set drops repeats and keeps that order.
     */
    private List<BlockPos> placementPositions(BlockPlaceContext context) {
        Set<BlockPos> positions = new LinkedHashSet<>();
        BlockPos base = context.getClickedPos();
        positions.add(base);
        // A radius of at least 1 keeps the column search from being empty.
        int radius = Math.max(1, definition.extensionRadius());
        for (int i = 1; i <= radius; i++) {
            positions.add(base.above(i));
            positions.add(base.below(i));
        }
        Direction face = context.getClickedFace();
        if (face.getAxis().isHorizontal()) {
            for (int i = 1; i <= radius; i++) {
                BlockPos columnBase = base.relative(face, i);
                positions.add(columnBase);
                for (int y = 1; y <= radius; y++) {
                    positions.add(columnBase.above(y));
                    positions.add(columnBase.below(y));
                }
            }
        }
        return List.copyOf(positions);
    }

    /**
     * Definition lines come after any default tooltip lines.
     */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        ImportedBlockItemText.append(definition, tooltip);
    }
}
