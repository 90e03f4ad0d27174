/*
 * Reference-counts the holders that need the menu background blur turned off. The first acquire
 * saves the current blurriness, every acquire forces it to 0, and the last release restores the
 * saved value.
 */
package com.pelribex.fluffdeco;

import net.minecraft.client.Minecraft;

final class FluffDecoMenuBlurGuard {
    private static Integer previous;
    private static int active;
    /**
     * Lets each instance count at most once, so repeated acquire or release calls on one instance
     * keep active balanced.
     */
    private boolean acquired;

    void acquire() {
        Minecraft minecraft = Minecraft.getInstance();
        if (!acquired) {
            if (active == 0) {
                previous = minecraft.options.menuBackgroundBlurriness().get();
            }
            active++;
            acquired = true;
        }
        minecraft.options.menuBackgroundBlurriness().set(0);
    }

    void release() {
        if (!acquired) {
            return;
        }
        acquired = false;
        active = Math.max(0, active - 1);
        if (active == 0 && previous != null) {
            Minecraft.getInstance().options.menuBackgroundBlurriness().set(previous);
            previous = null;
        }
    }
}
