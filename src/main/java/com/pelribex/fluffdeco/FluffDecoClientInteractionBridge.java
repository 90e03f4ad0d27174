/*
 * Lets the client hand a use press to the mod when the player aims at an imported block whose
 * definition counts as directly interactive, even where its model reaches outside its own block
 * cell. handle() resolves a target with findTarget, prepares bed state where the block has beds,
 * and sends the block position and exact hit point over the network. It then sets the shared
 * consumeUseUntilRelease latch, which onClientTick clears once the use key is up, so a held key
 * sends one use and not a stream.
 */
package com.pelribex.fluffdeco;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FluffDecoClientInteractionBridge {

    // Swallows repeated use input until the use key is released again.
    private static boolean consumeUseUntilRelease;

    private FluffDecoClientInteractionBridge() {
    }

    public static boolean handle() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            // Clearing the latch here keeps it from outliving a world.
            consumeUseUntilRelease = false;
            return false;
        }
        // A true return while latched swallows repeats from the same held press.
        if (consumeUseUntilRelease) {
            return true;
        }
        // An entity under the crosshair is left to vanilla handling, checked before any block
        // search.
        if (minecraft.hitResult != null
                && minecraft.hitResult.getType() == HitResult.Type.ENTITY) {
            return false;
        }
        var target = findTarget(minecraft);
        if (target == null) {
            return false;
        }

        BlockState state = minecraft.level.getBlockState(target.position());
        boolean poseInteraction = false;
        if (state.getBlock() instanceof FunctionalImportedBlock functional) {
            ImportedDefinition definition = functional.definition();
            // Beds and seats count as pose interactions, and those skip the hand swing further
            // down.
            poseInteraction = !definition.beds().isEmpty() || !definition.seats().isEmpty();
            if (!definition.beds().isEmpty()) {
                ImportedBedClientState.prepare(
                        target.position(),
                        state,
                        definition,
                        target.location());
            }
        }
        // The latch is set before sending so that a further call during this press returns early
        // and sends nothing.
        consumeUseUntilRelease = true;
        FluffDecoNetwork.sendImportedUse(target.position(), target.location());
        if (!poseInteraction) {
            minecraft.player.swing(InteractionHand.MAIN_HAND);
        }
        return true;
    }

    static void onClientTick() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null
                || minecraft.level == null
                || !minecraft.options.keyUse.isDown()) {
            consumeUseUntilRelease = false;
        }
    }

    /**
     * Returns the nearest hit on a direct block along the view ray up to interaction range, or
     * null. If the vanilla hit is already a direct block it becomes the starting candidate and
     * closest stays at range squared plus one, so any direct hit in range may replace it. If it is
     * another block, closest is that block's squared distance, so only direct models at or in
     * front of it win.
     */
    private static Target findTarget(Minecraft minecraft) {
        Vec3 start = minecraft.player.getEyePosition();
        double range = minecraft.player.blockInteractionRange();
        Vec3 end = start.add(minecraft.player.getViewVector(1.0F).scale(range));
        BlockHitResult current = minecraft.hitResult instanceof BlockHitResult block ? block : null;
        boolean currentDirect = current != null && isDirect(minecraft.level.getBlockState(current.getBlockPos()));
        double closest = current != null && !currentDirect
                ? start.distanceToSqr(current.getLocation())
                : range * range + 1.0;
        Target best = currentDirect
                ? new Target(current.getBlockPos(), current.getLocation())
                : null;
        // The search box is the ray's bounds grown by the widest model overhang, at least one
        // block, so a model rooted outside the ray's cells can still be hit.
        int extension = Math.max(1, directModelExtension());
        int minX = Mth.floor(Math.min(start.x, end.x)) - extension;
        int minY = Mth.floor(Math.min(start.y, end.y)) - extension;
        int minZ = Mth.floor(Math.min(start.z, end.z)) - extension;
        int maxX = Mth.floor(Math.max(start.x, end.x)) + extension;
        int maxY = Mth.floor(Math.max(start.y, end.y)) + extension;
        int maxZ = Mth.floor(Math.max(start.z, end.z)) + extension;
        for (BlockPos mutable : BlockPos.betweenClosed(minX, minY, minZ, maxX, maxY, maxZ)) {
            // betweenClosed yields one reused mutable position, so a copy is needed before it is
            // stored in a Target.
            BlockPos position = mutable.immutable();
            BlockState state = minecraft.level.getBlockState(position);
            if (!(state.getBlock() instanceof FunctionalImportedBlock functional)
                    || !ImportedInteractionRules.isDirect(functional.definition())) {
                continue;
            }
            VoxelShape shape = ImportedBlock.createInteractionShape(functional.definition().modelBounds());
            // Facing blocks have their shape rotated to match the placed orientation before
            // clipping.
            if (state.hasProperty(HorizontalDirectionalBlock.FACING)) {
                Direction direction = state.getValue(HorizontalDirectionalBlock.FACING);
                shape = ShapeFactory.rotate(shape, direction);
            }
            BlockHitResult hit = shape.clip(start, end, position);
            if (hit == null) {
                continue;
            }
            double distance = start.distanceToSqr(hit.getLocation());
            // The small tolerance lets a later position win a near tie.
            if (distance <= closest + 1.0E-7) {
                closest = distance;
                best = new Target(position, hit.getLocation());
            }
        }
        return best;
    }

    private static boolean isDirect(BlockState state) {
        return state.getBlock() instanceof FunctionalImportedBlock functional
                && ImportedInteractionRules.isDirect(functional.definition());
    }

    /**
     * Widest overhang among direct definitions, or 1 when there are none.
     */
    private static int directModelExtension() {
        return FluffDeco.definitions().stream()
                .filter(ImportedInteractionRules::isDirect)
                .mapToInt(definition -> modelExtension(definition.modelBounds()))
                .max()
                .orElse(1);
    }

    /**
     * Bounds are two corners in sixteenths of a block, in either order, and the result is how many
     * whole blocks the model reaches past its cell, at least 1. For max x 40 the overhang is 24,
     * and ceil(24 / 16) gives 2. Null or non-six-value lists give 1.
     */
    private static int modelExtension(List<Double> bounds) {
        if (bounds == null || bounds.size() != 6) {
            return 1;
        }
        double minX = Math.min(bounds.get(0), bounds.get(3));
        double minY = Math.min(bounds.get(1), bounds.get(4));
        double minZ = Math.min(bounds.get(2), bounds.get(5));
        double maxX = Math.max(bounds.get(0), bounds.get(3));
        double maxY = Math.max(bounds.get(1), bounds.get(4));
        double maxZ = Math.max(bounds.get(2), bounds.get(5));
        double outside = Math.max(Math.max(Math.max(-minX, -minY), -minZ),
                Math.max(Math.max(maxX - 16.0, maxY - 16.0), maxZ - 16.0));
        return Math.max(1, (int) Math.ceil(Math.max(0.0, outside) / 16.0));
    }

    private record Target(BlockPos position, Vec3 location) {
    }
}
