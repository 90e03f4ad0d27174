// Stand-in for Minecraft's RandomSource (host): plain, only what FluffDeco calls.
package net.minecraft.util;

import java.util.Random;

/** A seeded java.util.Random behind the host's interface. */
public interface RandomSource {
    int nextInt(int bound);

    float nextFloat();

    static RandomSource create() { return create(System.nanoTime()); }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) { return random.nextInt(bound); }

            @Override
            public float nextFloat() { return random.nextFloat(); }
        };
    }
}
