// Stand-in for Minecraft's Mth (host): plain, only what FluffDeco calls.
package net.minecraft.util;

public class Mth {
    public static int floor(double value) { return (int) Math.floor(value); }
    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    /**
     * Exact Math.sin here; Minecraft's Mth.sin reads a precomputed table, so its values differ
     * slightly.
     */
    public static float sin(float radians) { return (float) Math.sin(radians); }

    /** The same angle in [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }
}
