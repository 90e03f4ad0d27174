/*
 * Gives the mod's client interaction bridge the first chance at every use-item press. startUseItem
 * is intercepted at its start, and when the bridge reports it handled the press, the vanilla use
 * handling for that press is cancelled.
 */
package com.pelribex.fluffdeco.mixin;

import com.pelribex.fluffdeco.FluffDecoClientInteractionBridge;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftInteractionMixin {
    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void fluffdeco$useFunctionalImportedBlock(CallbackInfo callback) {
        if (FluffDecoClientInteractionBridge.handle()) callback.cancel();
    }
}
