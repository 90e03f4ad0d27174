// Stand-in for Minecraft's EquipmentSlot (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity;

/** Hands and armor slots; index is the place in its group (armor: feet 0 .. head 3). */
public enum EquipmentSlot {
    MAINHAND(0), OFFHAND(1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    public int getIndex() { return index; }
}
