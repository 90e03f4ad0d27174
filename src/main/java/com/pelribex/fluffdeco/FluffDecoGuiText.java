package com.pelribex.fluffdeco;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

final class FluffDecoGuiText {
    private FluffDecoGuiText() {
    }

    /**
     * Draws text without shadow, centred on centerX. An odd width leans one pixel left: a text 17
     * pixels wide centred on 100 starts at 92.
     */
    static void centered(GuiGraphics graphics, Font font, String text, int centerX, int y, int color) {
        graphics.drawString(font, text, centerX - font.width(text) / 2, y, color, false);
    }
}
