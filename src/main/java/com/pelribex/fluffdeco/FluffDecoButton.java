package com.pelribex.fluffdeco;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A button drawn in the current UI style and theme instead of the vanilla sprite.
 */
final class FluffDecoButton extends Button {
    FluffDecoButton(int x, int y, int width, int height, Component message, Runnable onPress) {
        super(Button.builder(message, button -> onPress.run()).bounds(x, y, width, height));
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Read on every frame, so a theme or style change shows without rebuilding the screen.
        FluffDecoTheme theme = FluffDecoTheme.current();
        FluffDecoUiStyle.current().control(graphics, getX(), getY(), getX() + getWidth(), getY() + getHeight(),
                theme, isHovered(), active);
        Font font = Minecraft.getInstance().font;
        // Labels wider than the button lose their end rather than spilling over its edges.
        String label = font.plainSubstrByWidth(getMessage().getString(), getWidth() - 4);
        FluffDecoGuiText.centered(graphics, font, label, getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2,
                active ? theme.text() : theme.muted());
    }
}
