// Stand-in for Minecraft's CompoundTag (host): plain, only what FluffDeco calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values (boxed primitives, strings or nested tags); a missing or mistyped key reads as 0, false or "". */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public void put(String key, Tag value) { values.put(key, value); }

    /**
     * Only a stored Boolean reads true here; Minecraft keeps booleans as bytes, so any non-zero
     * number under the key reads true there.
     */
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0.0F; }
    public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0.0D; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** The nested compound, or a new empty one. */
    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public boolean contains(String key) { return values.containsKey(key); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) { return other instanceof CompoundTag tag && tag.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    /**
     * Prints Java's map form {key=value}, not the SNBT text Minecraft's tags print.
     */
    @Override
    public String toString() { return values.toString(); }
}
