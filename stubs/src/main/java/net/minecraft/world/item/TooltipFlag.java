// Stand-in for Minecraft's TooltipFlag (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

/** Whether tooltips show advanced details (F3+H); the console's inv shows advanced ones. */
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
