// Stand-in for Minecraft's NonNullList (host): plain, only what FluffDeco calls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

/** A fixed-size list that refuses null entries. */
public class NonNullList<E> extends AbstractList<E> {
    private final Object[] entries;

    private NonNullList(Object[] entries) {
        this.entries = entries;
    }

    /** size entries, each set to fill. */
    public static <E> NonNullList<E> withSize(int size, E fill) {
        Object[] entries = new Object[size];
        Arrays.fill(entries, Objects.requireNonNull(fill));
        return new NonNullList<>(entries);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) { return (E) entries[index]; }

    @Override
    public E set(int index, E value) {
        E old = get(index);
        entries[index] = Objects.requireNonNull(value);
        return old;
    }

    @Override
    public int size() { return entries.length; }
}
