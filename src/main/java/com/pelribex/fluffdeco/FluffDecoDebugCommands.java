/*
 * Builds a gallery of every imported FluffDeco block near the top of the world above the calling
 * player, spreading the work over many server ticks. Operator-only `fluffdeco debug` commands sort
 * and filter the definitions, group them by creator and pack, and compute a `Placement` for each
 * entry. They then store one `PlacementTask` per server in `TASKS`. The post-tick handler advances
 * that task one batch at a time until it reports completion and is removed. The model gallery
 * first empties its bounding box in chunks before placing pads, blocks and signs, while the tile
 * test starts placing at once. When JourneyMap is loaded, a waypoint is created for each group a
 * few per tick.
 */
package com.pelribex.fluffdeco;

import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Debug/admin operations for rebuilding the large FluffDeco gallery in batches. */
@EventBusSubscriber(modid = "fluffdeco")
final class FluffDecoDebugCommands {
  /**
   * Model grid: 45 entries per row, 3 blocks apart on X so their 3x3 pads touch, and rows 5 blocks
   * apart on Z.
   */
  private static final int COLUMNS = 45;
  private static final int SPACING = 3;
  private static final int ROW_SPACING = 5;
  /**
   * Placements per tick for the model gallery.
   */
  private static final int BATCH_SIZE = 48;
  /**
   * Block positions examined per tick while clearing, counting positions that are already air.
   */
  private static final int CLEAR_BATCH_SIZE = 4096;
  /**
   * Tile grid: each test is 3 blocks wide, hence 4 apart on X, and reaches from a sign at Z-1 to a
   * wall at Z+3, hence 7 apart on Z.
   */
  private static final int TILE_COLUMNS = 24;
  private static final int TILE_X_SPACING = 4;
  private static final int TILE_Z_SPACING = 7;
  /**
   * Smaller than BATCH_SIZE because each tile test sets 21 blocks plus one or two signs with their
   * supports, against 10 blocks and a possible sign for a model.
   */
  private static final int TILE_BATCH_SIZE = 12;
  /**
   * Keyed by server instance; an entry here blocks new starts and is what the tick handler
   * advances.
   */
  private static final Map<MinecraftServer, PlacementTask> TASKS = new LinkedHashMap<>();

  private FluffDecoDebugCommands() {}

  @SubscribeEvent
  public static void registerCommands(RegisterCommandsEvent event) {
    // The permission check sits on the `debug` node, so all four subcommands require level 2.
    event
        .getDispatcher()
        .register(
            Commands.literal("fluffdeco")
                .then(
                    Commands.literal("debug")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("placemodels").executes(FluffDecoDebugCommands::startModels))
                        .then(Commands.literal("placetiles").executes(FluffDecoDebugCommands::startTiles))
                        .then(Commands.literal("status").executes(FluffDecoDebugCommands::status))
                        .then(Commands.literal("cancel").executes(FluffDecoDebugCommands::cancel))));
  }

  @SubscribeEvent
  public static void tick(ServerTickEvent.Post event) {
    // A task is ticked until `tick()` returns true; cancelling removes the entry, so the task just
    // stops being ticked.
    PlacementTask task = TASKS.get(event.getServer());
    if (task != null && task.tick()) TASKS.remove(event.getServer());
  }

  private static int startModels(CommandContext<CommandSourceStack> context) {
    CommandSourceStack source = context.getSource();
    MinecraftServer server = source.getServer();
    // Only one placement task may run per server at a time.
    if (TASKS.containsKey(server)) {
      source.sendFailure(Component.literal("A FluffDeco placement task is already running."));
      return 0;
    }
    ServerPlayer player;
    // `getPlayerOrException` throws for sources without a player, such as the console; the catch
    // turns that into a failure message.
    try {
      player = source.getPlayerOrException();
    } catch (Exception exception) {
      source.sendFailure(Component.literal("This command must be run by a player."));
      return 0;
    }
    ServerLevel level = player.serverLevel();
    // The gallery is built 8 blocks below the build limit, leaving room above for the Y+1 clear
    // layer and raised models.
    int y = level.getMaxBuildHeight() - 8;
    BlockPos origin = new BlockPos(player.getBlockX(), y, player.getBlockZ());
    // Drops wallpapers and all non-purple colour variants of dyed blocks.
    List<ImportedDefinition> definitions = sortedDefinitions().stream().filter(FluffDecoDebugCommands::includeModel).toList();
    List<Placement> placements = new ArrayList<>(definitions.size());
    List<Waypoint> waypoints = new ArrayList<>();
    // The NUL separator keeps creator/pack pairs such as "ab"/"c" and "a"/"bc" apart. Insertion
    // order follows the sort, so the groups come out in creator and pack order.
    Map<String, List<ImportedDefinition>> groups = new LinkedHashMap<>();
    for (ImportedDefinition definition : definitions) {
      groups.computeIfAbsent(safe(definition.creator()) + "\0" + safe(definition.pack()), key -> new ArrayList<>()).add(definition);
    }
    int row = 0;
    int groupIndex = 0;
    for (List<ImportedDefinition> group : groups.values()) {
      ImportedDefinition first = group.getFirst();
      // Each group starts on a fresh row.
      BlockPos groupStart = origin.offset(0, 0, row * ROW_SPACING);
      waypoints.add(new Waypoint("[" + safe(first.creator()) + "] " + safe(first.pack()), groupStart));
      for (int index = 0; index < group.size(); index++) {
        // Example: entry 50 of a group whose first row is 2 gives x = (50 % 45) * 3 = 15 and z =
        // (2 + 1) * 5 = 15.
        int x = (index % COLUMNS) * SPACING;
        int z = (row + index / COLUMNS) * ROW_SPACING;
        placements.add(new Placement(group.get(index), origin.offset(x, 0, z), groupIndex,
            index == 0, false));
      }
      // Advances by the ceiling of size / 45, so a 45-entry group uses one row and a 46-entry
      // group uses two.
      row += (group.size() + COLUMNS - 1) / COLUMNS;
      groupIndex++;
    }
    ClearArea clearArea = modelClearArea(origin, placements);
    PlacementTask task = new PlacementTask(server, level, player.getUUID(), origin, placements,
        waypoints, ModList.get().isLoaded("journeymap"), BATCH_SIZE, "models", clearArea);
    TASKS.put(server, task);
    // Returns immediately here, because a model task starts in the clearing phase.
    task.preparePlayer(player);
    source.sendSuccess(() -> Component.literal("FluffDeco placement started: clearing the gallery area, then placing "
        + placements.size() + " blocks across " + groups.size()
        + " creator/pack groups at Y " + y + "."), true);
    return 1;
  }

  private static int startTiles(CommandContext<CommandSourceStack> context) {
    CommandSourceStack source = context.getSource();
    MinecraftServer server = source.getServer();
    if (TASKS.containsKey(server)) {
      source.sendFailure(Component.literal("A FluffDeco placement task is already running."));
      return 0;
    }
    ServerPlayer player;
    try {
      player = source.getPlayerOrException();
    } catch (Exception exception) {
      source.sendFailure(Component.literal("This command must be run by a player."));
      return 0;
    }
    ServerLevel level = player.serverLevel();
    int y = level.getMaxBuildHeight() - 8;
    BlockPos origin = new BlockPos(player.getBlockX(), y, player.getBlockZ());
    // Only base ("basic") variants are tested, and dyed colours are not filtered.
    List<ImportedDefinition> definitions = sortedDefinitions().stream()
        .filter(definition -> variantOrder(definition) == 0).toList();
    List<Placement> placements = new ArrayList<>(definitions.size());
    List<Waypoint> waypoints = new ArrayList<>();
    Map<String, List<ImportedDefinition>> groups = new LinkedHashMap<>();
    for (ImportedDefinition definition : definitions) {
      groups.computeIfAbsent(safe(definition.creator()) + "\0" + safe(definition.pack()),
          key -> new ArrayList<>()).add(definition);
    }
    int row = 0;
    int groupIndex = 0;
    for (List<ImportedDefinition> group : groups.values()) {
      ImportedDefinition first = group.getFirst();
      BlockPos groupStart = origin.offset(0, 0, row * TILE_Z_SPACING);
      waypoints.add(new Waypoint("[Tiles][" + safe(first.creator()) + "] " + safe(first.pack()),
          groupStart));
      for (int index = 0; index < group.size(); index++) {
        int x = (index % TILE_COLUMNS) * TILE_X_SPACING;
        // Example: entry 30 of a group starting at row 0 gives x = 6 * 4 = 24 and z = 1 * 7 = 7.
        int z = (row + index / TILE_COLUMNS) * TILE_Z_SPACING;
        placements.add(new Placement(group.get(index), origin.offset(x, 0, z), groupIndex,
            index == 0, true));
      }
      // The extra +1 leaves an empty row between groups, so 25 entries take 2 rows plus a gap and
      // move the next group 21 blocks along Z.
      row += (group.size() + TILE_COLUMNS - 1) / TILE_COLUMNS + 1;
      groupIndex++;
    }
    // There is no clear area, so the constructor leaves clearing off, and the player is teleported
    // and the platform built straight away.
    PlacementTask task = new PlacementTask(server, level, player.getUUID(), origin, placements, waypoints,
        ModList.get().isLoaded("journeymap"), TILE_BATCH_SIZE, "tile tests", null);
    TASKS.put(server, task);
    task.preparePlayer(player);
    source.sendSuccess(() -> Component.literal("FluffDeco tiling test started: " + placements.size()
        + " base blocks across " + groups.size() + " creator/pack groups at Y " + y + "."), true);
    return 1;
  }

  private static int status(CommandContext<CommandSourceStack> context) {
    PlacementTask task = TASKS.get(context.getSource().getServer());
    if (task == null) {
      context.getSource().sendSuccess(() -> Component.literal("No FluffDeco placement task is running."), false);
      return 0;
    }
    // During clearing `index` is still 0, so clearing progress is reported instead of a block
    // count.
    if (task.clearing) {
      context.getSource().sendSuccess(() -> Component.literal("FluffDeco placement: clearing the existing model gallery."), false);
      return 1;
    }
    context.getSource().sendSuccess(() -> Component.literal(
        "FluffDeco placement: " + task.index + "/" + task.placements.size() + " blocks."), false);
    return 1;
  }

  private static int cancel(CommandContext<CommandSourceStack> context) {
    // Blocks already placed or cleared stay as they are; only further ticking stops.
    PlacementTask task = TASKS.remove(context.getSource().getServer());
    if (task == null) {
      context.getSource().sendFailure(Component.literal("No FluffDeco placement task is running."));
      return 0;
    }
    context.getSource().sendSuccess(() -> Component.literal(
        "FluffDeco placement cancelled after " + task.index + " blocks."), true);
    return 1;
  }

  /**
   * Uses the default state, but stands attach-face blocks on the floor and turns horizontally
   * facing blocks south, so entries look alike; other properties keep their defaults.
   */
  private static BlockState displayState(Block block) {
    BlockState state = block.defaultBlockState();
    if (state.hasProperty(BlockStateProperties.ATTACH_FACE))
      state = state.setValue(BlockStateProperties.ATTACH_FACE, AttachFace.FLOOR);
    if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
      state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH);
    return state;
  }

  /**
   * Starts from the 5x5 platform square (X/Z -4..0) and widens it to cover each placement's sign
   * column at X-2, its pad at X±1 and Z±1, and layers Y-1 to Y+1. One placement at the origin
   * gives X -4..1 and Z -4..1.
   */
  private static ClearArea modelClearArea(BlockPos origin, List<Placement> placements) {
    int minX = origin.getX() - 4;
    int maxX = origin.getX();
    int minZ = origin.getZ() - 4;
    int maxZ = origin.getZ();
    for (Placement placement : placements) {
      BlockPos position = placement.position();
      minX = Math.min(minX, position.getX() - 2);
      maxX = Math.max(maxX, position.getX() + 1);
      minZ = Math.min(minZ, position.getZ() - 1);
      maxZ = Math.max(maxZ, position.getZ() + 1);
    }
    return new ClearArea(new BlockPos(minX, origin.getY() - 1, minZ),
        new BlockPos(maxX, origin.getY() + 1, maxZ));
  }

  private static String safe(String value) {
    // Null or blank creator, pack or type values all map to "Other", so such definitions share one
    // group.
    return value == null || value.isBlank() ? "Other" : value;
  }

  private static List<ImportedDefinition> sortedDefinitions() {
    // Orders by creator, pack, family, variant rank, display name, then id. A base block therefore
    // sits directly before its slab, vertical slab, stairs and other variants within a pack.
    return FluffDeco.definitions().stream().sorted(
        Comparator.comparing((ImportedDefinition definition) -> safe(definition.creator()), String.CASE_INSENSITIVE_ORDER)
            .thenComparing(definition -> safe(definition.pack()), String.CASE_INSENSITIVE_ORDER)
            .thenComparing(FluffDecoDebugCommands::familyKey, String.CASE_INSENSITIVE_ORDER)
            .thenComparingInt(FluffDecoDebugCommands::variantOrder)
            .thenComparing(ImportedDefinition::displayName, String.CASE_INSENSITIVE_ORDER)
            .thenComparing(ImportedDefinition::id)).toList();
  }

  private static boolean includeModel(ImportedDefinition definition) {
    // Wallpapers are excluded whether they are marked by type or by an `_wallpaper` id suffix.
    if (safe(definition.type()).equalsIgnoreCase("wallpaper")
        || definition.id().toLowerCase(Locale.ROOT).endsWith("_wallpaper")) return false;
    if (!definition.dyed()) return true;
    String family = familyKey(definition).toLowerCase(Locale.ROOT);
    // Dyed families that end in a colour are kept only for purple. For example `sofa_red` is
    // dropped and `sofa_purple` kept, while a dyed family without a colour suffix is kept.
    return family.endsWith("_purple") || !family.matches(".*_(?:black|blue|brown|cyan|gray|green|light_blue|light_gray|lime|magenta|orange|pink|purple|red|white|yellow)$");
  }

  private static String familyKey(ImportedDefinition definition) {
    // Unknown types keep their full id as the family.
    int order = variantOrder(definition);
    if (order < 0) return definition.id();
    // Strips the lower-cased type as a suffix. For example, id `brick_wall` with type `wall` gives
    // family `brick`, and an id lacking the suffix stays whole.
    String suffix = order == 0 ? "" : "_" + definition.type().toLowerCase(Locale.ROOT);
    return !suffix.isEmpty() && definition.id().endsWith(suffix)
        ? definition.id().substring(0, definition.id().length() - suffix.length())
        : definition.id();
  }

  private static int variantOrder(ImportedDefinition definition) {
    // Matching is case-insensitive. Missing types become "other" and rank -1, which also excludes
    // them from tile tests.
    return switch (safe(definition.type()).toLowerCase(Locale.ROOT)) {
      case "basic" -> 0;
      case "slab" -> 1;
      case "vertical_slab" -> 2;
      case "stairs" -> 3;
      case "fence" -> 4;
      case "fence_gate" -> 5;
      case "wall" -> 6;
      case "button" -> 7;
      case "pressure_plate" -> 8;
      default -> -1;
    };
  }

  /**
   * `group` picks the pad colour, `firstInGroup` adds the group sign, and `tileTest` selects the
   * layout used by `place`.
   */
  private record Placement(ImportedDefinition definition, BlockPos position, int group,
      boolean firstInGroup, boolean tileTest) {}

  private record Waypoint(String name, BlockPos position) {}

  /**
   * Both corners are inclusive.
   */
  private record ClearArea(BlockPos min, BlockPos max) {}

  /**
   * Holds the placement plan plus cursors that tick, status and cancel read between ticks.
   */
  private static final class PlacementTask {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final UUID playerId;
    private final BlockPos origin;
    private final List<Placement> placements;
    private final List<Waypoint> waypoints;
    private final boolean journeyMap;
    private final int batchSize;
    private final String taskName;
    private final ClearArea clearArea;
    /**
     * Next placement to place; also shown by status and cancel.
     */
    private int index;
    private int waypointIndex;
    /**
     * Clearing cursor, advancing along X fastest, then Z, then Y.
     */
    private int clearX;
    private int clearY;
    private int clearZ;
    private boolean clearing;
    private boolean platformReady;
    /**
     * Taken at construction, so the reported time includes clearing.
     */
    private final long started = System.nanoTime();

    private PlacementTask(MinecraftServer server, ServerLevel level, UUID playerId, BlockPos origin,
        List<Placement> placements, List<Waypoint> waypoints, boolean journeyMap, int batchSize,
        String taskName, ClearArea clearArea) {
      this.server = server;
      this.level = level;
      this.playerId = playerId;
      this.origin = origin;
      this.placements = placements;
      this.waypoints = waypoints;
      this.journeyMap = journeyMap;
      this.batchSize = batchSize;
      this.taskName = taskName;
      this.clearArea = clearArea;
      // Clearing is enabled only when a clear area exists, starting at its minimum corner.
      if (clearArea != null) {
        this.clearX = clearArea.min().getX();
        this.clearY = clearArea.min().getY();
        this.clearZ = clearArea.min().getZ();
        this.clearing = true;
      }
    }

    private void preparePlayer(ServerPlayer player) {
      // When a clear is pending, the player and the spawn platform wait until clearing ends. The
      // clear box covers X/Z -4..0 at Y-1 and would wipe it from under the player.
      if (clearing) return;
      // Puts the player at the platform height over the platform, which lies one block lower.
      player.teleportTo(origin.getX() - 2.5D, origin.getY(), origin.getZ() - 2.5D);
      preparePlatform();
    }

    private void preparePlatform() {
      // The flag stops `tick` and the `preparePlayer` call it makes from building the platform
      // twice.
      if (platformReady) return;
      for (int x = -4; x <= 0; x++) {
        for (int z = -4; z <= 0; z++) {
          level.setBlock(origin.offset(x, -1, z), Blocks.WHITE_CONCRETE.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
      }
      platformReady = true;
    }

    private boolean tick() {
      // Returning false keeps the task in `TASKS`. Clearing takes whole ticks, and placing starts
      // in the same tick that clearing finishes.
      if (clearing) {
        if (!clearBatch()) return false;
        clearing = false;
        // Builds the platform and moves the player onto it only now, because clearing has just
        // finished and can no longer remove it.
        preparePlatform();
        // If the player has gone offline, the task continues without teleporting or messaging.
        ServerPlayer player = server.getPlayerList().getPlayer(playerId);
        if (player != null) {
          preparePlayer(player);
          player.sendSystemMessage(Component.literal("FluffDeco model gallery cleared; placing models."));
        }
      }
      int end = Math.min(index + batchSize, placements.size());
      while (index < end) place(placements.get(index++));
      // At most four waypoints are created per tick, which limits the JourneyMap commands run in
      // one tick.
      if (journeyMap && waypointIndex < waypoints.size()) {
        createWaypoints(Math.min(4, waypoints.size() - waypointIndex));
      }
      if (index < placements.size()) {
        // Reports roughly every 20 batches. With 48 per batch, the first message comes at 960 and
        // later ones at 1920 and so on; tile tests report every 240.
        if (index % (batchSize * 20) < batchSize) {
          ServerPlayer player = server.getPlayerList().getPlayer(playerId);
          if (player != null) {
            player.sendSystemMessage(Component.literal("FluffDeco " + taskName + ": " + index + "/" + placements.size()));
          }
        }
        return false;
      }
      // Completion waits until all waypoints are also created.
      if (journeyMap && waypointIndex < waypoints.size()) return false;
      double seconds = (System.nanoTime() - started) / 1_000_000_000.0D;
      ServerPlayer player = server.getPlayerList().getPlayer(playerId);
      if (player != null) {
        player.sendSystemMessage(Component.literal(String.format(
            Locale.ROOT, "FluffDeco %s complete: %d entries in %.2f seconds.",
            taskName, placements.size(), seconds)));
      }
      return true;
    }

    private boolean clearBatch() {
      // A task without a clear area has nothing to clear.
      if (clearArea == null) return true;
      int processed = 0;
      while (processed < CLEAR_BATCH_SIZE) {
        BlockPos position = new BlockPos(clearX, clearY, clearZ);
        if (!level.isEmptyBlock(position)) {
          // UPDATE_CLIENTS sends the change to clients without neighbour updates. Air positions are
          // skipped.
          level.setBlock(position, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        processed++;
        // Example for X 0..2, Z 0..1, Y 10..12: after (2,0,10) the cursor wraps to (0,1,10), after
        // (2,1,10) to (0,0,11), and passing Y 12 ends the clear.
        if (++clearX > clearArea.max().getX()) {
          clearX = clearArea.min().getX();
          if (++clearZ > clearArea.max().getZ()) {
            clearZ = clearArea.min().getZ();
            if (++clearY > clearArea.max().getY()) return true;
          }
        }
      }
      return false;
    }

    private void place(Placement placement) {
      if (placement.tileTest()) {
        placeTileTest(placement);
        return;
      }
      BlockPos position = placement.position();
      // Alternating gray shades by group parity make neighbouring groups distinguishable, with
      // white marking the centre under the model.
      BlockState pad = placement.group() % 2 == 0 ? Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState()
          : Blocks.GRAY_CONCRETE.defaultBlockState();
      for (int x = -1; x <= 1; x++) {
        for (int z = -1; z <= 1; z++) {
          level.setBlock(position.offset(x, -1, z),
              x == 0 && z == 0 ? Blocks.WHITE_CONCRETE.defaultBlockState() : pad, Block.UPDATE_CLIENTS);
        }
      }
      // Looks up the registered block for the definition's id.
      Block block = FluffDeco.block(placement.definition().id()).get();
      // Definitions flagged `subOrigin` are set one block higher, which the clear area's Y+1 layer
      // accounts for.
      BlockPos modelPosition = placement.definition().subOrigin() ? position.above() : position;
      level.setBlock(modelPosition, displayState(block), Block.UPDATE_CLIENTS);
      // The pack sign stands two blocks toward -X, just beyond the pad, with purple concrete below
      // it.
      if (placement.firstInGroup()) placeSign(position.offset(-2, 0, 0),
          safe(placement.definition().pack()), Blocks.PURPLE_CONCRETE.defaultBlockState());
    }

    private void placeTileTest(Placement placement) {
      BlockPos position = placement.position();
      BlockState state = displayState(FluffDeco.block(placement.definition().id()).get());
      // Lays a 3x3 floor at the entry's height and a 3-wide, 4-high wall at Z+3, so the block is
      // seen repeated both flat and upright.
      for (int x = 0; x < 3; x++) {
        for (int z = 0; z < 3; z++) level.setBlock(position.offset(x, 0, z), state, Block.UPDATE_CLIENTS);
        for (int y = 0; y < 4; y++) level.setBlock(position.offset(x, y, 3), state, Block.UPDATE_CLIENTS);
      }
      // The name sign stands in front of the floor's middle column; the group sign goes at X-1
      // with creator and pack on separate lines.
      placeSign(position.offset(1, 0, -1), safe(placement.definition().displayName()),
          Blocks.WHITE_CONCRETE.defaultBlockState());
      if (placement.firstInGroup()) placeSign(position.offset(-1, 0, 0),
          safe(placement.definition().creator()) + "\n" + safe(placement.definition().pack()),
          Blocks.PURPLE_CONCRETE.defaultBlockState());
    }

    private void placeSign(BlockPos position, String label, BlockState support) {
      // The support is placed first so the standing sign has a block beneath it.
      level.setBlock(position.below(), support, Block.UPDATE_CLIENTS);
      BlockState state = Blocks.OAK_SIGN.defaultBlockState().setValue(BlockStateProperties.ROTATION_16, 8);
      level.setBlock(position, state, Block.UPDATE_CLIENTS);
      // Text is written only if a sign block entity exists at the position.
      if (level.getBlockEntity(position) instanceof SignBlockEntity sign) {
        SignText text = sign.getFrontText().setHasGlowingText(true);
        List<String> lines = signLines(label);
        for (int line = 0; line < lines.size(); line++) {
          text = text.setMessage(line, Component.literal(lines.get(line)));
        }
        // Writes the front text and marks the block entity changed. The extra block update sends
        // the new text to clients, since the earlier `setBlock` happened before any text was set.
        sign.setText(text, true);
        sign.setChanged();
        level.sendBlockUpdated(position, state, state, Block.UPDATE_CLIENTS);
      }
    }

    private List<String> signLines(String label) {
      List<String> lines = new ArrayList<>();
      // Removes `§` formatting pairs and splits on any line break. Each line is wrapped at 15
      // characters, breaking at the last space when it falls at index 5 or later, and any text
      // past four lines is dropped. Example: "Very Long Pack Name Here" gives "Very Long Pack" and
      // "Name Here".
      for (String raw : label.replaceAll("§.", "").split("\\R")) {
        String remaining = raw.trim();
        while (!remaining.isEmpty() && lines.size() < 4) {
          int cut = Math.min(15, remaining.length());
          if (cut < remaining.length()) {
            int space = remaining.lastIndexOf(' ', cut);
            if (space >= 5) cut = space;
          }
          lines.add(remaining.substring(0, cut).trim());
          remaining = remaining.substring(cut).trim();
        }
      }
      return lines;
    }

    private void createWaypoints(int count) {
      for (int offset = 0; offset < count && waypointIndex < waypoints.size(); offset++) {
        Waypoint waypoint = waypoints.get(waypointIndex++);
        // Double quotes become single quotes because the name is embedded in a quoted command
        // argument.
        String name = waypoint.name().replace("\"", "'");
        String dimension = level.dimension().location().toString();
        String deleteCommand = "jm waypoint delete \"" + name + "\" @a false";
        String command = "jm waypoint create \"" + name + "\" " + dimension + " "
            + waypoint.position().getX() + ' ' + waypoint.position().getY() + ' '
            + waypoint.position().getZ() + " aqua @a false";
        // Issues the delete command for the name before creating it; both run from a server
        // command source with output suppressed.
        server.getCommands().performPrefixedCommand(
            server.createCommandSourceStack().withSuppressedOutput(), deleteCommand);
        server.getCommands().performPrefixedCommand(
            server.createCommandSourceStack().withSuppressedOutput(), command);
      }
    }
  }
}
