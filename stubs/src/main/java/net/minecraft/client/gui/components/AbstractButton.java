// Stand-in for Minecraft's AbstractButton (host): plain, only what FluffDeco calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) { onPress(); }

    /** Enter, keypad Enter or space press a focused button. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // As in Minecraft, except that no click sound plays before onPress.
        if (!isActive() || keyCode != 257 && keyCode != 335 && keyCode != 32) return false;
        onPress();
        return true;
    }

    /** A plain grey button with its message centred. */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        // Flat fills take the place of Minecraft's button sprites, and a long message is cut to
        // fit rather than scrolled.
        graphics.fill(x, y, x + width, y + height, isHovered() || isFocused() ? 0xFFFFFFFF : 0xFF000000);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, !active ? 0xFF3C3C3C : isHovered() ? 0xFF7A7AA8 : 0xFF6F6F6F);
        var font = Minecraft.getInstance().font;
        String text = font.plainSubstrByWidth(getMessage().getString(), width - 4);
        graphics.drawString(font, text, x + (width - font.width(text)) / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }
}
