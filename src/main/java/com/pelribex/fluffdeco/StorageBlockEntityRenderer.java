/*
 * Draws the item stacks held by a storage block entity inside slot boxes ("markers") taken from
 * its imported definition. render first turns the whole pose to the block's horizontal facing. For
 * each marker that has a non-empty stack and valid coordinates, it applies the marker's element
 * rotation, moves to the box centre and turns so the box's thinnest side becomes depth. It then
 * draws either a scaled block model through renderBlock or a flat item through the ItemRenderer.
 * Each slot is wrapped in its own push/pop, so every slot starts again from the facing transform.
 */
package com.pelribex.fluffdeco;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;

public final class StorageBlockEntityRenderer implements BlockEntityRenderer<StorageBlockEntity> {
    /**
     * Fallback bounds for blocks that are not imported: a full cube in model pixels, ordered minX,
     * minY, minZ, maxX, maxY, maxZ like the imported bounds.
     */
    private static final List<Double> DEFAULT_BOUNDS = List.of(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    private final BlockRenderDispatcher blockRenderer;
    private final ItemRenderer itemRenderer;

    public StorageBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.getBlockRenderDispatcher();
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(StorageBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        ImportedDefinition definition = blockEntity.definition();
        // Block states without a FACING property are treated as north, which gives no rotation.
        Direction facing = blockEntity.getBlockState().hasProperty(HorizontalDirectionalBlock.FACING)
            ? blockEntity.getBlockState().getValue(HorizontalDirectionalBlock.FACING)
            : Direction.NORTH;
        poseStack.pushPose();
        // Translating to the block centre, rotating and translating back turns the contents about
        // the block's vertical axis instead of its corner, so they stay inside the block space.
        poseStack.translate(0.5F, 0.0F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(facingRotation(facing)));
        poseStack.translate(-0.5F, 0.0F, -0.5F);

        for (ImportedDefinition.Marker marker : definition.itemSlots()) {
            // The same slot index is passed again as the render seed when the stack is drawn as an
            // item.
            ItemStack stack = blockEntity.displayedStack(definition.itemSlotIndex(marker));
            // Markers with missing or non-three-element corners are skipped, so the get calls
            // below never go out of range.
            if (stack.isEmpty() || marker.from() == null || marker.to() == null || marker.from().size() != 3 || marker.to().size() != 3) {
                continue;
            }

            poseStack.pushPose();
            applyElementRotation(poseStack, marker.rotation());

            // These sizes are in model pixels (16 per block); the centre translation divides by 16
            // to reach block units.
            double width = Math.abs(marker.to().get(0) - marker.from().get(0));
            double height = Math.abs(marker.to().get(1) - marker.from().get(1));
            double depth = Math.abs(marker.to().get(2) - marker.from().get(2));
            poseStack.translate(
                ((marker.from().get(0) + marker.to().get(0)) / 2.0) / 16.0,
                ((marker.from().get(1) + marker.to().get(1)) / 2.0) / 16.0,
                ((marker.from().get(2) + marker.to().get(2)) / 2.0) / 16.0
            );

            double faceWidth;
            double faceHeight;
            double depthUnits;
            // The thinnest dimension becomes depth and the other two form the face. Ties go to X
            // first, then Y. Example: from (2,4,0) to (14,12,1) gives 12, 8, 1, so the Z branch
            // runs with a 12x8 face.
            if (width <= height && width <= depth) {
                faceWidth = depth;
                faceHeight = height;
                depthUnits = width;
                // A missing normal falls back to -1 on X, which gives a +90 degree turn.
                poseStack.mulPose(Axis.YP.rotationDegrees(normalComponent(marker, 0, -1.0) < 0.0 ? 90.0F : -90.0F));
            } else if (height <= width && height <= depth) {
                faceWidth = width;
                faceHeight = depth;
                depthUnits = height;
                // A missing normal falls back to +1 on Y, which gives a +90 degree tilt about X.
                poseStack.mulPose(Axis.XP.rotationDegrees(normalComponent(marker, 1, 1.0) > 0.0 ? 90.0F : -90.0F));
            } else {
                faceWidth = width;
                faceHeight = height;
                depthUnits = depth;
                // With no normal the fallback -1 keeps the face unturned; only a positive Z normal
                // flips it.
                if (normalComponent(marker, 2, -1.0) > 0.0) {
                    poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
                }
            }

            // Half the depth in block units (pixels / 2 / 16). A 2-pixel-deep slot moves 1/16
            // block along local -Z.
            poseStack.translate(0.0F, 0.0F, -depthUnits / 32.0F);
            // Only blocks whose default state renders as a normal model go through the block path;
            // anything else uses the item renderer.
            if (stack.getItem() instanceof BlockItem blockItem
                && blockItem.getBlock().defaultBlockState().getRenderShape() == RenderShape.MODEL) {
                renderBlock(blockItem.getBlock(), faceWidth, faceHeight, poseStack, bufferSource, packedLight, packedOverlay);
            } else {
                double scaleUnits = Math.min(faceWidth, faceHeight);
                // Example: a 12x8 face gives 8 units, so this lowers the item by 0.05 block,
                // raises it by 1/64 and pushes it 1/32 further back.
                poseStack.translate(0.0F, -scaleUnits / 160.0F + 1.0F / 64.0F, -1.0F / 32.0F);
                float scale = boundedItemScale(scaleUnits);
                poseStack.scale(scale, scale, scale);
                itemRenderer.renderStatic(stack, ItemDisplayContext.FIXED, packedLight, packedOverlay, poseStack, bufferSource, blockEntity.getLevel(), definition.itemSlotIndex(marker));
            }
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    /**
     * The block model is scaled to a fraction of the face. The earlier downward shift and the
     * final translate put the model's bottom on the face's lower edge, centre it in X and put its
     * max-Z side on the current plane.
     */
    private void renderBlock(Block block, double faceWidth, double faceHeight, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        List<Double> bounds = modelBounds(block);
        // The 1/16-pixel floor stops a flat model from dividing by zero.
        double modelWidth = Math.max(1.0 / 16.0, bounds.get(3) - bounds.get(0));
        double modelHeight = Math.max(1.0 / 16.0, bounds.get(4) - bounds.get(1));
        // Imported blocks fill 80% of the face and vanilla blocks 60%.
        double fill = block instanceof ImportedBlock || block instanceof CardinalImportedBlock ? 0.8 : 0.6;
        // Face and model sizes are both in pixels, so the ratio is the model scale. Example: a
        // 12x8 face with a vanilla cube gives min(0.45, 0.3) = 0.3, which lies inside the 0.0025
        // to 1.6 clamp.
        double scale = Math.max(0.0025, Math.min(1.6, Math.min(faceWidth * fill / modelWidth, faceHeight * fill / modelHeight)));
        double centerX = (bounds.get(0) + bounds.get(3)) / 2.0 / 16.0;
        poseStack.translate(0.0F, -faceHeight / 32.0F, 0.0F);
        poseStack.scale((float) scale, (float) scale, (float) scale);
        poseStack.translate(-centerX, -bounds.get(1) / 16.0, -bounds.get(5) / 16.0);
        blockRenderer.renderSingleBlock(block.defaultBlockState(), poseStack, bufferSource, packedLight, packedOverlay);
    }

    private static double normalComponent(ImportedDefinition.Marker marker, int axis, double fallback) {
        // The fallback is used when the normal is missing or does not have three components.
        return marker.normal() != null && marker.normal().size() == 3 ? marker.normal().get(axis) : fallback;
    }

    private static List<Double> modelBounds(Block block) {
        if (block instanceof ImportedBlock importedBlock) return importedBlock.definition.modelBounds();
        if (block instanceof CardinalImportedBlock cardinalBlock) return cardinalBlock.definition.modelBounds();
        return DEFAULT_BOUNDS;
    }

    private static float boundedItemScale(double modelUnits) {
        // Ten pixels of face map to full item size, so an 8-pixel face gives 0.8, clamped to the
        // range 0.01 to 1.6.
        return (float) Math.max(0.01, Math.min(1.6, modelUnits / 10.0));
    }

    private static void applyElementRotation(PoseStack poseStack, ImportedDefinition.Rotation rotation) {
        if (rotation == null || rotation.axis() == null || rotation.angle() == null || rotation.angle() == 0.0) {
            return;
        }
        // The origin is in model pixels and defaults to the block centre (8, 8, 8).
        List<Double> origin = rotation.origin() != null && rotation.origin().size() == 3 ? rotation.origin() : List.of(8.0, 8.0, 8.0);
        poseStack.translate(origin.get(0) / 16.0, origin.get(1) / 16.0, origin.get(2) / 16.0);
        float angle = rotation.angle().floatValue();
        // An unrecognised axis name applies no rotation, so the two translations cancel out.
        switch (rotation.axis().toLowerCase()) {
            case "x" -> poseStack.mulPose(Axis.XP.rotationDegrees(angle));
            case "y" -> poseStack.mulPose(Axis.YP.rotationDegrees(angle));
            case "z" -> poseStack.mulPose(Axis.ZP.rotationDegrees(angle));
        }
        poseStack.translate(-origin.get(0) / 16.0, -origin.get(1) / 16.0, -origin.get(2) / 16.0);
    }

    private static float facingRotation(Direction facing) {
        // UP and DOWN cannot come from a horizontal FACING property, so the default covers north
        // only.
        return switch (facing) {
            case SOUTH -> 180.0F;
            case WEST -> 90.0F;
            case EAST -> -90.0F;
            default -> 0.0F;
        };
    }
}
