// Stand-in for Minecraft's SignText (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

/** Four lines of one sign face and its glow flag; immutable, the setters return a copy. */
public class SignText {
    private final Component[] messages;
    private final boolean hasGlowingText;

    public SignText() {
        this(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()}, false);
    }

    private SignText(Component[] messages, boolean hasGlowingText) {
        this.messages = messages;
        this.hasGlowingText = hasGlowingText;
    }

    public Component getMessage(int line, boolean filtered) { return messages[line]; }
    public boolean hasGlowingText() { return hasGlowingText; }

    public SignText setMessage(int line, Component message) {
        Component[] copy = messages.clone();
        copy[line] = message;
        return new SignText(copy, hasGlowingText);
    }

    public SignText setHasGlowingText(boolean glowing) { return new SignText(messages, glowing); }
}
