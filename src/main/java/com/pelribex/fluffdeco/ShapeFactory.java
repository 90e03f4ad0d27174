/*
 * Builds collision shapes from an imported definition's boxes, given in sixteenths of a block. It
 * also turns a north-facing shape to face another horizontal direction.
 */
package com.pelribex.fluffdeco;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

final class ShapeFactory {
    /**
     * A box thinner than this along any axis is dropped, so flat boxes add no zero-volume pieces.
     */
    static final double EPSILON = 1.0E-6D;

    private ShapeFactory() {
    }

    static VoxelShape create(ImportedDefinition definition) {
        if (!definition.collision()) {
            return Shapes.empty();
        }

        List<List<Double>> boxes = definition.collisionBoxes();
        if (boxes.isEmpty()) {
            return Shapes.empty();
        }

        VoxelShape shape = Shapes.empty();
        for (List<Double> box : boxes) {
            // A box needs exactly two corners of three coordinates each. Any other length is
            // skipped rather than failing.
            if (box.size() != 6) {
                continue;
            }

            AABB aabb = toAabb(box);
            if (aabb.maxX - aabb.minX < EPSILON
                    || aabb.maxY - aabb.minY < EPSILON
                    || aabb.maxZ - aabb.minZ < EPSILON) {
                continue;
            }

            // The boxes are unioned without optimisation, so an empty list or all-skipped boxes
            // still yields an empty shape.
            shape = Shapes.joinUnoptimized(shape, Shapes.create(aabb), BooleanOp.OR);
        }

        return shape;
    }

    // Rotates a north-facing shape around the vertical axis of the block.
    static VoxelShape rotate(VoxelShape shape, Direction facing) {
        if (facing == Direction.NORTH) {
            return shape;
        }

        VoxelShape rotated = Shapes.empty();
        for (AABB box : shape.toAabbs()) {
            // Each box is turned clockwise seen from above. For EAST, a north slab x 0..1, z
            // 0..0.25 becomes x 0.75..1, z 0..1, an east slab.
            AABB transformed = switch (facing) {
                case EAST -> new AABB(
                        1.0D - box.maxZ,
                        box.minY,
                        box.minX,
                        1.0D - box.minZ,
                        box.maxY,
                        box.maxX
                );
                case SOUTH -> new AABB(
                        1.0D - box.maxX,
                        box.minY,
                        1.0D - box.maxZ,
                        1.0D - box.minX,
                        box.maxY,
                        1.0D - box.minZ
                );
                case WEST -> new AABB(
                        box.minZ,
                        box.minY,
                        1.0D - box.maxX,
                        box.maxZ,
                        box.maxY,
                        1.0D - box.minX
                );
                // UP and DOWN leave the box unchanged. NORTH already returned above.
                default -> box;
            };
            rotated = Shapes.joinUnoptimized(rotated, Shapes.create(transformed), BooleanOp.OR);
        }
        return rotated;
    }

    private static AABB toAabb(List<Double> box) {
        // Taking min and max lets corners be given in either order. Dividing by 16 maps pixels to
        // block units, so [0,0,0,16,8,16] becomes a box 0..1 wide and 0..0.5 high.
        double minX = Math.min(box.get(0), box.get(3)) / 16.0D;
        double minY = Math.min(box.get(1), box.get(4)) / 16.0D;
        double minZ = Math.min(box.get(2), box.get(5)) / 16.0D;
        double maxX = Math.max(box.get(0), box.get(3)) / 16.0D;
        double maxY = Math.max(box.get(1), box.get(4)) / 16.0D;
        double maxZ = Math.max(box.get(2), box.get(5)) / 16.0D;
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
