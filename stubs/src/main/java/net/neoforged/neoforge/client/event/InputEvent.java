// Stand-in for NeoForge's InputEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.event;

public abstract class InputEvent extends net.neoforged.bus.api.Event {
    /** A key press, release or repeat (GLFW action) outside screens. */
    public static class Key extends InputEvent {
        private final int key, scanCode, action;

        public Key(int key, int scanCode, int action) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
        }

        public int getKey() { return key; }

        public int getScanCode() { return scanCode; }

        public int getAction() { return action; }
    }

    public abstract static class MouseButton extends InputEvent {
        private final int button, action;

        protected MouseButton(int button, int action) {
            this.button = button;
            this.action = action;
        }

        public int getButton() { return button; }

        public int getAction() { return action; }

        /** Before the game handles the button; cancelling stops it. */
        public static class Pre extends MouseButton implements net.neoforged.bus.api.ICancellableEvent {
            public Pre(int button, int action) {
                super(button, action);
            }
        }
    }

    /** The attack, use or pick key is about to act; cancelling stops the action. */
    public static class InteractionKeyMappingTriggered extends InputEvent implements net.neoforged.bus.api.ICancellableEvent {
    }
}
