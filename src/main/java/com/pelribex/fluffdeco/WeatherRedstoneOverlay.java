/*
 * Draws a translucent filled box and an outline around a block's weather marker region when the
 * highlight event targets a functional imported block with the weather mode property. The marker
 * comes from the block's definition and is validated. ImportedMarkerTransforms then turns it into
 * world bounds using the block's horizontal facing. The box is shifted into camera-relative space
 * and tinted with the current mode's colour.
 */
package com.pelribex.fluffdeco;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;

/** Highlights the weather redstone marker area, tinted by mode, while aiming at a weather redstone block. */
final class WeatherRedstoneOverlay {
    private WeatherRedstoneOverlay() {}

    static void render(RenderHighlightEvent.Block event) {
        var minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        BlockPos position = event.getTarget().getBlockPos();
        BlockState state = minecraft.level.getBlockState(position);
        // Both checks are needed: the MODE property supplies the colour read below, and the
        // FunctionalImportedBlock type gives access to the definition holding the marker.
        if (!state.hasProperty(WeatherRedstoneBlocks.MODE)
                || !(state.getBlock() instanceof FunctionalImportedBlock imported))
            return;
        ImportedDefinition.Marker marker = imported.definition().weatherRedstoneMarker();
        if (!ImportedMarkerTransforms.valid(marker)) return;
        // Blocks without a horizontal facing are treated as facing north.
        Direction orientation = state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? state.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.NORTH;
        // Grows every side by 1/64 of a block, so the drawn faces sit just outside the marker
        // surface instead of coinciding with it.
        AABB world = ImportedMarkerTransforms.bounds(orientation, position, marker).inflate(1.0D / 64.0D);
        Vec3 camera = event.getCamera().getPosition();
        // Vertices are emitted relative to the camera, so the world box is translated by the
        // negated camera position.
        AABB box = world.move(-camera.x, -camera.y, -camera.z);
        int color = state.getValue(WeatherRedstoneBlocks.MODE).color();
        // Unpacks the 0xRRGGBB colour into 0–1 channels; RAIN's 0x42A5F5 gives red 66/255 ≈ 0.26,
        // green 165/255 ≈ 0.65 and blue 245/255 ≈ 0.96.
        float red = ((color >> 16) & 0xFF) / 255.0F;
        float green = ((color >> 8) & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;
        // The fill uses alpha 0.28 so the block stays visible through it, and the outline below is
        // drawn opaque in the same colour.
        LevelRenderer.addChainedFilledBoxVertices(event.getPoseStack(),
                event.getMultiBufferSource().getBuffer(RenderType.debugFilledBox()),
                box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ,
                red, green, blue, 0.28F);
        LevelRenderer.renderLineBox(event.getPoseStack(),
                event.getMultiBufferSource().getBuffer(RenderType.lines()),
                box, red, green, blue, 1.0F);
    }
}
