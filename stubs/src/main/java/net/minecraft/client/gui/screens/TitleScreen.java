// Stand-in for Minecraft's TitleScreen (host): plain, only what FluffDeco calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.ModListScreen;

/** The stand-in's title screen: a dark backdrop, the title, and whatever widgets mods add. */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Minecraft"));
    }

    /** NeoForge's "Mods" button (the mods list); mods add theirs in ScreenEvent.Init.Post. */
    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Mods"), button -> minecraft.setScreen(new ModListScreen(this)))
            .bounds(width / 2 - 100, height / 4 + 48, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF101018);
        String text = title.getString();
        graphics.drawString(font, text, (width - font.width(text)) / 2, height / 4, 0xFFFFFFFF, true);
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
