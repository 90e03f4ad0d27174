// Stand-in for Minecraft's ClientLevel (host): plain, only what FluffDeco calls.
package net.minecraft.client.multiplayer;

/** The client's view of the world: reads the block storage the server level writes (no block callbacks run here). */
public class ClientLevel extends net.minecraft.world.level.Level {
    public ClientLevel(Storage storage) {
        super(storage, true);
    }
}
