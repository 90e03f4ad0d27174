// Stand-in for Minecraft's PlayerFaceRenderer (host): plain, only what FluffDeco calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.PlayerSkin;

public class PlayerFaceRenderer {
    /** The face (8x8 at 8,8 of the 64x64 skin) drawn size x size; blit paints its placeholder. */
    public static void draw(GuiGraphics graphics, PlayerSkin skin, int x, int y, int size) {
        graphics.blit(skin.texture(), x, y, 8, 8, size, size, 64, 64);
    }
}
