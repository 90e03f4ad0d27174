// Stand-in for Minecraft's MenuProvider (host): plain, only what FluffDeco calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Something that opens a menu: its title and, through MenuConstructor, the menu itself. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
