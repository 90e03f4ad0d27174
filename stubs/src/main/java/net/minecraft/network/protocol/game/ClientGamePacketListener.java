// Stand-in for Minecraft's ClientGamePacketListener (host): plain, only what FluffDeco calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
