// Stand-in for Minecraft's Packet (host): plain, only what FluffDeco calls.
package net.minecraft.network.protocol;

/** A message to a listener of type T (client and server share one process here). */
public interface Packet<T> {
}
