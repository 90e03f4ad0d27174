// Stand-in for Minecraft's PlayerList (host): plain, only what FluffDeco calls.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** The players logged in to the server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) if (player.getUUID().equals(id)) return player;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (player.getGameProfile().getName().equals(name)) return player;
        return null;
    }

    /** Operators get permission level 4 for their commands, others 0. */
    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }

    public void op(GameProfile profile) { ops.add(profile.getId()); }

    public void deop(GameProfile profile) { ops.remove(profile.getId()); }

    /** Logs the player in (an operator, as in single player with cheats on) and puts it into its level. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        op(player.getGameProfile());
        player.serverLevel().addFreshEntity(player);
    }
}
