/*
 * Widens client block targeting so that models whose shapes reach past their own block can be hit
 * from neighbouring cells. The tick and input handlers all lead into retarget(). retarget() casts
 * the player's view ray against nearby imported blocks. When one of their shapes is nearer than
 * the current hit, it replaces Minecraft's hit result and clears the targeted entity. A pick-item
 * key or mouse press sets a flag, so the next pre-tick runs one more retarget.
 */
package com.pelribex.fluffdeco;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import org.lwjgl.glfw.GLFW;

final class ExtendedModelTargeting {
	/**
	 * Computed once at class load from every definition. It is 0 when no definition declares an
	 * extension, and then retarget() does nothing.
	 */
	private static final int MAX_EXTENSION = FluffDeco.definitions().stream()
		.mapToInt(ImportedDefinition::extensionRadius)
		.max()
		.orElse(0);
	/**
	 * Set by a pick-item key or mouse press and cleared by the next pre-tick, so each press
	 * triggers one extra retarget.
	 */
	private static boolean pickBlockPending;

	private ExtendedModelTargeting() {}

	static void onClientTickPre(ClientTickEvent.Pre event) {
		if (!pickBlockPending) return;
		pickBlockPending = false;
		retarget();
	}

	static void onClientTick(ClientTickEvent.Post event) {
		FluffDecoClientInteractionBridge.onClientTick();
		retarget();
	}

	static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
		retarget();
	}

	static void onMouseButtonPre(InputEvent.MouseButton.Pre event) {
		if (event.getAction() != GLFW.GLFW_PRESS) return;
		Minecraft minecraft = Minecraft.getInstance();
		if (!minecraft.options.keyPickItem.matchesMouse(event.getButton())) return;
		pickBlockPending = true;
		retarget();
	}

	static void onKey(InputEvent.Key event) {
		if (event.getAction() != GLFW.GLFW_PRESS) return;
		Minecraft minecraft = Minecraft.getInstance();
		if (!minecraft.options.keyPickItem.matches(event.getKey(), event.getScanCode())) return;
		pickBlockPending = true;
		retarget();
	}

	private static void retarget() {
		if (MAX_EXTENSION <= 0) return;
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null || minecraft.level == null || minecraft.screen != null) return;

		Vec3 start = minecraft.player.getEyePosition(1.0F);
		double reach = minecraft.player.blockInteractionRange();
		Vec3 end = start.add(minecraft.player.getViewVector(1.0F).scale(reach));
		// Only hits nearer than this limit replace the vanilla result; when there is no current
		// hit, the limit is the squared reach.
		double nearest = minecraft.hitResult == null || minecraft.hitResult.getType() == HitResult.Type.MISS
			? reach * reach
			: start.distanceToSqr(minecraft.hitResult.getLocation());
		BlockHitResult best = null;

		// Scan blocks around the view ray whose models may reach past their own block
		int minX = (int) Math.floor(Math.min(start.x, end.x)) - MAX_EXTENSION;
		int minY = (int) Math.floor(Math.min(start.y, end.y)) - MAX_EXTENSION;
		int minZ = (int) Math.floor(Math.min(start.z, end.z)) - MAX_EXTENSION;
		int maxX = (int) Math.floor(Math.max(start.x, end.x)) + MAX_EXTENSION;
		int maxY = (int) Math.floor(Math.max(start.y, end.y)) + MAX_EXTENSION;
		int maxZ = (int) Math.floor(Math.max(start.z, end.z)) + MAX_EXTENSION;
		for (BlockPos position : BlockPos.betweenClosed(minX, minY, minZ, maxX, maxY, maxZ)) {
			BlockState state = minecraft.level.getBlockState(position);
			ImportedDefinition definition = definition(state);
			// Blocks whose own radius is zero are skipped, even when they lie inside the widened
			// box.
			if (definition == null || definition.extensionRadius() <= 0) continue;

			VoxelShape shape = state.getShape(minecraft.level, position, CollisionContext.of(minecraft.player));
			BlockHitResult hit = shape.clip(start, end, position);
			if (hit == null) continue;
			double distance = start.distanceToSqr(hit.getLocation());
			if (distance < nearest) {
				nearest = distance;
				// The hit is clamped into the block's own cell. immutable() is needed because
				// betweenClosed reuses one mutable position for every step.
				best = FluffDecoClientEvents.safeInteractionHit(hit, position.immutable());
			}
		}
		if (best != null) {
			minecraft.hitResult = best;
			minecraft.crosshairPickEntity = null;
		}
	}

	private static ImportedDefinition definition(BlockState state) {
		if (state.getBlock() instanceof ImportedBlock imported) return imported.definition;
		if (state.getBlock() instanceof CardinalImportedBlock cardinal) return cardinal.definition;
		return null;
	}
}
