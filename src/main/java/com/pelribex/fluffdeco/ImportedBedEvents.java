/*
 * Relaxes the sleep checks for blocks that carry an imported definition with at least one bed
 * marker. The player may start sleeping despite distance, obstruction or other generic problems,
 * and keeps sleeping while the sleeping position stays on such a block. Beds without markers, and
 * other kinds of sleep problem, keep the default outcome.
 */
package com.pelribex.fluffdeco;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

@EventBusSubscriber(modid = "fluffdeco")
final class ImportedBedEvents {
    private ImportedBedEvents() {
    }

    @SubscribeEvent
    static void canStartSleeping(CanPlayerSleepEvent event) {
        if (!isImportedBed(event.getEntity(), event.getPos())) {
            return;
        }
        Player.BedSleepingProblem problem = event.getProblem();
        if (problem == Player.BedSleepingProblem.OTHER_PROBLEM
            || problem == Player.BedSleepingProblem.TOO_FAR_AWAY
            || problem == Player.BedSleepingProblem.OBSTRUCTED) {
            // Setting the problem to null lets sleep go ahead. Problems not listed above, such as
            // the time of day, still block it.
            event.setProblem(null);
        }
    }

    @SubscribeEvent
    static void canContinueSleeping(CanContinueSleepingEvent event) {
        // Runs only when the entity has a sleeping position. In that case it forces continued
        // sleep on imported beds and leaves the default decision everywhere else.
        event.getEntity().getSleepingPos()
            .filter(position -> isImportedBed(event.getEntity(), position))
            .ifPresent(position -> event.setContinueSleeping(true));
    }

    private static boolean isImportedBed(LivingEntity entity, BlockPos position) {
        BlockState state = entity.level().getBlockState(position);
        return state.getBlock() instanceof FunctionalImportedBlock functional
            && !functional.definition().beds().isEmpty();
    }
}
