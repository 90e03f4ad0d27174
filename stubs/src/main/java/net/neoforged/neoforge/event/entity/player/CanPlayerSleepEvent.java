// Stand-in for NeoForge's CanPlayerSleepEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** Posted when a player tries a bed: the problem left after the listeners decides (null: sleeps). */
public class CanPlayerSleepEvent extends net.neoforged.bus.api.Event {
    private final Player player;
    private final BlockPos pos;
    private Player.BedSleepingProblem problem;

    public CanPlayerSleepEvent(Player player, BlockPos pos, Player.BedSleepingProblem problem) {
        this.player = player;
        this.pos = pos;
        this.problem = problem;
    }

    public Player getEntity() {
        return player;
    }

    public BlockPos getPos() {
        return pos;
    }

    public Player.BedSleepingProblem getProblem() {
        return problem;
    }

    public void setProblem(Player.BedSleepingProblem problem) {
        this.problem = problem;
    }
}
