// Stand-in for Minecraft's VoxelShape (host): plain, only what FluffDeco calls.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A block-local shape kept as a list of boxes (made by Shapes). */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() { return boxes; }
    public boolean isEmpty() { return boxes.isEmpty(); }

    /** The box around all boxes; an empty shape has none. */
    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape");
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (AABB box : boxes) {
            minX = Math.min(minX, box.minX);
            minY = Math.min(minY, box.minY);
            minZ = Math.min(minZ, box.minZ);
            maxX = Math.max(maxX, box.maxX);
            maxY = Math.max(maxY, box.maxY);
            maxZ = Math.max(maxZ, box.maxZ);
        }
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * The first point where the segment start..end enters this shape placed at position, with the
     * face it crosses; null when it misses. A start inside a box hits there, marked inside.
     */
    public BlockHitResult clip(Vec3 start, Vec3 end, BlockPos position) {
        double[] from = {start.x - position.getX(), start.y - position.getY(), start.z - position.getZ()};
        double[] delta = {end.x - start.x, end.y - start.y, end.z - start.z};
        double bestT = Double.MAX_VALUE;
        Direction bestFace = null;
        for (AABB box : boxes) {
            double[] min = {box.minX, box.minY, box.minZ}, max = {box.maxX, box.maxY, box.maxZ};
            double enter = Double.NEGATIVE_INFINITY, exit = Double.POSITIVE_INFINITY;
            int enterAxis = -1;
            for (int axis = 0; axis < 3 && enter <= exit; axis++) {
                if (delta[axis] == 0.0D) {
                    if (from[axis] < min[axis] || from[axis] > max[axis]) exit = Double.NEGATIVE_INFINITY;
                    continue;
                }
                double t1 = (min[axis] - from[axis]) / delta[axis], t2 = (max[axis] - from[axis]) / delta[axis];
                if (Math.min(t1, t2) > enter) {
                    enter = Math.min(t1, t2);
                    enterAxis = axis;
                }
                exit = Math.min(exit, Math.max(t1, t2));
            }
            if (enter > exit || exit < 0.0D || enter > 1.0D) continue;
            if (enter < 0.0D) {
                // The start lies inside this box.
                return new BlockHitResult(start, facing(dominantAxis(delta), delta), position, true);
            }
            if (enter < bestT) {
                bestT = enter;
                bestFace = facing(enterAxis, delta);
            }
        }
        if (bestFace == null) return null;
        return new BlockHitResult(new Vec3(start.x + delta[0] * bestT, start.y + delta[1] * bestT, start.z + delta[2] * bestT),
                bestFace, position, false);
    }

    private static int dominantAxis(double[] delta) {
        double x = Math.abs(delta[0]), y = Math.abs(delta[1]), z = Math.abs(delta[2]);
        return x >= y && x >= z ? 0 : y >= z ? 1 : 2;
    }

    /** The face a ray moving along delta enters through on that axis (moving east, the west face). */
    private static Direction facing(int axis, double[] delta) {
        boolean positive = delta[axis] > 0.0D;
        return switch (axis) {
            case 0 -> positive ? Direction.WEST : Direction.EAST;
            case 1 -> positive ? Direction.DOWN : Direction.UP;
            default -> positive ? Direction.NORTH : Direction.SOUTH;
        };
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
