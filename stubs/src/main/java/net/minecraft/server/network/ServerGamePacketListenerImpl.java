// Stand-in for Minecraft's ServerGamePacketListenerImpl (host): plain, only what FluffDeco calls.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

/** A server player's connection; in one process it acts on the player directly. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** Puts the player at the position with that yaw and pitch. */
    public void teleport(double x, double y, double z, float yaw, float pitch) {
        player.setPos(x, y, z);
        player.setYRot(yaw);
        player.setXRot(pitch);
    }
}
