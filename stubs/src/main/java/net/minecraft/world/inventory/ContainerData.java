// Stand-in for Minecraft's ContainerData (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

/** A few numbers a menu shows (a furnace's burn and cook progress). */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
