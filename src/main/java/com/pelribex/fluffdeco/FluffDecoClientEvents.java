/*
 * Client-side event hooks that add two title-screen buttons, register the /fluffdeco client
 * command tree, pass highlight rendering and key handling on, and retarget extended imported
 * models. targetExtendedModels() runs at the start of each client tick and again at the AFTER_SKY
 * render stage. The corrected hit is then in place both for tick-time actions such as breaking and
 * for the frame being drawn. safeInteractionHit is shared with ExtendedModelTargeting, which keeps
 * its own similar scan.
 */
package com.pelribex.fluffdeco;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "fluffdeco", value = Dist.CLIENT)
final class FluffDecoClientEvents {
	private static final String FLUFFCRAFT_DISCORD_URL = "https://chat.example/invite";

	private FluffDecoClientEvents() {}

	static void openWallpaperScreen() {
		Minecraft.getInstance().setScreen(new FluffDecoScreen(true));
	}

	@SubscribeEvent
	static void addTitleMenuButtons(ScreenEvent.Init.Post event) {
		if (!(event.getScreen() instanceof TitleScreen title)) return;

		final int gap = 4;
		// Example: on a 320-wide screen the row is 200 wide and each button is 98 wide. The first
		// button starts at x 60, and the second starts at 162 and ends at 260. Screens narrower
		// than 136 get no buttons.
		int rowWidth = Math.min(200, title.width - 16);
		if (rowWidth < 120) return;
		int buttonWidth = (rowWidth - gap) / 2;
		int x = title.width / 2 - rowWidth / 2;
		int y = title.height / 4 + 168;
		// The buttons are skipped when the row would come within 8 pixels of the bottom. At height
		// 240, y is 228 and the row would end at 248, past 232. At height 300, y is 243, the row
		// ends at 263, and it fits.
		if (y + 20 > title.height - 8) return;
		event.addListener(Button.builder(Component.literal("FluffDeco Credits"),
			button -> Minecraft.getInstance().setScreen(new FluffDecoCreditsScreen(title))).bounds(x, y, buttonWidth, 20).build());
		event.addListener(Button.builder(Component.literal("FluffCraft Discord"),
			button -> Util.getPlatform().openUri(FLUFFCRAFT_DISCORD_URL)).bounds(x + buttonWidth + gap, y, buttonWidth, 20).build());
	}

	@SubscribeEvent
	static void registerCommands(RegisterClientCommandsEvent event) {
		// The root literal passes through the report and render-debug appenders before it is
		// registered. Both screen openings are queued with execute() instead of setting the screen
		// inside the command callback. Each callback returns 1 as its success count.
		event.getDispatcher().register(FluffDecoRenderDebug.appendCommands(FluffDecoReports.appendCommands(
			Commands.literal("fluffdeco")
				.executes(context -> {
					Minecraft minecraft = Minecraft.getInstance();
					minecraft.execute(() -> minecraft.setScreen(new FluffDecoScreen()));
					return 1;
				})
				.then(Commands.literal("creators").executes(context -> {
					Minecraft minecraft = Minecraft.getInstance();
					minecraft.execute(() -> minecraft.setScreen(new CreatorDirectoryScreen()));
					return 1;
				}))
		)));
	}

	@SubscribeEvent
	static void renderWeatherRedstoneMarker(RenderHighlightEvent.Block event) {
		WeatherRedstoneOverlay.render(event);
	}

	@SubscribeEvent
	static void targetExtendedModelsForBreaking(ClientTickEvent.Pre event) {
		targetExtendedModels();
	}

	@SubscribeEvent
	static void handleKeyMappings(ClientTickEvent.Post event) {
		FluffDecoKeyMappings.handle(event);
	}

	@SubscribeEvent
	static void targetExtendedModelsForRendering(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
		targetExtendedModels();
	}

	static void targetExtendedModels() {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null || minecraft.level == null || minecraft.screen != null) return;
		int extension = FluffDeco.maxModelExtension();
		if (extension == 0) return;

		Vec3 start = minecraft.player.getEyePosition();
		double range = minecraft.player.blockInteractionRange();
		Vec3 end = start.add(minecraft.player.getViewVector(1.0F).scale(range));
		// Unlike ExtendedModelTargeting, there is no reach cap when nothing is hit. The segment
		// end already bounds clip results, so infinity lets any imported hit on the segment win.
		double closest = minecraft.hitResult == null || minecraft.hitResult.getType() == HitResult.Type.MISS
			? Double.POSITIVE_INFINITY
			: start.distanceToSqr(minecraft.hitResult.getLocation());
		BlockHitResult best = null;
		// An existing hit on an imported block is kept but clamped into its cell, even when the
		// scan finds nothing nearer.
		if (minecraft.hitResult instanceof BlockHitResult current) {
			BlockState currentState = minecraft.level.getBlockState(current.getBlockPos());
			if (FluffDeco.isImported(currentState.getBlock())) {
				best = safeInteractionHit(current, current.getBlockPos());
			}
		}

		int minX = Mth.floor(Math.min(start.x, end.x)) - extension;
		int minY = Mth.floor(Math.min(start.y, end.y)) - extension;
		int minZ = Mth.floor(Math.min(start.z, end.z)) - extension;
		int maxX = Mth.floor(Math.max(start.x, end.x)) + extension;
		int maxY = Mth.floor(Math.max(start.y, end.y)) + extension;
		int maxZ = Mth.floor(Math.max(start.z, end.z)) + extension;
		// One collision context is built per scan and shared by every shape query.
		CollisionContext collision = CollisionContext.of(minecraft.player);
		for (BlockPos mutable : BlockPos.betweenClosed(minX, minY, minZ, maxX, maxY, maxZ)) {
			// betweenClosed yields one reused mutable position, so the copy keeps the position
			// used for the state lookup and stored in the hit stable.
			BlockPos position = mutable.immutable();
			BlockState state = minecraft.level.getBlockState(position);
			if (!FluffDeco.isImported(state.getBlock())) continue;
			VoxelShape shape = state.getShape(minecraft.level, position, collision);
			BlockHitResult hit = shape.clip(start, end, position);
			if (hit == null) continue;
			double distance = start.distanceToSqr(hit.getLocation());
			if (distance < closest) {
				closest = distance;
				best = safeInteractionHit(hit, position);
			}
		}
		if (best != null) {
			minecraft.hitResult = best;
			minecraft.crosshairPickEntity = null;
		}
	}

	// Pulls the hit location just inside the block so the interaction resolves to that position
	static BlockHitResult safeInteractionHit(BlockHitResult hit, BlockPos position) {
		// Example: a shape hit at x 13.4 on the block at x 11 becomes 11.999, and a hit at exactly
		// 11.0 becomes 11.001. The face and the inside flag are kept unchanged.
		Vec3 location = hit.getLocation();
		Vec3 safe = new Vec3(
			Mth.clamp(location.x, position.getX() + 0.001, position.getX() + 0.999),
			Mth.clamp(location.y, position.getY() + 0.001, position.getY() + 0.999),
			Mth.clamp(location.z, position.getZ() + 0.001, position.getZ() + 0.999)
		);
		return new BlockHitResult(safe, hit.getDirection(), position, hit.isInside());
	}
}
