/*
 * Recolours NeoForge's loading overlay. After the overlay is constructed, it forces the early
 * display window's colour scheme to black, both in the window field and in its render context.
 * During render, it replaces the RGB arguments of the second setShaderColor call with a purple
 * tint. Both changes fail softly: reflection errors are only logged, and the render hook is
 * optional.
 */
package com.pelribex.fluffdeco.mixin;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ReloadInstance;
import net.neoforged.fml.earlydisplay.ColourScheme;
import net.neoforged.fml.earlydisplay.DisplayWindow;
import net.neoforged.fml.earlydisplay.RenderElement;
import net.neoforged.neoforge.client.loading.NeoForgeLoadingOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/** Switches the loading overlay to the black colour scheme and tints its rendering. */
@Mixin(NeoForgeLoadingOverlay.class)
abstract class LoadingOverlayMixin {
    @Inject(method = "<init>", at = @At("TAIL"))
    private void fluffdeco$applyColours(Minecraft minecraft, ReloadInstance reload,
                                        Consumer<Optional<Throwable>> onFinish,
                                        DisplayWindow displayWindow, CallbackInfo info) {
        try {
            // The current context is read first so that its size, scale, shader and performance
            // values carry over into the rebuilt context.
            RenderElement.DisplayContext context = displayWindow.context();
            Field scheme = DisplayWindow.class.getDeclaredField("colourScheme");
            scheme.setAccessible(true);
            scheme.set(displayWindow, ColourScheme.BLACK);

            // The context holds its own copy of the colour scheme, so it is replaced too; changing
            // only the window field would leave the old scheme in the context.
            Field displayContext = DisplayWindow.class.getDeclaredField("context");
            displayContext.setAccessible(true);
            displayContext.set(displayWindow, new RenderElement.DisplayContext(context.width(),
                    context.height(), context.scale(), context.elementShader(), ColourScheme.BLACK,
                    context.performance()));
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LogUtils.getLogger().warn("Could not apply the FluffDeco loading colours", exception);
        }
    }

    /**
     * ordinal 1 selects the second setShaderColor call in render, and require = 0 lets loading
     * continue if that call is not found.
     */
    @ModifyArgs(method = "render", require = 0,
            at = @At(value = "INVOKE",
                     target = "Lcom/mojang/blaze3d/systems/RenderSystem;setShaderColor(FFFF)V",
                     ordinal = 1))
    private void fluffdeco$tintOverlay(Args args) {
        // Only red, green and blue are replaced (about 125, 33 and 207 out of 255); the alpha
        // argument at index 3 keeps its value.
        args.set(0, 0.49F);
        args.set(1, 0.13F);
        args.set(2, 0.81F);
    }
}
