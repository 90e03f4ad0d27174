// Stand-in for NeoForge's IConfigScreenFactory (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.gui;

public interface IConfigScreenFactory {
    net.minecraft.client.gui.screens.Screen createScreen(net.minecraft.client.Minecraft minecraft, net.minecraft.client.gui.screens.Screen modListScreen);
}
