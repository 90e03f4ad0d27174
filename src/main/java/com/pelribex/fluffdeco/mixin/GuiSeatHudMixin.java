/*
 * Hides the vehicle health display while the local player rides a seat entity. After Gui picks the
 * ridden living entity, a marker armor stand that is invisible, ignores gravity and carries the
 * player is replaced with null. The HUD then behaves as if there were no living vehicle. Other
 * armor stands pass through unchanged.
 */
package com.pelribex.fluffdeco.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Gui.class)
public abstract class GuiSeatHudMixin {
    @Inject(method = "getPlayerVehicleWithHealth", at = @At("RETURN"), cancellable = true)
    private void fluffdeco$ignoreSeatVehicleHealth(CallbackInfoReturnable<LivingEntity> callback) {
        if (callback.getReturnValue() instanceof ArmorStand seat && seat.isMarker()
                && seat.isInvisible() && seat.isNoGravity()
                && seat.getPassengers().contains(Minecraft.getInstance().player))
            callback.setReturnValue(null);
    }
}
