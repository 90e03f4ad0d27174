// Stand-in for Minecraft's BooleanOp (host): plain, only what FluffDeco calls.
package net.minecraft.world.phys.shapes;

/** Whether a point is in the joined shape, from whether it is in the first and in the second. */
@FunctionalInterface
public interface BooleanOp {
    BooleanOp OR = (first, second) -> first || second;

    boolean apply(boolean first, boolean second);
}
