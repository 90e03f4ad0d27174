// Stand-in for Minecraft's MutableComponent (host): plain, only what FluffDeco calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style own = style.getColor() == null ? parent : style;
        Optional<T> result = consumer.accept(own, text);
        for (int index = 0; result.isEmpty() && index < siblings.size(); index++) result = siblings.get(index).visit(consumer, own);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent c && c.text.equals(text) && c.translatable == translatable
                && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() { return text.hashCode() * 31 + siblings.hashCode(); }

    /**
     * Gives the plain text; Minecraft's own toString prints the component's structure, with its
     * contents, siblings and style.
     */
    @Override
    public String toString() { return getString(); }
}
