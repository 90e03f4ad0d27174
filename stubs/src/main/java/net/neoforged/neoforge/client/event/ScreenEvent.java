// Stand-in for NeoForge's ScreenEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.event;

import java.util.function.Consumer;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public abstract class ScreenEvent extends net.neoforged.bus.api.Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() { return screen; }

    public abstract static class Init extends ScreenEvent {
        private final Consumer<AbstractWidget> add;

        protected Init(Screen screen, Consumer<AbstractWidget> add) {
            super(screen);
            this.add = add;
        }

        /** Adds a widget to the screen. */
        public void addListener(AbstractWidget widget) { add.accept(widget); }

        /** Fired after the screen's own init. */
        public static class Post extends Init {
            public Post(Screen screen, Consumer<AbstractWidget> add) {
                super(screen, add);
            }
        }
    }
}
