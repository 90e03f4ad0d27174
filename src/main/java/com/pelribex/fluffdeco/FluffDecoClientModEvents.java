/*
 * Wires the mod's client side on startup. Registration events from the mod bus drive item
 * animation properties, colour handlers, renderers, item render extensions and player layers,
 * while per-tick and input listeners of ExtendedModelTargeting go on the game bus, and the config
 * screen is exposed through the mod container. Most registrations are driven by the loaded
 * definition lists, and renderers and extensions are registered only when some definition needs
 * them.
 */
package com.pelribex.fluffdeco;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

final class FluffDecoClientModEvents {
    private FluffDecoClientModEvents() {
    }

    /**
     * Mod-bus listeners receive lifecycle and registration events; NeoForge.EVENT_BUS listeners
     * receive game events such as ticks, clicks and keys. The config screen factory ignores the
     * Minecraft argument and only wraps the parent screen.
     */
    static void register(IEventBus eventBus, ModContainer modContainer) {
        eventBus.addListener(FluffDecoClientModEvents::clientSetup);
        eventBus.addListener(FluffDecoClientModEvents::registerBlockColors);
        eventBus.addListener(FluffDecoClientModEvents::registerItemColors);
        eventBus.addListener(FluffDecoClientModEvents::registerRenderers);
        eventBus.addListener(FluffDecoClientModEvents::registerClientExtensions);
        eventBus.addListener(FluffDecoClientModEvents::addLayers);
        eventBus.addListener(FluffDecoKeyMappings::register);
        NeoForge.EVENT_BUS.addListener(ExtendedModelTargeting::onClientTickPre);
        NeoForge.EVENT_BUS.addListener(ExtendedModelTargeting::onClientTick);
        NeoForge.EVENT_BUS.addListener(ExtendedModelTargeting::onInteraction);
        NeoForge.EVENT_BUS.addListener(ExtendedModelTargeting::onMouseButtonPre);
        NeoForge.EVENT_BUS.addListener(ExtendedModelTargeting::onKey);
        IConfigScreenFactory configScreenFactory = (minecraft, parent) -> new FluffDecoConfigScreen(parent);
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, configScreenFactory);
    }

    private static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers property registration to the main thread after parallel setup, since
        // ItemProperties.register writes shared state.
        event.enqueueWork(FluffDecoClientModEvents::registerAnimatedItemProperties);
    }

    /**
     * Writes one line to standard output for each animated item whose properties are registered.
     */
    private static void debugAnimated(String id, String properties, String model) {
        System.out.println("[FluffDeco animated item] id=" + id + " properties=" + properties + " model=" + model);
    }

    private static void registerAnimatedItemProperties() {
        ResourceLocation pull = ResourceLocation.withDefaultNamespace("pull");
        ResourceLocation pulling = ResourceLocation.withDefaultNamespace("pulling");
        ResourceLocation charged = ResourceLocation.withDefaultNamespace("charged");
        ResourceLocation firework = ResourceLocation.withDefaultNamespace("firework");
        ResourceLocation cast = ResourceLocation.withDefaultNamespace("cast");

        // Each item definition's item is fetched with get(), so an id without registered content
        // fails here.
        FluffDeco.itemDefinitions().forEach(definition -> {
            Item item = FluffDeco.contentItem(definition.id()).get();
            switch (definition.itemType()) {
                case "bow" -> {
                    // Zero unless the holder is using this stack. Otherwise it is ticks in use over
                    // 20, so 10 ticks read 0.5 and a full draw reads 1.0 at 20 ticks.
                    ItemProperties.register(item, pull, (stack, level, entity, seed) -> entity == null
                            || entity.getUseItem() != stack
                            ? 0.0F
                            : (stack.getUseDuration(entity) - entity.getUseItemRemainingTicks()) / 20.0F);
                    // Reads 1 only while the holder is actively using this exact stack.
                    ItemProperties.register(item, pulling, (stack, level, entity, seed) -> entity != null
                            && entity.isUsingItem()
                            && entity.getUseItem() == stack ? 1.0F : 0.0F);
                    debugAnimated(definition.id(), "pull,pulling", definition.model());
                }
                case "crossbow" -> {
                    // Charge progress as a fraction of the crossbow's charge duration: with a
                    // 25-tick charge and 10 ticks in use it reads 0.4. A charged crossbow or no
                    // holder reads 0.
                    ItemProperties.register(item, pull, (stack, level, entity, seed) -> entity == null
                            || CrossbowItem.isCharged(stack)
                            ? 0.0F
                            : (float) (stack.getUseDuration(entity) - entity.getUseItemRemainingTicks())
                            / CrossbowItem.getChargeDuration(stack, entity));
                    ItemProperties.register(item, pulling, (stack, level, entity, seed) -> entity != null
                            && entity.isUsingItem()
                            && entity.getUseItem() == stack
                            && !CrossbowItem.isCharged(stack) ? 1.0F : 0.0F);
                    // Depends only on the stack, so it also works with no holder.
                    ItemProperties.register(item, charged, (stack, level, entity, seed) -> CrossbowItem.isCharged(stack)
                            ? 1.0F
                            : 0.0F);
                    // Registered only so the property exists; it always reads 0.
                    ItemProperties.register(item, firework, (stack, level, entity, seed) -> 0.0F);
                    debugAnimated(definition.id(), "pull,pulling,charged,firework", definition.model());
                }
                case "fishing_rod" -> {
                    ItemProperties.register(item, cast, (stack, level, entity, seed) -> {
                        if (entity == null) {
                            return 0.0F;
                        }
                        // The stack counts as held when it is the same instance as the main- or
                        // off-hand item.
                        boolean main = entity.getMainHandItem() == stack;
                        boolean off = entity.getOffhandItem() == stack;
                        // When the main hand holds any fishing rod, an off-hand rod is treated as
                        // not held, so only the main hand's rod can read cast.
                        if (entity.getMainHandItem().getItem() instanceof FishingRodItem) {
                            off = false;
                        }
                        // Cast is 1 only when the stack is held and the holder is a player with a
                        // fishing hook out.
                        return (main || off) && entity instanceof Player player && player.fishing != null ? 1.0F : 0.0F;
                    });
                    debugAnimated(definition.id(), "cast", definition.model());
                }
                // Other item types get no animation properties.
                default -> {
                }
            }
        });
    }

    static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // One renderer instance serves every wallpaper applicator stack.
        final WallpaperApplicatorRenderer applicatorRenderer = new WallpaperApplicatorRenderer();
        event.registerItem(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return applicatorRenderer;
            }
        }, FluffDeco.contentItem("fluffdeco:wallpaper_applicator").get());
        // Armor-type items with a non-blank model are collected so one shared extension covers
        // them all.
        Item[] armorItems = FluffDeco.itemDefinitions().stream()
                .filter(definition -> definition.model() != null && !definition.model().isBlank())
                .filter(definition -> List.of("armor", "helmet", "chestplate", "leggings", "boots").contains(definition.itemType()))
                .map(definition -> FluffDeco.contentItem(definition.id()).get())
                .toArray(Item[]::new);
        // With no matching items, no armor extension is registered.
        if (armorItems.length > 0) {
            event.registerItem(new IClientItemExtensions() {
                // This model's render method draws nothing, and getGenericArmorModel returns it
                // for every slot, so the humanoid armor model draws nothing for these items.
                private final Model emptyModel = new Model(RenderType::entityCutoutNoCull) {
                    @Override
                    public void renderToBuffer(PoseStack poseStack,
                                               VertexConsumer buffer,
                                               int packedLight,
                                               int packedOverlay,
                                               int color) {
                    }
                };

                @Override
                public Model getGenericArmorModel(LivingEntity entityLiving,
                                                  ItemStack itemStack,
                                                  EquipmentSlot armorSlot,
                                                  HumanoidModel<?> _default) {
                    return this.emptyModel;
                }
            }, armorItems);
        }
    }

    static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Each player skin renderer gets the same three imported layers; a skin with no renderer
        // is skipped.
        event.getSkins().forEach(skin -> {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer == null) {
                return;
            }
            renderer.addLayer(new ImportedHelmetLayer(renderer));
            renderer.addLayer(new ImportedArmorLayer(renderer));
            renderer.addLayer(new ImportedElytraLayer(renderer));
        });
    }

    static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(FluffDeco.grenadeEntityType(), ThrownItemRenderer::new);
        // The storage block entity renderer is registered only when at least one definition has
        // storage slots.
        if (FluffDeco.definitions().stream().anyMatch(definition -> definition.storageSlots() > 0)) {
            event.registerBlockEntityRenderer(FluffDeco.storageBlockEntityType(), StorageBlockEntityRenderer::new);
        }
        // Likewise, the wallpaper renderer is registered only when wallpaper definitions exist.
        if (!FluffDeco.wallpaperDefinitions().isEmpty()) {
            event.registerBlockEntityRenderer(
                    FluffDeco.wallpaperBlockEntityType(),
                    WallpaperBlockEntityRenderer::new);
        }
    }

    static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // Dyed, tinted blocks are grouped by tint colour so that one handler is registered per
        // distinct colour. The LinkedHashMap keeps groups in first-seen order. Tint index 0
        // returns the group's colour; any other index returns 0xFFFFFFFF, opaque white, which
        // leaves that layer's texture colours unchanged. For example, two blocks sharing one
        // colour share a single handler.
        Map<Integer, List<Block>> colors = new LinkedHashMap<>();
        FluffDeco.definitions().stream()
                .filter(ImportedDefinition::dyed)
                .filter(definition -> definition.tint() != null)
                .forEach(definition -> colors
                        .computeIfAbsent(definition.tintColor(), ignored -> new ArrayList<>())
                        .add(FluffDeco.block(definition.id()).get()));
        colors.forEach((color, blocks) -> event.register(
                (state, level, position, tintIndex) -> tintIndex == 0 ? color : 0xFFFFFFFF,
                blocks.toArray(Block[]::new)));
    }

    static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Same grouping as for blocks, but using the item registered for each definition.
        Map<Integer, List<Item>> colors = new LinkedHashMap<>();
        FluffDeco.definitions().stream()
                .filter(ImportedDefinition::dyed)
                .filter(definition -> definition.tint() != null)
                .forEach(definition -> colors
                        .computeIfAbsent(definition.tintColor(), ignored -> new ArrayList<>())
                        .add(FluffDeco.item(definition.id()).get()));
        // As for blocks, only tint index 0 gets the dye color.
        colors.forEach((color, items) -> event.register(
                (stack, tintIndex) -> tintIndex == 0 ? color : 0xFFFFFFFF,
                items.toArray(Item[]::new)));
    }
}
