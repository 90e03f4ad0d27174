// Stand-in for Minecraft's Minecraft (host): plain, only what FluffDeco calls.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.platform.InputConstants;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

/**
 * The client: player, level (sharing the server's block storage), open screen, crosshair target,
 * options, renderers and models. The host drives it: tick(), setScreen(), renderScreen(), renderLevel().
 */
public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    public MultiPlayerGameMode gameMode;
    private int guiWidth = 427;
    private int guiHeight = 240;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private final ItemRenderer itemRenderer = new ItemRenderer(models, itemColors);
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(models, blockColors);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRendererProvider.Context entityContext = new EntityRendererProvider.Context(itemRenderer);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityContext);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final SkinManager skinManager = new SkinManager();
    /** Resources are the class path's assets/<namespace>/<path>. */
    private final ResourceManager resourceManager = id -> {
        URL url = Minecraft.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/" + id.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
    };

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /**
     * Posts the client's mod-bus events in loading order: key mappings, block and item colours,
     * renderers, layers, client extensions, then bakes a plain model per registered block and item
     * and posts ModelEvent.ModifyBakingResult over them.
     */
    public void loadClientMods(Consumer<Event> postModBus) {
        postModBus.accept(new RegisterKeyMappingsEvent(options));
        postModBus.accept(new RegisterColorHandlersEvent.Block(blockColors));
        postModBus.accept(new RegisterColorHandlersEvent.Item(itemColors));
        postModBus.accept(new EntityRenderersEvent.RegisterRenderers(entityRenderDispatcher, entityContext,
            blockEntityRenderDispatcher, new BlockEntityRendererProvider.Context(blockRenderer, itemRenderer)));
        postModBus.accept(new EntityRenderersEvent.AddLayers(entityRenderDispatcher));
        postModBus.accept(new RegisterClientExtensionsEvent());
        for (var block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            models.put(new ModelResourceLocation(id, ""), SimpleBakedModel.plain(id, true));
        }
        for (var item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            models.put(new ModelResourceLocation(id, ModelResourceLocation.INVENTORY_VARIANT), SimpleBakedModel.plain(id, false));
        }
        postModBus.accept(new ModelEvent.ModifyBakingResult(models));
    }

    /**
     * The old screen's removed(), then the new one is sized and initialised (ScreenEvent.Init.Post)
     * and its title printed. Null without a level means the title screen.
     */
    public void setScreen(Screen next) {
        if (next == null && level == null) next = new TitleScreen();
        Screen old = screen;
        if (old != null) old.removed();
        screen = next;
        if (next != null) {
            next.init(this, guiWidth, guiHeight);
            System.out.println("[screen] " + next.getTitle().getString() + " (" + next.getClass().getSimpleName() + ")");
        } else if (old != null) {
            System.out.println("[screen] closed");
        }
    }

    /** Enters the world: a client level over the server level's storage and a local player mirroring the server player. */
    public void joinWorld(ServerPlayer serverPlayer) {
        level = new ClientLevel(serverPlayer.level().storage());
        player = new LocalPlayer(level, serverPlayer);
        gameMode = new MultiPlayerGameMode(serverPlayer);
        setScreen(null);
    }

    /** A key press: to the open screen, else InputEvent.Key and a click of the key mappings bound to the key. */
    public void keyPress(int keyCode) {
        if (screen != null) {
            screen.keyPressed(keyCode, 0, 0);
            return;
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(keyCode, 0, GLFW.GLFW_PRESS));
        KeyMapping.click(new InputConstants.Key(InputConstants.Type.KEYSYM, keyCode));
    }

    /**
     * The use key: per hand, InteractionKeyMappingTriggered (cancelling stops), then the targeted
     * block's use, else the item's; the first hand whose use takes effect ends it.
     */
    public void startUseItem() {
        if (player == null || gameMode == null) return;
        for (InteractionHand hand : InteractionHand.values()) {
            if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered()).isCanceled()) return;
            if (hitResult instanceof BlockHitResult hit) {
                InteractionResult result = gameMode.useItemOn(hand, hit);
                if (result.consumesAction()) {
                    player.swing(hand);
                    return;
                }
                if (result == InteractionResult.FAIL) return;
            }
            if (gameMode.useItem(hand).consumesAction()) return;
        }
    }

    /** Runs the task on the client thread at its next turn (runTasks, tick). */
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** One client tick: crosshair pick, ClientTickEvent.Pre, queued tasks, ClientTickEvent.Post. */
    public void tick() {
        pick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        runTasks();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * The local player takes the server player's place and rotation, then the block under the
     * crosshair is found: from the eye along the view, within reach, against block shapes; null for none.
     */
    public void pick() {
        crosshairPickEntity = null;
        hitResult = null;
        if (player == null || level == null) return;
        player.sync();
        HitResult hit = player.pick(player.blockInteractionRange(), 1.0F, false);
        hitResult = hit != null && hit.getType() != HitResult.Type.MISS ? hit : null;
    }

    /** Sets the scaled window size; an open screen is laid out anew. */
    public void resize(int width, int height) {
        guiWidth = width;
        guiHeight = height;
        if (screen != null) screen.init(this, width, height);
    }

    /** The open screen drawn into an image of the window's size, the mouse at (mouseX, mouseY); null without a screen. */
    public BufferedImage renderScreen(int mouseX, int mouseY) {
        if (screen == null) return null;
        GuiGraphics graphics = new GuiGraphics(guiWidth, guiHeight);
        screen.render(graphics, mouseX, mouseY, 1.0F);
        return graphics.image();
    }

    /**
     * Runs the level renderers within radius blocks of the player and returns what they drew, one
     * line each: RenderLevelStageEvent AFTER_SKY, block entities, entities (the local player with
     * its layers), the held items at the eyes, RenderLevelStageEvent AFTER_BLOCK_ENTITIES, and the highlight
     * of the targeted block (RenderHighlightEvent.Block; the plain outline unless cancelled).
     */
    public List<String> renderLevel(int radius) {
        List<String> out = new ArrayList<>();
        if (player == null || level == null) return out;
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        BlockPos center = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -radius, -radius), center.offset(radius, radius, radius))) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity != null && blockEntityRenderDispatcher.render(blockEntity, 1.0F, pose, buffers)) {
                section(out, "block entity " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType()) + " at " + at(pos), buffers);
            }
        }
        List<Entity> entities = new ArrayList<>(level.getEntitiesOfClass(Entity.class, new AABB(0, 0, 0, 1, 1, 1).move(center).inflate(radius), entity -> true));
        entities.add(player);
        for (Entity entity : entities) {
            if (entityRenderDispatcher.render(entity, 1.0F, pose, buffers, LevelRenderer.getLightColor(level, entity.blockPosition()))) {
                section(out, "entity " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " at " + at(entity.blockPosition()), buffers);
            }
        }
        int light = LevelRenderer.getLightColor(level, center);
        pose.pushPose();
        pose.translate(player.getX(), player.getEyeY(), player.getZ());
        itemRenderer.renderStatic(player, player.getMainHandItem(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, false, pose, buffers, level, light, OverlayTexture.NO_OVERLAY, player.getId());
        itemRenderer.renderStatic(player, player.getOffhandItem(), ItemDisplayContext.FIRST_PERSON_LEFT_HAND, true, pose, buffers, level, light, OverlayTexture.NO_OVERLAY, player.getId());
        pose.popPose();
        section(out, "hands", buffers);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES));
        if (hitResult instanceof BlockHitResult target) {
            Camera eye = new Camera(player.getEyePosition());
            var event = NeoForge.EVENT_BUS.post(new RenderHighlightEvent.Block(target, eye, pose, buffers));
            section(out, "highlight of " + at(target.getBlockPos()) + (event.isCanceled() ? " (vanilla outline cancelled)" : ""), buffers);
            if (!event.isCanceled()) {
                Vec3 camera = eye.getPosition();
                AABB box = new AABB(0, 0, 0, 1, 1, 1).move(target.getBlockPos()).move(-camera.x, -camera.y, -camera.z);
                LevelRenderer.renderLineBox(pose, buffers.getBuffer(RenderType.lines()), box, 0, 0, 0, 0.4F);
                section(out, "vanilla outline", buffers);
            }
        }
        return out;
    }

    private static String at(BlockPos pos) { return pos.getX() + " " + pos.getY() + " " + pos.getZ(); }

    /** The heading and what was drawn since the last section; "nothing" for a renderer that drew nothing, no heading for "hands". */
    private static void section(List<String> out, String heading, MultiBufferSource.BufferSource buffers) {
        List<String> drawn = buffers.endBatch();
        if (drawn.isEmpty() && heading.equals("hands")) return;
        out.add(heading + (drawn.isEmpty() ? ": nothing" : ":"));
        drawn.forEach(line -> out.add("  " + line));
    }

    public ResourceManager getResourceManager() { return resourceManager; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public BlockColors getBlockColors() { return blockColors; }

    public ItemColors getItemColors() { return itemColors; }

    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public EntityModelSet getEntityModels() { return entityModels; }

    public SkinManager getSkinManager() { return skinManager; }

    /** Sprites of the atlas by texture id. */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
        return texture -> new TextureAtlasSprite(atlas, texture);
    }
}
