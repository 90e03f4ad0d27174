/*
 * Draws the chosen wallpaper block as a thin panel on the facing side of a block whose WALLPAPER
 * state is true. The model is squashed to 0.002 of its depth and shifted to z -0.002 to 0, just
 * outside the north face, then turned about the block centre by the FACING angle. Light is sampled
 * from the neighbour on that side, where the panel lies.
 */
package com.pelribex.fluffdeco;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public final class WallpaperBlockEntityRenderer implements BlockEntityRenderer<WallpaperBlockEntity> {
  private final BlockRenderDispatcher blockRenderer;

  public WallpaperBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    this.blockRenderer = context.getBlockRenderDispatcher();
  }

  @Override
  public void render(WallpaperBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
    // Skips when wallpaper is switched off, no id is stored, or the stored id has no block.
    if (!blockEntity.getBlockState().getValue(WallpaperImportedBlock.WALLPAPER)
        || blockEntity.wallpaperId().isBlank()
        || FluffDeco.block(blockEntity.wallpaperId()) == null) {
      return;
    }
    Block wallpaperBlock = FluffDeco.block(blockEntity.wallpaperId()).get();
    Direction facing = blockEntity.getBlockState().getValue(WallpaperImportedBlock.FACING);
    // Without a level there is no neighbour to sample, so the light passed in is used.
    int light = blockEntity.getLevel() == null
        ? packedLight
        : LevelRenderer.getLightColor(blockEntity.getLevel(), blockEntity.getBlockPos().relative(facing));
    poseStack.pushPose();
    poseStack.translate(0.5F, 0.5F, 0.5F);
    poseStack.mulPose(Axis.YP.rotationDegrees(facingRotation(facing)));
    poseStack.translate(-0.5F, -0.5F, -0.5F);
    poseStack.translate(0F, 0F, -0.002F);
    poseStack.scale(1F, 1F, 0.002F);
    blockRenderer.renderSingleBlock(wallpaperBlock.defaultBlockState(), poseStack, bufferSource, light, packedOverlay);
    poseStack.popPose();
  }

  /**
   * Positive Y rotation of 90 swings the north-side panel to the west; NORTH and the vertical
   * directions get 0.
   */
  private static float facingRotation(Direction direction) {
    return switch (direction) {
      case SOUTH -> 180F;
      case WEST -> 90F;
      case EAST -> -90F;
      default -> 0F;
    };
  }
}
