// Stand-in for Minecraft's EditBox (host): plain, only what FluffDeco calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field: typing goes in at the cursor while it has focus. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xFFE0E0E0;
    private int textColorUneditable = 0xFF707070;
    private Component hint;
    private Predicate<String> filter = value -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    /** Replaces the text when the filter accepts it (cut to the maximum length). */
    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    /** Puts text in at the cursor, as far as the maximum length allows, when the filter accepts the result. */
    private void insertText(String text) {
        String inserted = text.substring(0, Math.min(text.length(), Math.max(0, maxLength - value.length())));
        String result = value.substring(0, cursor) + inserted + value.substring(cursor);
        if (inserted.isEmpty() || !filter.test(result)) return;
        value = result;
        cursor += inserted.length();
        changed();
    }

    private void delete(int from, int to) {
        if (from < 0 || to > value.length() || from >= to) return;
        String result = value.substring(0, from) + value.substring(to);
        if (!filter.test(result)) return;
        value = result;
        cursor = from;
        changed();
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursor = Math.min(cursor, maxLength);
            changed();
        }
    }

    public void setBordered(boolean bordered) { this.bordered = bordered; }

    public boolean isBordered() { return bordered; }

    public void setTextColor(int color) { textColor = color; }

    public void setTextColorUneditable(int color) { textColorUneditable = color; }

    public void setHint(Component hint) { this.hint = hint; }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    @Override
    public boolean charTyped(char character, int modifiers) {
        if (!isActive() || !isFocused()) return false;
        // Minecraft also checks an editable flag and returns false for characters chat does not
        // allow; here a focused, active box returns true for every character, even one it does not
        // insert.
        if (character >= ' ' && character != 127) insertText(Character.toString(character));
        return true;
    }

    /** Backspace, Delete, Left, Right, Home and End. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isActive() || !isFocused()) return false;
        // Only these keys are handled; Minecraft's box also selects with Shift, jumps by word with
        // Ctrl, and handles select-all, copy, cut and paste.
        switch (keyCode) {
            case 259 -> delete(cursor - 1, cursor);
            case 261 -> delete(cursor, cursor + 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public String toString() { return super.toString() + " value \"" + value + "\""; }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        if (bordered) {
            graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(x, y, x + width, y + height, 0xFF000000);
        }
        int textX = bordered ? x + 4 : x;
        int textY = bordered ? y + (height - 8) / 2 : y;
        int room = bordered ? width - 8 : width;
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.drawString(font, font.plainSubstrByWidth(hint.getString(), room), textX, textY, textColorUneditable, true);
            return;
        }
        // Shows the end of a value too long for the box, so the cursor stays in view.
        int first = 0;
        while (first < cursor && font.width(value.substring(first, cursor)) > room) first++;
        String shown = font.plainSubstrByWidth(value.substring(first), room);
        graphics.drawString(font, shown, textX, textY, isActive() ? textColor : textColorUneditable, true);
        // The cursor is drawn on every frame while focused, whereas Minecraft's cursor blinks.
        if (isFocused()) {
            int cursorX = textX + font.width(value.substring(first, cursor));
            graphics.fill(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
