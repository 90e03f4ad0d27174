// Stand-in for NeoForge's ModListScreen (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModLoader;

/** The mods list: a button per loaded mod opens the config screen its IConfigScreenFactory makes; Done goes back. */
public class ModListScreen extends Screen {
    private final Screen parent;

    public ModListScreen(Screen parent) {
        super(Component.literal("Mods"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int y = 30;
        for (var mod : ModLoader.containers().entrySet()) {
            // A mod with no factory still gets an active button that only prints a line, unlike
            // NeoForge's mod list, which disables its config button then.
            addRenderableWidget(Button.builder(Component.literal(mod.getKey() + " (Config)"), button -> mod.getValue().getCustomExtension(IConfigScreenFactory.class)
                .ifPresentOrElse(factory -> minecraft.setScreen(factory.createScreen(minecraft, this)),
                    () -> System.out.println("[mods] " + mod.getKey() + " has no config screen"))).bounds(width / 2 - 100, y, 200, 20).build());
            y += 24;
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> minecraft.setScreen(parent)).bounds(width / 2 - 100, height - 28, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF101018);
        graphics.drawString(font, title.getString(), (width - font.width(title)) / 2, 12, 0xFFFFFFFF, true);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() { minecraft.setScreen(parent); }
}
