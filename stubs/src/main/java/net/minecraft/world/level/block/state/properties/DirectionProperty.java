// Stand-in for Minecraft's DirectionProperty (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, List<Direction> values) {
        super(name, values);
    }

    /**
     * Keeps the plane's iteration order, while Minecraft filters Direction.values() in their
     * order.
     */
    public static DirectionProperty create(String name, Direction.Plane plane) {
        List<Direction> values = new java.util.ArrayList<>();
        plane.forEach(values::add);
        return new DirectionProperty(name, values);
    }
}
