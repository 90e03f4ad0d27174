// Stand-in for NeoForge's ClientTickEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.event;

public abstract class ClientTickEvent extends net.neoforged.bus.api.Event {
    /** Fired at the start of each client tick. */
    public static class Pre extends ClientTickEvent {
    }

    /** Fired at the end of each client tick. */
    public static class Post extends ClientTickEvent {
    }
}
