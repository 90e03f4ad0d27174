package com.pelribex.fluffdeco;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * A text field whose empty-field hint is drawn in the current theme's muted colour.
 */
final class FluffDecoEditBox extends EditBox {
    private final Font font;
    private Component hint;

    FluffDecoEditBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
        this.font = font;
    }

    /**
     * Kept here instead of in the vanilla field, so only the themed hint is drawn.
     */
    @Override
    public void setHint(Component hint) {
        this.hint = hint;
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderWidget(graphics, mouseX, mouseY, partialTick);
        // Like a placeholder, the hint gives way to the cursor once the field is focused.
        if (hint == null || !getValue().isEmpty() || isFocused()) {
            return;
        }
        // Same spot as the typed text: inset 4 and centred vertically with a border, at the
        // corner without one. A hint too long for the field is cut at its edge.
        int inset = isBordered() ? 4 : 0;
        int y = isBordered() ? getY() + (getHeight() - 8) / 2 : getY();
        graphics.drawString(font, font.plainSubstrByWidth(hint.getString(), getWidth() - inset * 2),
                getX() + inset, y, FluffDecoTheme.current().muted(), false);
    }
}
