// Stand-in for Minecraft's Screen (host): plain, only what FluffDeco calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/** A screen holds its widgets, hands input to them (the clicked one takes the focus) and draws them. */
public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    /** Sizes the screen, builds its widgets anew and posts ScreenEvent.Init.Post. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        // Only Init.Post is posted here; with NeoForge, Minecraft also posts a cancellable
        // ScreenEvent.Init.Pre before init().
        init();
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this::addRenderableWidget));
    }

    protected void init() {
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No background is drawn before the widgets, unlike Minecraft's Screen.render, which draws
        // one first.
        for (AbstractWidget widget : List.copyOf(children)) widget.render(graphics, mouseX, mouseY, partialTick);
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        children.clear();
        focused = null;
    }

    public List<AbstractWidget> children() { return List.copyOf(children); }

    public void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(children)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                setFocused(widget);
                dragging = button == 0;
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        dragging = false;
        return focused != null && focused.mouseReleased(mouseX, mouseY, button);
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return dragging && focused != null && focused.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (AbstractWidget widget : List.copyOf(children)) {
            if (widget.isMouseOver(mouseX, mouseY) && widget.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        }
        return false;
    }

    /** The focused widget first; then Escape (256) closes the screen. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Here the focused widget sees Escape first; Minecraft's Screen closes on Escape before
        // any widget does, and it also moves focus with Tab and the arrow keys, which this lacks.
        if (focused != null && focused.keyPressed(keyCode, scanCode, modifiers)) return true;
        if (keyCode != 256) return false;
        onClose();
        return true;
    }

    public boolean charTyped(char character, int modifiers) {
        return focused != null && focused.charTyped(character, modifiers);
    }

    public boolean isPauseScreen() { return true; }

    /** Called when another screen (or none) replaces this one. */
    public void removed() {
    }

    public void onClose() { minecraft.setScreen(null); }
}
