// Stand-in for Minecraft's AbstractClientPlayer (host): plain, only what FluffDeco calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;

/** A player as the client sees it. */
public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** The default skin for the player's UUID (the stand-in downloads none). */
    public PlayerSkin getSkin() { return DefaultPlayerSkin.get(getUUID()); }
}
