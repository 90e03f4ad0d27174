// Stand-in for Minecraft's CustomData (host): plain, only what FluffDeco calls.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Free-form NBT kept on a stack; immutable (copyTag hands out a copy). */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public CompoundTag copyTag() { return tag.copy(); }

    /** Edits a copy of the stack's data and sets it back. */
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> change) {
        CompoundTag copy = stack.getOrDefault(type, EMPTY).copyTag();
        change.accept(copy);
        stack.set(type, of(copy));
    }

    @Override
    public boolean equals(Object other) { return other instanceof CustomData data && data.tag.equals(tag); }

    @Override
    public int hashCode() { return tag.hashCode(); }

    @Override
    public String toString() { return tag.toString(); }
}
