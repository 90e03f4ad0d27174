// Stand-in for Minecraft's ServerPlayer (host): plain, only what FluffDeco calls.
package net.minecraft.server.level;

import java.util.Locale;
import java.util.Optional;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.Unit;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The server's player: opens menus, keeps the bed it slept in as its respawn point, dies and respawns. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private int containerCounter;
    private BlockPos respawnPosition;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** Builds the provider's menu and makes it the open one (printed); the menu id, or empty when none was made. */
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        System.out.println("[menu] " + provider.getDisplayName().getString() + ": " + menu);
        return OptionalInt.of(containerCounter);
    }

    /** A bed slept in becomes the respawn point. */
    @Override
    public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos pos) {
        return super.startSleepInBed(pos).ifRight(started -> respawnPosition = pos.immutable());
    }

    /**
     * Dies and respawns at once (no death screen): off any bed or vehicle, then where the respawn
     * bed's block gives a spot (getRespawnPosition), else at the world spawn (printed).
     */
    public void kill() {
        stopSleeping();
        stopRiding();
        BlockState bed = respawnPosition == null ? null : level().getBlockState(respawnPosition);
        Optional<RespawnPosAngle> spot = bed == null || !bed.getBlock().isBed(bed, level(), respawnPosition, this) ? Optional.empty()
                : bed.getBlock().getRespawnPosition(bed, getType(), level(), respawnPosition, getYRot());
        if (spot.isEmpty() && respawnPosition != null) sendSystemMessage(Component.literal("You have no home bed or charged respawn anchor, or it was obstructed"));
        Vec3 at = spot.map(RespawnPosAngle::position).orElse(Vec3.ZERO);
        teleportTo(at.x, at.y, at.z);
        setYRot(spot.map(RespawnPosAngle::yaw).orElse(0.0F));
        System.out.printf(Locale.ROOT, "%s respawned at %.2f %.2f %.2f yaw %.1f%n", getName().getString(), at.x, at.y, at.z, getYRot());
    }

    /** Where and facing which way a player respawns. */
    public record RespawnPosAngle(Vec3 position, float yaw) {
    }
}
