// Stand-in for Minecraft's EquipmentSlot (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity;

/** Hands and armor slots; index is the place in its group (armor: feet 0 .. head 3). */
public enum EquipmentSlot {
    MAINHAND(0, false), OFFHAND(1, false), FEET(0, true), LEGS(1, true), CHEST(2, true), HEAD(3, true);

    private final int index;
    private final boolean armor;

    EquipmentSlot(int index, boolean armor) {
        this.index = index;
        this.armor = armor;
    }

    public int getIndex() { return index; }

    public boolean isArmor() { return armor; }
}
