// Stand-in for Minecraft's FormattedText (host): plain, only what FluffDeco calls.
package net.minecraft.network.chat;

import java.util.Optional;

/** Text that can be walked piece by piece with each piece's style. */
public interface FormattedText {
    /** Hands each piece and its style (a piece without a colour takes its parent's) to the consumer; stops at the first result. */
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }
}
