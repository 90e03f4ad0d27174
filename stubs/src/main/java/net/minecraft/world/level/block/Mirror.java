// Stand-in for Minecraft's Mirror (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** A flip: LEFT_RIGHT swaps north and south, FRONT_BACK swaps west and east. */
public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The rotation that takes a facing to its mirror image. */
    public Rotation getRotation(Direction direction) {
        Direction.Axis flipped = this == LEFT_RIGHT ? Direction.Axis.Z : this == FRONT_BACK ? Direction.Axis.X : null;
        return direction.getAxis() == flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
