// Stand-in for Minecraft's Gui (host): plain, only what FluffDeco calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;

/** The in-game HUD. */
public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The ridden vehicle whose health the HUD shows instead of food, or null. */
    public LivingEntity getPlayerVehicleWithHealth() {
        return minecraft.player != null && minecraft.player.getVehicle() instanceof LivingEntity vehicle ? vehicle : null;
    }
}
