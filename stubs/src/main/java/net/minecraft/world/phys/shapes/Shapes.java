// Stand-in for Minecraft's Shapes (host): plain, only what FluffDeco calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = create(new AABB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D));

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }

    /** A box with no volume gives the empty shape. */
    public static VoxelShape create(AABB box) {
        return box.maxX > box.minX && box.maxY > box.minY && box.maxZ > box.minZ ? new VoxelShape(List.of(box)) : EMPTY;
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        VoxelShape shape = first;
        for (VoxelShape other : others) shape = joinUnoptimized(shape, other, BooleanOp.OR);
        return shape;
    }

    /** OR keeps the boxes of both shapes side by side, without merging. */
    public static VoxelShape joinUnoptimized(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op != BooleanOp.OR) throw new UnsupportedOperationException("The stand-in joins shapes with OR only");
        List<AABB> boxes = new ArrayList<>(first.toAabbs());
        boxes.addAll(second.toAabbs());
        return new VoxelShape(boxes);
    }
}
