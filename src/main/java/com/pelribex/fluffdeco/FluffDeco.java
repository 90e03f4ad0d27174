/*
 * Loads block and item definitions when the class initializes, then registers them through
 * deferred registers kept per namespace. It also registers a grenade entity, a wallpaper
 * applicator item, block entity types for storage and wallpaper blocks, and one creative tab per
 * creator. The constructor fills every register before attaching it to the mod bus. The static
 * maps BLOCKS, ITEMS and CONTENT_ITEMS link each definition id string to its deferred holder, and
 * the package-level accessors read from them. Creator and pack names are normalized against
 * creator metadata, so differently spelled names land in the same tab and sort under the same
 * pack.
 */
package com.pelribex.fluffdeco;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(FluffDeco.MOD_ID)
public final class FluffDeco {
    public static final String MOD_ID = "fluffdeco";

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Static fields initialize top to bottom, and the order is load-bearing. CREATOR_ICON_TEXTURES
     * calls creatorKey, which reads CREATOR_METADATA, so the metadata, visible definitions and
     * item definitions must all be assigned above it, or creatorKey would see null.
     */
    private static final List<ImportedDefinition> DEFINITIONS = DefinitionLoader.load();
    /**
     * Hidden definitions are still registered as blocks, because registerDefinitions iterates
     * DEFINITIONS. Only tabs, icon textures and the wallpaper set use this filtered list.
     */
    private static final List<ImportedDefinition> VISIBLE_DEFINITIONS = DEFINITIONS.stream().filter(definition -> !definition.hidden()).toList();
    private static final List<ImportedItemDefinition> ITEM_DEFINITIONS = ItemDefinitionLoader.load();
    private static final Map<String, CreatorMetadata> CREATOR_METADATA = CreatorMetadataLoader.load();
    private static final Map<String, String> CREATOR_ICON_TEXTURES = createCreatorIconTextures();
    /**
     * Definitions with storage slots are excluded, so a block id is never in both the storage and
     * the wallpaper block entity lists built in registerDefinitions.
     */
    private static final List<ImportedDefinition> WALLPAPER_DEFINITIONS = VISIBLE_DEFINITIONS.stream().filter(definition -> definition.hasWallpaper() && definition.storageSlots() == 0).toList();
    private static final Set<String> WALLPAPER_IDS = WALLPAPER_DEFINITIONS.stream().map(ImportedDefinition::id).collect(Collectors.toUnmodifiableSet());
    /**
     * Taken over all definitions, hidden ones included. It is 0 when there are no definitions.
     */
    private static final int MAX_MODEL_EXTENSION = DEFINITIONS.stream().mapToInt(ImportedDefinition::extensionRadius).max().orElse(0);

    /**
     * One register per namespace, created on first use. Insertion order keeps the attach order
     * equal to first appearance in the definitions.
     */
    private static final Map<String, DeferredRegister.Blocks> BLOCK_REGISTRIES = new LinkedHashMap<>();
    private static final Map<String, DeferredRegister.Items> ITEM_REGISTRIES = new LinkedHashMap<>();
    /**
     * These maps are keyed by the id string exactly as written in the definition, not by the
     * parsed ResourceLocation. CONTENT_ITEMS also holds the wallpaper applicator.
     */
    private static final Map<String, DeferredBlock<Block>> BLOCKS = new LinkedHashMap<>();
    private static final Map<String, DeferredItem<BlockItem>> ITEMS = new LinkedHashMap<>();
    private static final Map<String, DeferredItem<Item>> CONTENT_ITEMS = new LinkedHashMap<>();
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, MOD_ID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);
    /**
     * These four are assigned only inside registerDefinitions. The storage and wallpaper suppliers
     * stay null when no definition needs them.
     */
    private static Supplier<BlockEntityType<StorageBlockEntity>> STORAGE_BLOCK_ENTITY;
    private static Supplier<BlockEntityType<WallpaperBlockEntity>> WALLPAPER_BLOCK_ENTITY;
    private static DeferredItem<Item> WALLPAPER_APPLICATOR;
    private static Supplier<EntityType<ImportedGrenadeProjectile>> GRENADE_ENTITY;

    /**
     * registerDefinitions must run first. It creates and fills the per-namespace registers, and
     * any register created after the forEach loops below would never be attached to the bus.
     */
    public FluffDeco(IEventBus modBus, ModContainer container) {
        FluffDecoLoadingTheme.install();
        registerDefinitions();
        BLOCK_REGISTRIES.values().forEach(registry -> registry.register(modBus));
        ITEM_REGISTRIES.values().forEach(registry -> registry.register(modBus));
        BLOCK_ENTITY_TYPES.register(modBus);
        ENTITY_TYPES.register(modBus);
        TABS.register(modBus);
        modBus.addListener(FluffDeco::registerCapabilities);
        // Client-side event wiring runs only on the physical client distribution.
        if (FMLEnvironment.dist == Dist.CLIENT) FluffDecoClientModEvents.register(modBus, container);

        // The item count includes the wallpaper applicator. The namespace count is taken from the
        // block registers only.
        LOGGER.info("Registered {} FluffDeco blocks and {} items across {} namespace(s)", BLOCKS.size(), CONTENT_ITEMS.size(), BLOCK_REGISTRIES.size());
    }

    /**
     * Queues every block, block item, content item, entity and block entity supplier, then the
     * tabs. Nothing is constructed here; the suppliers run when the registry events fire.
     */
    private static void registerDefinitions() {
        // A non-empty BLOCKS map means an earlier call already queued the entries, so a repeat
        // call adds nothing.
        if (!BLOCKS.isEmpty()) return;
        for (ImportedDefinition definition : DEFINITIONS) {
            // For example, "fluffdeco:oak_lamp" gives namespace "fluffdeco" and path "oak_lamp",
            // and the block goes into that namespace's register. An id with no namespace parses
            // into the "minecraft" namespace.
            ResourceLocation id = ResourceLocation.parse(definition.id());
            DeferredRegister.Blocks blockRegistry = BLOCK_REGISTRIES.computeIfAbsent(id.getNamespace(), DeferredRegister::createBlocks);
            DeferredRegister.Items itemRegistry = ITEM_REGISTRIES.computeIfAbsent(id.getNamespace(), DeferredRegister::createItems);
            DeferredBlock<Block> block = blockRegistry.register(id.getPath(), () -> createBlock(definition));
            // block.get() runs inside the item supplier. This works because the block registry is
            // filled before the item registry.
            DeferredItem<BlockItem> item = itemRegistry.register(id.getPath(), () -> createBlockItem(block.get(), definition));
            BLOCKS.put(definition.id(), block);
            ITEMS.put(definition.id(), item);
        }
        for (ImportedItemDefinition definition : ITEM_DEFINITIONS) {
            ResourceLocation id = ResourceLocation.parse(definition.id());
            DeferredRegister.Items itemRegistry = ITEM_REGISTRIES.computeIfAbsent(id.getNamespace(), DeferredRegister::createItems);
            DeferredItem<Item> item = itemRegistry.register(id.getPath(), () -> createItem(definition));
            CONTENT_ITEMS.put(definition.id(), item);
        }
        // The entity box is a quarter block on each side. It is tracked within 8 chunks and synced
        // every 10 ticks.
        GRENADE_ENTITY = ENTITY_TYPES.register("grenade", () -> EntityType.Builder.of(ImportedGrenadeProjectile::new, MobCategory.MISC)
                .sized(0.25F, 0.25F)
                .clientTrackingRange(8)
                .updateInterval(10)
                .build("grenade"));
        // Reuses the mod's own item register if a definition already created it. Otherwise it is
        // created here, still before the constructor attaches the registers.
        DeferredRegister.Items mainItems = ITEM_REGISTRIES.computeIfAbsent(MOD_ID, DeferredRegister::createItems);
        TabIcons.register(mainItems, DEFINITIONS, ITEM_DEFINITIONS);
        WALLPAPER_APPLICATOR = mainItems.register("wallpaper_applicator", () -> new WallpaperApplicatorItem(new Item.Properties()));
        // Stored under its full id so the built-in tab entry can resolve it through CONTENT_ITEMS
        // like any other content item.
        CONTENT_ITEMS.put(MOD_ID + ":wallpaper_applicator", WALLPAPER_APPLICATOR);
        // Storage blocks are taken from all definitions, hidden ones included. The holders are
        // resolved inside the supplier, after the blocks exist.
        List<DeferredBlock<Block>> storageBlocks = DEFINITIONS.stream().filter(definition -> definition.storageSlots() > 0).map(definition -> BLOCKS.get(definition.id())).toList();
        // The type is registered only when at least one storage block exists. null is passed for
        // the data fixer type.
        if (!storageBlocks.isEmpty()) STORAGE_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("storage", () -> BlockEntityType.Builder.of(StorageBlockEntity::new, storageBlocks.stream().map(DeferredHolder::get).toArray(Block[]::new)).build(null));
        List<DeferredBlock<Block>> wallpaperBlocks = WALLPAPER_DEFINITIONS.stream().map(definition -> BLOCKS.get(definition.id())).toList();
        if (!wallpaperBlocks.isEmpty()) WALLPAPER_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("wallpaper", () -> BlockEntityType.Builder.of(WallpaperBlockEntity::new, wallpaperBlocks.stream().map(DeferredHolder::get).toArray(Block[]::new)).build(null));
        registerCreativeTabs();
    }

    /**
     * Exposes each storage block entity's item handler on every side; the side argument is
     * ignored. It does nothing when no storage type was registered.
     */
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        if (STORAGE_BLOCK_ENTITY == null) return;
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, STORAGE_BLOCK_ENTITY.get(), (blockEntity, side) -> blockEntity.itemHandler());
    }

    private static void registerCreativeTabs() {
        // Groups visible block definitions by normalized creator key. The case-insensitive order
        // merges keys that differ only in letter case.
        Map<String, List<ImportedDefinition>> blocksByCreator = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        VISIBLE_DEFINITIONS.forEach(definition -> blocksByCreator.computeIfAbsent(creatorKey(definition.creator()), ignored -> new ArrayList<>()).add(definition));
        // Creators that own only items get an empty block list here, so they still receive a tab.
        ITEM_DEFINITIONS.forEach(definition -> blocksByCreator.computeIfAbsent(creatorKey(definition.creator()), ignored -> new ArrayList<>()));

        Set<String> usedTabIds = new LinkedHashSet<>();
        // Tabs are ordered by the creator's display name, not by key, so metadata names decide the
        // order.
        blocksByCreator.entrySet().stream()
                .sorted(Comparator.comparing(entry -> creatorName(entry.getKey()), String.CASE_INSENSITIVE_ORDER))
                .forEach(entry -> {
                    String creator = entry.getKey();
                    List<ImportedDefinition> definitions = entry.getValue();
                    Stream<CreativeEntry> blocks = definitions.stream().map(definition -> new CreativeEntry(definition.creator(), definition.pack(), definition.displayName(), definition.id(), true));
                    // Items are not grouped in advance. They are filtered again for each creator
                    // through the same normalization.
                    Stream<CreativeEntry> items = ITEM_DEFINITIONS.stream().filter(definition -> sameCreator(definition.creator(), creator)).map(definition -> new CreativeEntry(definition.creator(), definition.pack(), definition.displayName(), definition.id(), false));
                    // The applicator appears only in the tab whose key matches "FluffDeco". If no
                    // definition names that creator, it appears in no tab.
                    Stream<CreativeEntry> builtIn = sameCreator(creator, "FluffDeco") ? Stream.of(new CreativeEntry("FluffDeco", "Wallpaper", "Wallpaper Applicator", MOD_ID + ":wallpaper_applicator", false)) : Stream.empty();
                    // Entries sort by resolved pack name, then display name, with id as the last
                    // tiebreak so equal names still get a fixed order.
                    List<CreativeEntry> entries = Stream.concat(Stream.concat(blocks, items), builtIn)
                            .sorted(Comparator.comparing((CreativeEntry value) -> packName(value.creator(), value.pack()), String.CASE_INSENSITIVE_ORDER)
                                    .thenComparing(CreativeEntry::displayName, String.CASE_INSENSITIVE_ORDER)
                                    .thenComparing(CreativeEntry::id))
                            .toList();
                    // A creator group with nothing to show gets no tab.
                    if (entries.isEmpty()) return;
                    // The tab icon is the first non-blank creator icon, checking block definitions
                    // before items. It is null when none is set.
                    String icon = Stream.concat(definitions.stream().map(ImportedDefinition::creator_icon), ITEM_DEFINITIONS.stream().filter(definition -> sameCreator(definition.creator(), creator)).map(ImportedItemDefinition::creator_icon))
                            .filter(value -> value != null && !value.isBlank())
                            .findFirst()
                            .orElse(null);
                    // The first sorted entry supplies the fallback icon when the creator icon
                    // yields nothing.
                    CreativeEntry fallbackEntry = entries.getFirst();

                    // Append a numeric suffix until the tab id is unique.
                    String id = tabId(creator);
                    // Tab ids can collide when two metadata keys normalize alike, such as "Foo
                    // Bar" and "foo_bar", which both become "foo_bar". The second then gets
                    // "foo_bar_2" and a third "foo_bar_3".
                    int suffix = 2;
                    while (!usedTabIds.add(id)) id = tabId(creator) + "_" + suffix++;
                    final String title = creatorName(creator);
                    // The icon lambda runs only when the icon is first requested. That is why the
                    // fallback holder's get() is deferred into it.
                    TABS.register(id, () -> CreativeModeTab.builder().title(Component.literal(title)).icon(() -> {
                        ItemStack fallbackStack = fallbackEntry.block()
                                ? ITEMS.get(fallbackEntry.id()).get().getDefaultInstance()
                                : CONTENT_ITEMS.get(fallbackEntry.id()).get().getDefaultInstance();
                        return iconStack(icon, fallbackStack);
                    }).displayItems((parameters, output) -> entries.forEach(value -> output.accept(value.block() ? ITEMS.get(value.id()).get() : CONTENT_ITEMS.get(value.id()).get()))).build());
                });
    }

    /**
     * Example: "Pixel Works!" lowercases to "pixel works!". Each run of invalid characters becomes
     * "_", giving "pixel_works_", and trimming the edge underscores leaves "pixel_works". An input
     * such as "!!!" trims to empty and yields "other".
     */
    private static String tabId(String creator) {
        String safe = creator.toLowerCase().replaceAll("[^a-z0-9_.-]+", "_").replaceAll("^_+|_+$", "");
        return safe.isEmpty() ? "other" : safe;
    }

    private static ItemStack iconStack(String creatorIcon, ItemStack fallback) {
        return TabIcons.stack(creatorIcon, fallback);
    }

    /**
     * The base properties carry the definition's stack size and attribute modifiers built on an
     * empty set. Branches below may override the stack size.
     */
    private static Item createItem(ImportedItemDefinition definition) {
        Item.Properties properties = new Item.Properties()
                .stacksTo(definition.stackSize())
                .attributes(ImportedItems.attributes(ItemAttributeModifiers.EMPTY, definition));
        String type = definition.itemType();
        if (type.equals("food") || type.equals("drink")) {
            // Negative nutrition or saturation is clamped to 0.
            FoodProperties.Builder food = new FoodProperties.Builder()
                    .nutrition(Math.max(0, definition.nutrition()))
                    .saturationModifier(Math.max(0F, definition.saturation()));
            if (definition.always_eat()) food.alwaysEdible();
            // Food and drink share one class. The boolean marks drinks.
            return new ImportedContentItem(properties.food(food.build()), definition, type.equals("drink"));
        }
        Tier tier = ImportedItems.tier(definition.tier());
        // Zero means unset. Damage then defaults to 3 and speed to -2.4 before the tier's values
        // are combined in createAttributes.
        float attackDamage = definition.attack_damage() == 0F ? 3F : definition.attack_damage();
        float attackSpeed = definition.attack_speed() == 0F ? -2.4F : definition.attack_speed();
        return switch (type) {
            // Tools and weapons force a stack size of 1. Ranged items and the elytra also get at
            // least 1 durability.
            case "weapon", "sword" -> new ImportedSwordItem(tier, properties.stacksTo(1).attributes(ImportedItems.attributes(SwordItem.createAttributes(tier, attackDamage, attackSpeed), definition)), definition);
            case "bow" -> new ImportedBowItem(properties.stacksTo(1).durability(Math.max(1, definition.durability())), definition);
            case "crossbow" -> new ImportedCrossbowItem(properties.stacksTo(1).durability(Math.max(1, definition.durability())), definition);
            case "fishing_rod" -> new ImportedFishingRodItem(properties.stacksTo(1).durability(Math.max(1, definition.durability())), definition);
            // Grenades keep the definition's stack size rather than being forced to 1.
            case "grenade" -> new ImportedGrenadeItem(properties.stacksTo(definition.stackSize()), definition);
            case "elytra" -> new ImportedElytraItem(properties.stacksTo(1).durability(Math.max(1, definition.durability())), definition);
            case "pickaxe" -> new ImportedPickaxeItem(tier, properties.stacksTo(1).attributes(ImportedItems.attributes(PickaxeItem.createAttributes(tier, attackDamage, attackSpeed), definition)), definition);
            case "axe" -> new ImportedAxeItem(tier, properties.stacksTo(1).attributes(ImportedItems.attributes(AxeItem.createAttributes(tier, attackDamage, attackSpeed), definition)), definition);
            case "shovel" -> new ImportedShovelItem(tier, properties.stacksTo(1).attributes(ImportedItems.attributes(ShovelItem.createAttributes(tier, attackDamage, attackSpeed), definition)), definition);
            case "hoe" -> new ImportedHoeItem(tier, properties.stacksTo(1).attributes(ImportedItems.attributes(HoeItem.createAttributes(tier, attackDamage, attackSpeed), definition)), definition);
            case "armor", "helmet", "chestplate", "leggings", "boots" -> {
                // The generic "armor" type reads its slot from armor_slot. "helmet", "boots" and
                // the others use the type name itself.
                ArmorItem.Type slot = ImportedItems.armorType(type.equals("armor") ? definition.armor_slot() : type);
                // Durability 0 becomes 15 and is then scaled per slot by getDurability. For
                // example, the default 15 on a helmet gives 15 × 11 = 165.
                int durability = Math.max(1, definition.durability() == 0 ? 15 : definition.durability());
                yield new ImportedArmorItem(ImportedItems.armorMaterial(definition.armor_material()), slot, properties.stacksTo(1).durability(slot.getDurability(durability)), definition);
            }
            // Any unrecognized item type becomes a plain content item.
            default -> new ImportedContentItem(properties, definition, false);
        };
    }

    /**
     * Checks run in a fixed priority. Named shapes (door, trapdoor, fence, wall, fence gate,
     * button, pressure plate) come first, then wallpaper, then animated light, then directional,
     * then basic. The light marker selects OpalRangeBlocks variants and the weather-redstone
     * marker selects WeatherRedstoneBlocks variants.
     */
    private static Block createBlock(ImportedDefinition definition) {
        BlockBehaviour.Properties properties = BlockBehaviour.Properties.of()
                .strength((float) definition.hardness(), (float) definition.resistance())
                .lightLevel(ignored -> definition.lightLevel());

        if (definition.requires_tool()) properties = properties.requiresCorrectToolForDrops();
        if (!definition.solid()) properties = properties.noOcclusion();
        // A block may end up with collision but no occlusion, or the other way round, since these
        // flags are independent.
        if (!definition.collision()) properties = properties.noCollission();

        // A null type becomes "", so no shape branch matches. isDirectional receives the raw value
        // and handles null itself.
        String type = definition.type() == null ? "" : definition.type().toLowerCase();
        boolean opalLight = definition.hasLightMarker();
        boolean weatherRedstone = definition.hasWeatherRedstoneMarker();
        if (type.equals("door") || type.equals("iron_door")) {
            BlockSetType setType = type.equals("iron_door") ? BlockSetType.IRON : BlockSetType.OAK;
            // Doors and trapdoors always get noOcclusion, whatever the definition's solid flag
            // says.
            return opalLight ? new OpalRangeBlocks.Door(setType, properties.noOcclusion()) : new DoorBlock(setType, properties.noOcclusion());
        }
        if (type.equals("trapdoor") || type.equals("iron_trapdoor")) {
            BlockSetType setType = type.equals("iron_trapdoor") ? BlockSetType.IRON : BlockSetType.OAK;
            return opalLight ? new OpalRangeBlocks.TrapDoor(setType, properties.noOcclusion()) : new TrapDoorBlock(setType, properties.noOcclusion());
        }
        if (type.equals("fence")) return opalLight ? new OpalRangeBlocks.Fence(properties) : new FenceBlock(properties);
        if (type.equals("wall")) return opalLight ? new OpalRangeBlocks.Wall(properties) : new WallBlock(properties);
        if (type.equals("fence_gate")) return opalLight ? new OpalRangeBlocks.FenceGate(WoodType.OAK, properties) : new FenceGateBlock(WoodType.OAK, properties);
        // Buttons and pressure plates always lose collision. These shape branches ignore the
        // weather-redstone marker.
        if (type.equals("button")) return opalLight ? new OpalRangeBlocks.Button(properties.noCollission()) : new GeneratedButtonBlock(properties.noCollission());
        if (type.equals("pressure_plate")) return opalLight ? new OpalRangeBlocks.PressurePlate(properties.noCollission()) : new GeneratedPressurePlateBlock(properties.noCollission());
        if (definition.hasWallpaper()) {
            // Animated wallpaper ignores the light marker and picks only by the weather-redstone
            // marker.
            if (definition.animatedLight()) return weatherRedstone ? new WeatherRedstoneBlocks.AnimatedWallpaper(properties, definition) : new AnimatedWallpaperImportedBlock(properties, definition);
            if (weatherRedstone) return opalLight ? new WeatherRedstoneBlocks.OpalWallpaper(properties, definition) : new WeatherRedstoneBlocks.Wallpaper(properties, definition);
            return opalLight ? new OpalRangeBlocks.Wallpaper(properties, definition) : new WallpaperImportedBlock(properties, definition);
        }
        if (definition.animatedLight()) {
            // Animated blocks likewise ignore the light marker.
            if (weatherRedstone) return isDirectional(definition.type()) ? new WeatherRedstoneBlocks.AnimatedCardinal(properties, definition) : new WeatherRedstoneBlocks.AnimatedBasic(properties, definition);
            return isDirectional(definition.type()) ? new AnimatedCardinalImportedBlock(properties, definition) : new AnimatedImportedBlock(properties, definition);
        }
        if (isDirectional(definition.type())) {
            if (weatherRedstone) return opalLight ? new WeatherRedstoneBlocks.OpalCardinal(properties, definition) : new WeatherRedstoneBlocks.Cardinal(properties, definition);
            return opalLight ? new OpalRangeBlocks.Cardinal(properties, definition) : new CardinalImportedBlock(properties, definition);
        }
        if (weatherRedstone) return opalLight ? new WeatherRedstoneBlocks.OpalBasic(properties, definition) : new WeatherRedstoneBlocks.Basic(properties, definition);
        return opalLight ? new OpalRangeBlocks.Basic(properties, definition) : new ImportedBlock(properties, definition);
    }

    /**
     * Doors get a double-high block item; every other type gets the standard imported block item.
     */
    private static BlockItem createBlockItem(Block block, ImportedDefinition definition) {
        String type = definition.type() == null ? "" : definition.type().toLowerCase();
        if (type.equals("door") || type.equals("iron_door")) return new ImportedDoubleHighBlockItem(block, new Item.Properties(), definition);
        return new ImportedBlockItem(block, new Item.Properties(), definition);
    }

    private static boolean isDirectional(String type) {
        // Matching is case-insensitive against a fixed set of type names.
        return type != null && List.of("cardinal", "directional", "horizontal", "vertical_slab", "stairs", "fence_gate", "button").contains(type.toLowerCase());
    }

    /**
     * Valid only after the entity registry has filled the holder.
     */
    static EntityType<ImportedGrenadeProjectile> grenadeEntityType() {
        return GRENADE_ENTITY.get();
    }

    /**
     * Hidden definitions are excluded here; allDefinitions includes them.
     */
    static List<ImportedDefinition> definitions() {
        return VISIBLE_DEFINITIONS;
    }

    static List<ImportedDefinition> allDefinitions() {
        return DEFINITIONS;
    }

    static List<ImportedItemDefinition> itemDefinitions() {
        return ITEM_DEFINITIONS;
    }

    static Map<String, CreatorMetadata> creatorMetadata() {
        return CREATOR_METADATA;
    }

    /**
     * Covers item definitions and the applicator. Returns null for an unknown id.
     */
    static DeferredItem<Item> contentItem(String id) {
        return CONTENT_ITEMS.get(id);
    }

    static int maxModelExtension() {
        return MAX_MODEL_EXTENSION;
    }

    static boolean isImported(Block block) {
        // True only for instances of these two classes or their subclasses.
        return block instanceof ImportedBlock || block instanceof CardinalImportedBlock;
    }

    static DeferredBlock<Block> block(String id) {
        return BLOCKS.get(id);
    }

    static DeferredItem<BlockItem> item(String id) {
        return ITEMS.get(id);
    }

    /**
     * Keeps the first non-blank icon per creator key, taking block definitions before item
     * definitions. The result is an unmodifiable copy.
     */
    private static Map<String, String> createCreatorIconTextures() {
        Map<String, String> result = new LinkedHashMap<>();
        VISIBLE_DEFINITIONS.forEach(definition -> {
            String texture = definition.creator_icon();
            if (texture != null && !texture.isBlank()) result.putIfAbsent(creatorKey(definition.creator()), texture);
        });
        ITEM_DEFINITIONS.forEach(definition -> {
            String texture = definition.creator_icon();
            if (texture != null && !texture.isBlank()) result.putIfAbsent(creatorKey(definition.creator()), texture);
        });
        return Map.copyOf(result);
    }

    static ItemStack creatorIcon(String creator) {
        String texture = CREATOR_ICON_TEXTURES.get(creatorKey(creator));
        // A creator with no icon passes null, with an empty stack as the fallback.
        return iconStack(texture, ItemStack.EMPTY);
    }

    static ItemStack packIcon(String creator, String pack) {
        // The pack argument is ignored; every pack shows its creator's icon.
        return creatorIcon(creator);
    }

    /**
     * Matches by identity, which is letters and digits only, against each metadata key or its
     * display name, and returns the first matching key. Example: "Pixel-Works" has identity
     * "pixelworks", so it matches a key "pixel_works". With no match it falls back to key(value).
     * Null or blank input becomes "Other" and then "other".
     */
    static String creatorKey(String creator) {
        String value = safe(creator);
        String identity = identity(value);
        return CREATOR_METADATA.entrySet().stream()
                .filter(entry -> identity(entry.getKey()).equals(identity) || identity(entry.getValue().displayName(entry.getKey())).equals(identity))
                .map(Map.Entry::getKey)
                .findFirst()
                .orElseGet(() -> key(value));
    }

    static String creatorName(String creator) {
        String key = creatorKey(creator);
        CreatorMetadata metadata = CREATOR_METADATA.get(key);
        // With metadata, displayName receives the title-cased key, e.g. "pixel_works" becomes
        // "Pixel Works". Without metadata, that title is the name.
        return metadata == null ? title(key) : metadata.displayName(title(key));
    }

    /**
     * Resolves the pack against that creator's pack entries, matching the same way creatorKey
     * does. A creator with no metadata gets key(pack).
     */
    static String packKey(String creator, String pack) {
        String value = safe(pack);
        CreatorMetadata metadata = CREATOR_METADATA.get(creatorKey(creator));
        if (metadata == null) return key(value);
        String identity = identity(value);
        return metadata.packEntries().entrySet().stream()
                .filter(entry -> identity(entry.getKey()).equals(identity) || identity(entry.getValue().name(entry.getKey())).equals(identity))
                .map(Map.Entry::getKey)
                .findFirst()
                .orElseGet(() -> key(value));
    }

    static String packName(String creator, String pack) {
        String key = packKey(creator, pack);
        CreatorMetadata metadata = CREATOR_METADATA.get(creatorKey(creator));
        CreatorMetadata.PackMetadata entry = metadata == null ? null : metadata.packEntries().get(key);
        // A pack with no metadata entry shows the title-cased key.
        return entry == null ? title(key) : entry.name(title(key));
    }

    static boolean sameCreator(String left, String right) {
        // Both sides are normalized first, so "Pixel Works" and "pixel-works" compare equal when a
        // metadata entry links them.
        return creatorKey(left).equalsIgnoreCase(creatorKey(right));
    }

    static boolean samePack(String creator, String left, String right) {
        return packKey(creator, left).equalsIgnoreCase(packKey(creator, right));
    }

    /**
     * Example: "Fluff Deco!" becomes "fluffdeco". Using Locale.ROOT keeps lowercasing independent
     * of the system locale.
     */
    private static String identity(String value) {
        return safe(value).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "");
    }

    private static String key(String value) {
        // Example: "Cozy Cabin (Extra)" becomes "cozy_cabin_extra". A name made only of symbols
        // collapses to empty and yields "other".
        String result = safe(value).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]+", "_").replaceAll("^_+|_+$", "");
        return result.isEmpty() ? "other" : result;
    }

    private static String title(String value) {
        // Underscores and hyphens become word breaks. Only the first letter of each word is
        // upper-cased; the rest keeps its case.
        String[] parts = safe(value).replace('_', ' ').replace('-', ' ').trim().split("\\s+");
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) continue;
            if (!result.isEmpty()) result.append(' ');
            result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        // Input such as "___" leaves no words after splitting, so it yields "Other".
        return result.isEmpty() ? "Other" : result.toString();
    }

    private static boolean same(String left, String right) {
        return safe(left).equalsIgnoreCase(safe(right));
    }

    private static String safe(String value) {
        // Because key and identity both pass through here, every missing or blank creator or pack
        // falls into the shared "Other" group.
        return value == null || value.isBlank() ? "Other" : value;
    }

    static BlockEntityType<StorageBlockEntity> storageBlockEntityType() {
        // Callers must only reach this when at least one storage definition exists, since the
        // supplier is otherwise null.
        return STORAGE_BLOCK_ENTITY.get();
    }

    static BlockEntityType<WallpaperBlockEntity> wallpaperBlockEntityType() {
        return WALLPAPER_BLOCK_ENTITY.get();
    }

    static List<ImportedDefinition> wallpaperDefinitions() {
        return WALLPAPER_DEFINITIONS;
    }

    static boolean isWallpaper(String id) {
        // Only visible, storage-free wallpaper ids count. A null id returns false.
        return id != null && WALLPAPER_IDS.contains(id);
    }

    /**
     * The block flag tells the tab code which map resolves the id.
     */
    private record CreativeEntry(String creator, String pack, String displayName, String id, boolean block) {}
}
