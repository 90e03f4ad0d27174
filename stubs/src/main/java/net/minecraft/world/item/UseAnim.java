// Stand-in for Minecraft's UseAnim (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

/** How a held item is shown while in use. */
public enum UseAnim {
    NONE, EAT, DRINK, BOW, CROSSBOW
}
