// Stand-in for Minecraft's IntegerProperty (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    protected IntegerProperty(String name, int min, int max) {
        super(name, IntStream.rangeClosed(min, max).boxed().toList());
    }

    /** Values min..max inclusive. */
    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
}
