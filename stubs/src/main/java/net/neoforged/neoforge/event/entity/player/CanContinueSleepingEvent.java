// Stand-in for NeoForge's CanContinueSleepingEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Posted every tick for a sleeper; it keeps sleeping while continueSleeping holds. */
public class CanContinueSleepingEvent extends net.neoforged.bus.api.Event {
    private final LivingEntity entity;
    private boolean continueSleeping;

    /** problem: what the host's own check found (null: none). */
    public CanContinueSleepingEvent(LivingEntity entity, Player.BedSleepingProblem problem) {
        this.entity = entity;
        this.continueSleeping = problem == null;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public boolean mayContinueSleeping() {
        return continueSleeping;
    }

    public void setContinueSleeping(boolean continueSleeping) {
        this.continueSleeping = continueSleeping;
    }
}
