// Stand-in for Minecraft's Direction (host): plain, only what FluffDeco calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public enum Direction implements net.minecraft.util.StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    /** Yaw order: south is 0 degrees, west 90, north 180, east 270. */
    private static final Direction[] BY_YAW = {SOUTH, WEST, NORTH, EAST};
    private final int stepX, stepY, stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public Axis getAxis() { return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z; }

    /** Turns a horizontal direction a quarter clockwise seen from above (north to east). */
    public Direction getClockWise() {
        // UP and DOWN come back unchanged here, where Minecraft throws IllegalStateException.
        return getAxis() == Axis.Y ? this : BY_YAW[(yawIndex() + 1) & 3];
    }

    public Direction getCounterClockWise() {
        // Vertical directions are returned as they are, where Minecraft throws
        // IllegalStateException.
        return getAxis() == Axis.Y ? this : BY_YAW[(yawIndex() + 3) & 3];
    }

    public float toYRot() { return getAxis() == Axis.Y ? 0.0F : yawIndex() * 90.0F; }

    public static Direction fromYRot(double yaw) {
        return BY_YAW[(int) Math.floor(yaw / 90.0D + 0.5D) & 3];
    }

    private int yawIndex() { return List.of(BY_YAW).indexOf(this); }

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

    public enum Axis {
        X, Y, Z;

        public boolean isHorizontal() { return this != Y; }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

        private final List<Direction> faces;

        Plane(Direction... faces) { this.faces = List.of(faces); }

        @Override
        public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
