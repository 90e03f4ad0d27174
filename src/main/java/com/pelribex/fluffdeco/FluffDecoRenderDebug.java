/*
 * Adds client-side render-layer debugging for imported FluffDeco content. When models are baked,
 * every model whose id appears in the imported block or item definitions is wrapped in a
 * delegating model that checks the shared OVERRIDES map on each call. The "debugmodel" chat
 * commands read the player's main-hand item, then either print its definition data, texture-file
 * presence and original versus effective render types, or set or clear the override for its id.
 * After a change, chunk meshes are rebuilt. Overrides live only in memory.
 */
package com.pelribex.fluffdeco;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.logging.LogUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.NamedRenderTypeManager;
import net.neoforged.neoforge.client.RenderTypeGroup;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Registered on the mod bus and loaded only on the client, so the baking hook below runs each time
 * models are baked.
 */
@EventBusSubscriber(modid = "fluffdeco", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
final class FluffDecoRenderDebug {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Dye suffixes that textureFiles strips to find a texture family. List order matters because
     * the first match wins: "light_gray" comes before "gray", so "lamp_light_gray" becomes "lamp"
     * and not "lamp_light".
     */
    private static final List<String> DYE_COLORS = List.of("white", "orange", "magenta", "light_blue", "yellow",
            "lime", "pink", "light_gray", "gray", "cyan", "purple", "blue", "brown", "green", "red", "black");

    /**
     * Static initializers run in textual order, so both definition maps are filled before
     * DEBUG_IDS reads their key sets. Each loader runs once, at class initialization.
     */
    private static final Map<ResourceLocation, ImportedDefinition> BLOCK_DEFINITIONS = loadBlocks();
    private static final Map<ResourceLocation, ImportedItemDefinition> ITEM_DEFINITIONS = loadItems();
    /**
     * Union of block and item ids. A baked model is wrapped if its id is in either set.
     */
    private static final Set<ResourceLocation> DEBUG_IDS = Stream
            .concat(BLOCK_DEFINITIONS.keySet().stream(), ITEM_DEFINITIONS.keySet().stream())
            .collect(Collectors.toUnmodifiableSet());
    /**
     * Override per content id. A missing key means "auto", which uses the original model's
     * choices. Command handlers write this map and the wrappers read it while rendering. Nothing
     * persists it, so it is empty again after a restart.
     */
    private static final Map<ResourceLocation, RenderMode> OVERRIDES = new ConcurrentHashMap<>();

    private FluffDecoRenderDebug() {
    }

    /**
     * If two definitions share an id, the later one replaces the earlier. Map.copyOf returns an
     * unmodifiable copy, so the map cannot change after class initialization.
     */
    private static Map<ResourceLocation, ImportedDefinition> loadBlocks() {
        Map<ResourceLocation, ImportedDefinition> result = new LinkedHashMap<>();
        DefinitionLoader.load().forEach(definition -> result.put(ResourceLocation.parse(definition.id()), definition));
        return Map.copyOf(result);
    }

    private static Map<ResourceLocation, ImportedItemDefinition> loadItems() {
        Map<ResourceLocation, ImportedItemDefinition> result = new LinkedHashMap<>();
        ItemDefinitionLoader.load().forEach(definition -> result.put(ResourceLocation.parse(definition.id()), definition));
        return Map.copyOf(result);
    }

    /**
     * Every block-state variant and the item model share one content id, so all of them are
     * wrapped. Wrapping happens on each bake, and overrides are keyed by id, so an active override
     * still applies after resources reload.
     */
    @SubscribeEvent
    static void modifyBakingResult(ModelEvent.ModifyBakingResult event) {
        event.getModels().replaceAll((location, model) -> DEBUG_IDS.contains(location.id())
                ? new RenderOverrideModel(location.id(), model)
                : model);
    }

    /**
     * Builds these subcommands: bare "debugmodel" and "info" print details; "render" alone shows
     * the status; "render auto" clears the override; "render <key>" sets one mode. Returns the
     * root so the caller can keep chaining.
     */
    static LiteralArgumentBuilder<CommandSourceStack> appendCommands(LiteralArgumentBuilder<CommandSourceStack> root) {
        LiteralArgumentBuilder<CommandSourceStack> render = Commands.literal("render")
                .executes(FluffDecoRenderDebug::renderStatus)
                .then(Commands.literal("auto").executes(context -> setRenderMode(context, null)));
        // Each enum key becomes its own literal, so a new RenderMode constant adds a subcommand
        // automatically. The mode list printed in renderStatus is a fixed string and must be
        // edited by hand.
        for (RenderMode mode : RenderMode.values()) {
            render.then(Commands.literal(mode.key).executes(context -> setRenderMode(context, mode)));
        }
        return root.then(Commands.literal("debugmodel")
                .executes(FluffDecoRenderDebug::printInfo)
                .then(Commands.literal("info").executes(FluffDecoRenderDebug::printInfo))
                .then(render));
    }

    /**
     * Returns 0 when held() rejects the item; held() has already sent the failure message.
     */
    private static int renderStatus(CommandContext<CommandSourceStack> context) {
        HeldModel held = held(context.getSource());
        if (held == null) {
            return 0;
        }
        RenderMode mode = OVERRIDES.get(held.id());
        context.getSource().sendSuccess(() -> Component.literal("FluffDeco render override for " + held.id()
                + ": " + (mode == null ? "auto" : mode.key) + "."), false);
        context.getSource().sendSuccess(() -> Component.literal(
                "Modes: auto, solid, cutout, cutout_mipped, cutout_mipped_all, translucent"), false);
        return 1;
    }

    private static int setRenderMode(CommandContext<CommandSourceStack> context, @Nullable RenderMode mode) {
        HeldModel held = held(context.getSource());
        if (held == null) {
            return 0;
        }
        // Only ids wrapped at bake time react to OVERRIDES. If neither resolved model is a
        // wrapper, storing a mode would change nothing, so the command fails instead.
        if (!(held.itemModel() instanceof RenderOverrideModel) && !(held.blockModel() instanceof RenderOverrideModel)) {
            context.getSource().sendFailure(Component.literal(
                    "This held model is not in the FluffDeco render-debug bake index."));
            return 0;
        }
        if (mode == null) {
            // A null mode means "auto": removing the key makes the wrappers delegate fully again.
            OVERRIDES.remove(held.id());
        } else {
            OVERRIDES.put(held.id(), mode);
        }
        // Chunk meshes keep the block layers chosen when they were built. allChanged rebuilds them
        // so placed blocks pick up the new layer. The rebuild is skipped when no level is loaded.
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null) {
            minecraft.levelRenderer.allChanged();
        }
        String value = mode == null ? "auto" : mode.key;
        context.getSource().sendSuccess(() -> Component.literal("FluffDeco render mode for " + held.id()
                + " -> " + value + " (client session only)."), false);
        LOGGER.info("FluffDeco render debug override id={} mode={}", held.id(), value);
        return 1;
    }

    /**
     * Gathers everything first, then sends one chat line per topic and a single-line report that
     * also goes to the log.
     */
    private static int printInfo(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        HeldModel held = held(source);
        if (held == null) {
            return 0;
        }

        ImportedDefinition definition = held.blockDefinition();
        ImportedItemDefinition itemDefinition = held.itemDefinition();
        // held() guarantees at least one definition. When both exist, the block definition takes
        // precedence for every shared field.
        String display = definition != null ? safe(definition.displayName()) : safe(itemDefinition.displayName());
        String type = definition != null ? safe(definition.type()) : safe(itemDefinition.itemType());
        String model = definition != null ? safe(definition.model()) : safe(itemDefinition.model());
        String texture = definition != null ? safe(definition.texture()) : safe(itemDefinition.texture());
        // Markers come only from block definitions. Both filters are case-insensitive and can
        // overlap: a marker named "FluffRender_Lightmask" appears in both renderMarkers and
        // lightMarkers.
        String markers = definition == null ? "none" : markerNames(definition, name -> true);
        String renderMarkers = definition == null ? "none" : markerNames(definition,
                name -> name.toLowerCase(Locale.ROOT).startsWith("fluffrender_"));
        String lightMarkers = definition == null ? "none" : markerNames(definition,
                name -> name.toLowerCase(Locale.ROOT).contains("light"));
        // "Original" bypasses the wrapper and "effective" goes through it. For example, a cutout
        // block forced to translucent prints "cutout -> translucent".
        String blockOriginal = held.blockModel() == null ? "n/a" : blockTypes(held.blockModel(), held.blockState(), true);
        String blockEffective = held.blockModel() == null ? "n/a" : blockTypes(held.blockModel(), held.blockState(), false);
        String itemOriginal = itemTypes(held.itemModel(), held.stack(), true);
        String itemEffective = itemTypes(held.itemModel(), held.stack(), false);
        String override = OVERRIDES.containsKey(held.id()) ? OVERRIDES.get(held.id()).key : "auto";
        String textureFiles = textureFiles(texture);

        source.sendSuccess(() -> Component.literal("FluffDeco model debug: " + display), false);
        source.sendSuccess(() -> Component.literal("ID: " + held.id() + " | type=" + type), false);
        source.sendSuccess(() -> Component.literal("Model: " + model + " | texture=" + texture), false);
        source.sendSuccess(() -> Component.literal("Texture files: " + textureFiles), false);
        if (definition != null) {
            source.sendSuccess(() -> Component.literal("Flags: dyed=" + definition.dyed()
                    + " | solid=" + definition.solid()
                    + " | collision=" + definition.collision()
                    + " | sideLit=" + held.itemModel().usesBlockLight()), false);
            source.sendSuccess(() -> Component.literal("Light: level=" + definition.lightLevel()
                    + " | animated=" + definition.animatedLight()
                    + " | colors=" + (definition.light_colors() == null ? 0 : definition.light_colors().size())
                    + " | markers=" + lightMarkers), false);
            source.sendSuccess(() -> Component.literal("Markers: " + markers
                    + " | renderMarkers=" + renderMarkers), false);
            if (definition.source() != null) {
                source.sendSuccess(() -> Component.literal("Source: " + safe(definition.source().definition())
                        + " | registration=" + safe(definition.source().registration())), false);
            }
        }
        source.sendSuccess(() -> Component.literal("Block baked: " + modelClass(held.blockModel())
                + " | render=" + blockOriginal + " -> " + blockEffective), false);
        source.sendSuccess(() -> Component.literal("Item baked: " + modelClass(held.itemModel())
                + " | render=" + itemOriginal + " -> " + itemEffective), false);
        source.sendSuccess(() -> Component.literal("Override: " + override
                + " | client session only"), false);

        // Spaces in the texture summary become underscores so the report splits cleanly on spaces:
        // "base=true, dyeable=false" becomes "base=true,_dyeable=false".
        String report = "id=" + held.id()
                + " model=" + model
                + " texture=" + texture
                + " textureFiles=" + textureFiles.replace(' ', '_')
                + " type=" + type
                + " dyed=" + (definition != null && definition.dyed())
                + " lightLevel=" + (definition == null ? 0 : definition.lightLevel())
                + " lightMarkers=" + lightMarkers
                + " renderMarkers=" + renderMarkers
                + " blockRender=" + blockEffective
                + " itemRender=" + itemEffective
                + " override=" + override;
        source.sendSuccess(() -> Component.literal("Report: " + report), false);
        LOGGER.info("FluffDeco model debug {}", report);
        return 1;
    }

    @Nullable
    private static HeldModel held(CommandSourceStack source) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            source.sendFailure(Component.literal("No client player is available."));
            return null;
        }
        ItemStack stack = minecraft.player.getMainHandItem();
        if (stack.isEmpty()) {
            source.sendFailure(Component.literal("Hold the FluffDeco block or item you want to debug."));
            return null;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        ImportedDefinition blockDefinition = BLOCK_DEFINITIONS.get(id);
        ImportedItemDefinition itemDefinition = ITEM_DEFINITIONS.get(id);
        if (blockDefinition == null && itemDefinition == null) {
            source.sendFailure(Component.literal("The held item is not indexed FluffDeco content: " + id));
            return null;
        }
        BakedModel itemModel = minecraft.getItemRenderer().getModel(stack, minecraft.level, minecraft.player, 0);
        BlockState blockState = stack.getItem() instanceof BlockItem blockItem ? blockItem.getBlock().defaultBlockState() : null;
        BakedModel blockModel = blockState == null ? null : minecraft.getBlockRenderer().getBlockModel(blockState);
        return new HeldModel(id, stack, blockDefinition, itemDefinition, itemModel, blockModel, blockState);
    }

    /**
     * Drops null or blank names, applies the filter, and removes duplicates while keeping
     * first-seen order. For example, ["glow", "", "glow", "fluffrender_cutout"] with an accept-all
     * filter gives "glow,fluffrender_cutout". An empty result becomes "none".
     */
    private static String markerNames(ImportedDefinition definition, Predicate<String> filter) {
        String value = definition.markerData().stream()
                .map(ImportedDefinition.Marker::name)
                .filter(name -> name != null && !name.isBlank())
                .filter(filter)
                .distinct()
                .collect(Collectors.joining(","));
        return value.isBlank() ? "none" : value;
    }

    /**
     * Strips a trailing ".png" and one "_fluffdeco_unlit"/"_fluffdeco_emissive" suffix, both
     * case-insensitively, then removes at most one dye suffix to get the family. Each companion
     * texture counts as present under either the path or the family. Example:
     * "fluffdeco:block/lamp_red_fluffdeco_unlit.png" gives path "block/lamp_red" and family
     * "block/lamp", so dyeable is true if "block/lamp_red_dyeable" or "block/lamp_dyeable" exists.
     */
    private static String textureFiles(String rawTexture) {
        ResourceLocation texture = ResourceLocation.tryParse(rawTexture);
        // tryParse returns null for a string that is not a valid resource location; no files are
        // checked in that case.
        if (texture == null) {
            return "unresolved";
        }
        String path = texture.getPath()
                .replaceFirst("(?i)\\.png$", "")
                .replaceFirst("(?i)_fluffdeco_(?:unlit|emissive)$", "");
        String family = path;
        for (String color : DYE_COLORS) {
            if (family.endsWith("_" + color)) {
                family = family.substring(0, family.length() - color.length() - 1);
                break;
            }
        }
        String namespace = texture.getNamespace();
        boolean base = hasTexture(namespace, path);
        boolean dyeable = hasTexture(namespace, path + "_dyeable") || hasTexture(namespace, family + "_dyeable");
        boolean lightmask = hasTexture(namespace, path + "_lightmask") || hasTexture(namespace, family + "_lightmask");
        boolean lightmap = hasTexture(namespace, path + "_lightmap") || hasTexture(namespace, family + "_lightmap");
        boolean shaderEmissive = hasTexture(namespace, path + "_e") || hasTexture(namespace, family + "_e");
        boolean unlit = hasTexture(namespace, path + "_fluffdeco_unlit")
                || hasTexture(namespace, family + "_fluffdeco_unlit");
        boolean emissive = hasTexture(namespace, path + "_fluffdeco_emissive")
                || hasTexture(namespace, family + "_fluffdeco_emissive");
        return "base=" + base
                + ", dyeable=" + dyeable
                + ", lightmask=" + lightmask
                + ", lightmap=" + lightmap
                + ", _e=" + shaderEmissive
                + ", unlit=" + unlit
                + ", emissivePass=" + emissive;
    }

    /**
     * Checks only that textures/<path>.png exists in the current resource manager; the file is
     * never read.
     */
    private static boolean hasTexture(String namespace, String path) {
        return Minecraft.getInstance().getResourceManager()
                .getResource(ResourceLocation.fromNamespaceAndPath(namespace, "textures/" + path + ".png"))
                .isPresent();
    }

    /**
     * A fixed seed of 0 keeps the result the same from one call to the next. ModelData.EMPTY is
     * passed, so types that depend on model data may differ in the world. For a model that is not
     * a wrapper, original and effective give the same answer.
     */
    private static String blockTypes(BakedModel model, BlockState state, boolean original) {
        RandomSource random = RandomSource.create(0L);
        ChunkRenderTypeSet types = original && model instanceof RenderOverrideModel wrapper
                ? wrapper.originalBlockRenderTypes(state, random, ModelData.EMPTY)
                : model.getRenderTypes(state, random, ModelData.EMPTY);
        return renderTypes(types.asList());
    }

    /**
     * Prefers render passes and flattens each pass's types; it falls back to the model's own types
     * when there are none. Under an override, the wrapper returns itself as the only pass, so the
     * effective value comes from its entity render type. renderTypeName then maps that type by
     * name, for example to "translucent".
     */
    private static String itemTypes(BakedModel model, ItemStack stack, boolean original) {
        List<BakedModel> passes = original && model instanceof RenderOverrideModel wrapper
                ? wrapper.originalItemRenderPasses(stack, false)
                : model.getRenderPasses(stack, false);
        if (passes != null && !passes.isEmpty()) {
            return renderTypes(passes.stream().flatMap(pass -> pass.getRenderTypes(stack, false).stream()).toList());
        }
        List<RenderType> types = original && model instanceof RenderOverrideModel wrapper
                ? wrapper.originalItemRenderTypes(stack, false)
                : model.getRenderTypes(stack, false);
        return renderTypes(types);
    }

    /**
     * Names are reduced to distinct values, so a model with several passes using the same layer
     * shows it once.
     */
    private static String renderTypes(List<RenderType> types) {
        if (types == null || types.isEmpty()) {
            return "none";
        }
        return types.stream().map(FluffDecoRenderDebug::renderTypeName).distinct().collect(Collectors.joining(","));
    }

    /**
     * Vanilla chunk layers are matched by identity first. Other types fall back to matching
     * substrings of toString(). "cutout_mipped" must be tested before "cutout", since the shorter
     * name is contained in the longer one. A name matching none of them is returned unchanged.
     */
    private static String renderTypeName(RenderType type) {
        if (type == RenderType.solid()) {
            return "solid";
        }
        if (type == RenderType.cutout()) {
            return "cutout";
        }
        if (type == RenderType.cutoutMipped()) {
            return "cutout_mipped";
        }
        if (type == RenderType.translucent()) {
            return "translucent";
        }
        String value = type.toString().toLowerCase(Locale.ROOT);
        if (value.contains("translucent")) {
            return "translucent";
        }
        if (value.contains("cutout_mipped")) {
            return "cutout_mipped";
        }
        if (value.contains("cutout")) {
            return "cutout";
        }
        if (value.contains("solid")) {
            return "solid";
        }
        return type.toString();
    }

    /**
     * For a wrapper, reports the class of the wrapped model so the output shows which model was
     * actually baked.
     */
    private static String modelClass(@Nullable BakedModel model) {
        if (model == null) {
            return "n/a";
        }
        return model instanceof RenderOverrideModel wrapper ? wrapper.originalClassName() : model.getClass().getName();
    }

    private static String safe(String value) {
        return value == null || value.isBlank() ? "none" : value;
    }

    /**
     * Each key serves as both the command literal and the name looked up under the default
     * namespace. For example, CUTOUT_MIPPED_ALL resolves "minecraft:cutout_mipped_all". group()
     * looks it up again on every call.
     */
    private enum RenderMode {
        SOLID("solid"),
        CUTOUT("cutout"),
        CUTOUT_MIPPED("cutout_mipped"),
        CUTOUT_MIPPED_ALL("cutout_mipped_all"),
        TRANSLUCENT("translucent");

        private final String key;

        RenderMode(String key) {
            this.key = key;
        }

        private RenderTypeGroup group() {
            return NamedRenderTypeManager.get(ResourceLocation.withDefaultNamespace(key));
        }
    }

    /**
     * Delegates to the wrapped model. It checks OVERRIDES on every render query, so a mode change
     * takes effect without rebaking; only chunk meshes need rebuilding.
     */
    private static final class RenderOverrideModel extends BakedModelWrapper<BakedModel> {
        private final ResourceLocation contentId;

        private RenderOverrideModel(ResourceLocation contentId, BakedModel originalModel) {
            super(originalModel);
            this.contentId = contentId;
        }

        @Nullable
        private RenderMode mode() {
            return OVERRIDES.get(contentId);
        }

        // While an override is active, quads of all render types are emitted into the forced layer.
        @Override
        public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random,
                ModelData data, @Nullable RenderType renderType) {
            return originalModel.getQuads(state, side, random, data, mode() == null ? renderType : null);
        }

        @Override
        public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
            // Under an override, the block reports a single layer. The chunk builder then requests
            // quads only for that layer, and getQuads returns every quad for it, so each quad is
            // drawn exactly once.
            RenderMode mode = mode();
            return mode == null
                    ? originalModel.getRenderTypes(state, random, data)
                    : ChunkRenderTypeSet.of(mode.group().block());
        }

        @Override
        public List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous) {
            RenderMode mode = mode();
            if (mode == null) {
                return originalModel.getRenderTypes(stack, fabulous);
            }
            RenderTypeGroup group = mode.group();
            // The fabulous flag selects between the group's fabulous and normal entity types,
            // matching what the item renderer asked for.
            return List.of(fabulous ? group.entityFabulous() : group.entity());
        }

        @Override
        public List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) {
            // Returning this as the only pass makes the item renderer use this wrapper's render
            // types and quads instead of the original passes, which could each carry their own
            // layer.
            return mode() == null ? originalModel.getRenderPasses(stack, fabulous) : List.of(this);
        }

        @Override
        public BakedModel applyTransform(ItemDisplayContext displayContext, PoseStack poseStack, boolean leftHand) {
            BakedModel transformed = originalModel.applyTransform(displayContext, poseStack, leftHand);
            // If the transform returns a different model, that model is wrapped again with the
            // same id; otherwise the transformed model would ignore the override. An unchanged
            // result keeps this wrapper.
            return transformed == originalModel ? this : new RenderOverrideModel(contentId, transformed);
        }

        /**
         * Helpers that bypass the override so the debug output can show the values the wrapped
         * model chose itself.
         */
        private ChunkRenderTypeSet originalBlockRenderTypes(BlockState state, RandomSource random, ModelData data) {
            return originalModel.getRenderTypes(state, random, data);
        }

        private List<RenderType> originalItemRenderTypes(ItemStack stack, boolean fabulous) {
            return originalModel.getRenderTypes(stack, fabulous);
        }

        private List<BakedModel> originalItemRenderPasses(ItemStack stack, boolean fabulous) {
            return originalModel.getRenderPasses(stack, fabulous);
        }

        private String originalClassName() {
            return originalModel.getClass().getName();
        }
    }

    /**
     * Everything resolved for the held item. At least one definition is non-null. blockModel and
     * blockState are both null when the item is not a BlockItem.
     */
    private record HeldModel(ResourceLocation id,
                             ItemStack stack,
                             @Nullable ImportedDefinition blockDefinition,
                             @Nullable ImportedItemDefinition itemDefinition,
                             BakedModel itemModel,
                             @Nullable BakedModel blockModel,
                             @Nullable BlockState blockState) {
    }
}
