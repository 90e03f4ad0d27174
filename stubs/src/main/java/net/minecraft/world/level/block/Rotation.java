// Stand-in for Minecraft's Rotation (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** A turn about the vertical axis, seen from above. */
public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public Direction rotate(Direction direction) {
        return switch (this) {
            case NONE -> direction;
            case CLOCKWISE_90 -> direction.getClockWise();
            case CLOCKWISE_180 -> direction.getAxis() == Direction.Axis.Y ? direction : direction.getOpposite();
            case COUNTERCLOCKWISE_90 -> direction.getCounterClockWise();
        };
    }
}
