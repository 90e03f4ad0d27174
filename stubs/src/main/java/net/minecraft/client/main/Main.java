// Stand-in for Minecraft's Main (host): plain, only what FluffDeco calls.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The stand-in game: a client with its integrated server in one process. `--gameDir DIR` (default
 * run), `--mods a,b` (other mod ids reported as loaded); then one console action per stdin line.
 */
public class Main {
    private static final CommandDispatcher<CommandSourceStack> CLIENT_COMMANDS = new CommandDispatcher<>();
    private static MinecraftServer server;
    private static boolean booted;

    /**
     * Minecraft's Main opens the game window and runs the game loop until the window closes; this
     * one boots without a window, takes actions from standard input, and stops the server when
     * input ends or on quit.
     */
    public static void main(String[] args) throws IOException {
        // Minecraft's gameDir defaults to the working directory and unknown options are ignored
        // there; here the default is run, and an unknown argument throws.
        Path gameDir = Path.of("run");
        List<String> mods = List.of();
        for (int index = 0; index < args.length; index++) {
            switch (args[index]) {
                case "--gameDir" -> gameDir = Path.of(args[++index]);
                case "--mods" -> mods = Arrays.stream(args[++index].split(",")).map(String::trim).filter(id -> !id.isEmpty()).toList();
                default -> throw new IllegalArgumentException("Unknown argument " + args[index] + " (use --gameDir DIR, --mods a,b)");
            }
        }
        boot(gameDir, mods);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                run(line);
            } catch (RuntimeException exception) {
                System.out.println("error: " + exception);
            }
        }
        server.stop();
    }

    /**
     * Loads the mods as FML does, starts the server and the client (title screen open) and returns.
     * Once per JVM: later calls do nothing (the mods keep their registrations in static fields).
     */
    public static synchronized void boot(Path gameDir, List<String> mods) {
        if (booted) return;
        FMLPaths.setup(gameDir);
        ensureInitialized(Blocks.class);
        Items.bootstrap();
        ModLoader.load(Main.class.getClassLoader(), mods);
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            ModLoader.postModBusEvent(new RegisterEvent(registry));
        }
        ModLoader.postModBusEvent(new RegisterCapabilitiesEvent());
        ModLoader.postModBusEvent(new RegisterPayloadHandlersEvent());
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.loadClientMods(ModLoader::postModBusEvent);
        ModLoader.postModBusEvent(new FMLClientSetupEvent()).runEnqueuedWork();
        // Minecraft starts an integrated server only when a single-player world is opened; here
        // one is created at boot, before any player joins, and the title screen opens with it
        // already running.
        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(CLIENT_COMMANDS));
        minecraft.setScreen(new TitleScreen());
        booted = true;
    }

    private static void ensureInitialized(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /** One console action. */
    public static void run(String line) {
        Minecraft minecraft = Minecraft.getInstance();
        String[] words = line.split(" +");
        switch (words[0]) {
            case "join" -> join(minecraft);
            // `server /<command>`: typed at the server console (no player, permission 4).
            case "server" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.substring(6).trim());
            // Minecraft ticks the client and its integrated server about twenty times a second, on
            // separate threads; here both tick only on this action, server first, each time on the
            // calling thread.
            case "tick" -> {
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int tick = 0; tick < count; tick++) {
                    server.tick();
                    minecraft.tick();
                }
            }
            case "block" -> block(pos(words, 1));
            case "inv" -> inventory(player());
            case "use" -> use(minecraft, words);
            case "useair" -> useAir(minecraft, words.length > 1 && words[1].equals("sneak"));
            case "break" -> breakBlock(pos(words, 1));
            case "entities" -> entities(player());
            case "attack" -> attack(player());
            case "render" -> minecraft.renderLevel(8).forEach(System.out::println);
            case "items", "insert" -> items(pos(words, 1), words.length > 4 ? Direction.valueOf(words[4].toUpperCase(Locale.ROOT)) : null, words[0].equals("insert"));
            case "look" -> look(minecraft, words);
            case "key", "screen", "click", "scroll", "type", "press", "esc", "shot" -> input(minecraft, words[0], line.substring(words[0].length()).trim(), words);
            default -> {
                if (line.startsWith("/")) command(minecraft, line.substring(1));
                else System.out.println("Unknown action: " + words[0]);
            }
        }
    }

    private static int mouseX = -1, mouseY = -1;

    /** Screen and key input: `key <mapping name>`, `screen [width height]` (resizes the scaled window), `click x y [button]`, `scroll x y amount`, `type text`, `press keycode`, `esc`, `shot file.png`. */
    private static void input(Minecraft minecraft, String verb, String rest, String[] words) {
        if (verb.equals("key")) {
            KeyMapping mapping = KeyMapping.byName(rest);
            if (mapping == null) System.out.println("no key mapping named \"" + rest + "\"");
            else {
                mapping.click();
                minecraft.tick();
            }
            return;
        }
        if (verb.equals("press") || verb.equals("esc")) {
            boolean open = minecraft.screen != null;
            minecraft.keyPress(verb.equals("esc") ? 256 : Integer.parseInt(words[1]));
            if (open) minecraft.runTasks();
            else minecraft.tick(); // key mappings bound to the key act on the tick, as `key` does
            return;
        }
        if (verb.equals("screen") && words.length > 2) minecraft.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
        Screen screen = minecraft.screen;
        if (screen == null) {
            System.out.println("no screen open");
            return;
        }
        switch (verb) {
            case "screen" -> {
                minecraft.renderScreen(mouseX, mouseY); // widgets as the current frame shows them
                System.out.println(screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")");
                screen.children().forEach(widget -> System.out.println("  " + widget));
            }
            case "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                minecraft.renderScreen(mouseX, mouseY); // the frame the player clicks on
                boolean used = screen.mouseClicked(mouseX, mouseY, button);
                screen.mouseReleased(mouseX, mouseY, button);
                if (!used) System.out.println("nothing there");
            }
            case "scroll" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                minecraft.renderScreen(mouseX, mouseY);
                if (!screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]))) System.out.println("nothing scrolled");
            }
            case "type" -> rest.chars().forEach(character -> screen.charTyped((char) character, 0));
            case "shot" -> {
                try {
                    ImageIO.write(minecraft.renderScreen(mouseX, mouseY), "png", new File(rest));
                    System.out.println("saved " + rest);
                } catch (IOException exception) {
                    System.out.println("could not save " + rest + ": " + exception.getMessage());
                }
            }
            default -> { }
        }
        minecraft.runTasks();
    }

    /** Client commands first when the line parses there fully, else the server's. */
    private static void command(Minecraft minecraft, String command) {
        ServerPlayer player = server.getPlayerList().getPlayers().isEmpty() ? null : player();
        ServerLevel level = server.overworld();
        CommandSourceStack clientSource = new CommandSourceStack(server, level, player == null ? Vec3.ZERO : player.position(), minecraft.player, 4);
        ParseResults<CommandSourceStack> parse = CLIENT_COMMANDS.parse(command, clientSource);
        if (parse.parsedFully()) {
            try {
                CLIENT_COMMANDS.execute(parse);
            } catch (CommandSyntaxException exception) {
                clientSource.sendFailure(Component.literal(exception.getMessage()));
            }
            minecraft.runTasks();
        } else {
            CommandSourceStack source = player == null ? server.createCommandSourceStack()
                    : new CommandSourceStack(server, player.serverLevel(), player.position(), player, server.getPlayerList().isOp(player.getGameProfile()) ? 4 : 0);
            server.getCommands().performPrefixedCommand(source, command);
        }
    }

    private static void join(Minecraft minecraft) {
        if (!server.getPlayerList().getPlayers().isEmpty()) {
            System.out.println("Already in the world");
            return;
        }
        // A fixed profile named Player with the offline UUID for that name is used, not the
        // profile of a signed-in user as in Minecraft.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUIDUtil.createOfflinePlayerUUID("Player"), "Player"));
        server.getPlayerList().placeNewPlayer(player);
        minecraft.joinWorld(player);
        System.out.println("Joined the world at " + player.blockPosition());
    }

    private static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** `use x y z [face] [sneak]`: look at the centre of that face of the block's outline, then right-click. */
    private static void use(Minecraft minecraft, String[] words) {
        BlockPos pos = pos(words, 1);
        Direction face = words.length > 4 && !words[4].equals("sneak") ? Direction.valueOf(words[4].toUpperCase(Locale.ROOT)) : Direction.UP;
        ServerPlayer player = player();
        VoxelShape shape = server.overworld().getBlockState(pos).getShape(server.overworld(), pos, CollisionContext.of(player));
        AABB box = (shape.isEmpty() ? Shapes.block() : shape).bounds().move(pos);
        Vec3 target = new Vec3(face.getStepX() == 0 ? (box.minX + box.maxX) / 2 : face.getStepX() > 0 ? box.maxX : box.minX,
                face.getStepY() == 0 ? (box.minY + box.maxY) / 2 : face.getStepY() > 0 ? box.maxY : box.minY,
                face.getStepZ() == 0 ? (box.minZ + box.maxZ) / 2 : face.getStepZ() > 0 ? box.maxZ : box.minZ);
        face(player, target);
        rightClick(minecraft, player, words[words.length - 1].equals("sneak"));
    }

    /** Turns the player's view from the eye toward target. */
    private static void face(ServerPlayer player, Vec3 target) {
        Vec3 eye = player.getEyePosition(), view = new Vec3(target.x - eye.x, target.y - eye.y, target.z - eye.z);
        player.setYRot((float) Math.toDegrees(Math.atan2(-view.x, view.z)));
        player.setXRot((float) Math.toDegrees(-Math.atan2(view.y, Math.sqrt(view.x * view.x + view.z * view.z))));
    }

    /** `look [x y z]`: the crosshair target; with a point, the view first turns toward it and one tick passes. */
    private static void look(Minecraft minecraft, String[] words) {
        if (words.length > 3) {
            face(player(), new Vec3(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
            run("tick");
        }
        if (minecraft.hitResult instanceof BlockHitResult hit) {
            Vec3 at = hit.getLocation();
            System.out.printf(Locale.ROOT, "target: %s at %s, %s face, hit %.3f %.3f %.3f%n", BuiltInRegistries.BLOCK.getKey(minecraft.level.getBlockState(hit.getBlockPos()).getBlock()),
                    at(hit.getBlockPos()), hit.getDirection().getSerializedName(), at.x, at.y, at.z);
        } else {
            System.out.println("target: " + (minecraft.hitResult instanceof EntityHitResult hit ? "entity " + BuiltInRegistries.ENTITY_TYPE.getKey(hit.getEntity().getType()) + " #" + hit.getEntity().getId() : "nothing"));
        }
    }

    /** `useair [sneak]`: right-click with the current view; refused while a block is in reach along it. */
    private static void useAir(Minecraft minecraft, boolean sneak) {
        minecraft.pick();
        if (minecraft.hitResult instanceof BlockHitResult hit) {
            System.out.println("looking at the block at " + at(hit.getBlockPos()) + ", not at air");
            return;
        }
        rightClick(minecraft, player(), sneak);
    }

    private static void rightClick(Minecraft minecraft, ServerPlayer player, boolean sneak) {
        player.setShiftKeyDown(sneak);
        minecraft.pick();
        System.out.println("looking at " + (minecraft.hitResult instanceof BlockHitResult hit ? at(hit.getBlockPos()) + " " + hit.getDirection().getSerializedName() : "nothing"));
        minecraft.startUseItem();
        player.setShiftKeyDown(false);
    }

    /** `break x y z`: the player removes the block (its onRemove runs as for any block change). */
    private static void breakBlock(BlockPos pos) {
        ServerLevel level = server.overworld();
        System.out.println("broke " + level.getBlockState(pos));
        // Breaking a block in Minecraft goes through the player's game mode, with NeoForge's
        // BreakEvent, drops and tool wear; this only sets the position to air.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** `entities`: entities within 16 blocks of the player, with position, yaw, tags and riders. */
    private static void entities(ServerPlayer player) {
        List<Entity> found = server.overworld().getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(16), entity -> true);
        for (Entity entity : found) {
            System.out.printf(Locale.ROOT, "%s #%d at %.2f %.2f %.2f yaw %.1f%s%s%s%s%n", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), entity.getId(),
                    entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getTags().isEmpty() ? "" : " tags " + entity.getTags(),
                    entity.getPassengers().isEmpty() ? "" : " carrying " + entity.getPassengers().stream().map(Entity::getId).toList(),
                    entity instanceof LivingEntity living && !living.getActiveEffects().isEmpty() ? " effects " + effects(living) : "",
                    entity instanceof ItemEntity item ? " item " + describe(item.getItem()) : "");
        }
        if (found.isEmpty()) System.out.println("no entities nearby");
    }

    /** `attack`: the player hits (left click) the nearest living entity within 3 blocks. */
    private static void attack(ServerPlayer player) {
        // Minecraft attacks the entity under the crosshair; this picks the nearest living entity,
        // other than the player, within 3 blocks of the player's box, whatever the view.
        List<LivingEntity> near = new ArrayList<>(server.overworld().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(3), entity -> entity != player));
        near.sort(java.util.Comparator.comparingDouble(player::distanceToSqr));
        if (near.isEmpty()) {
            System.out.println("nothing to hit in reach");
            return;
        }
        player.attack(near.getFirst());
        System.out.println("hit " + BuiltInRegistries.ENTITY_TYPE.getKey(near.getFirst().getType()) + " #" + near.getFirst().getId() + " with " + describe(player.getMainHandItem()));
    }

    private static ServerPlayer player() {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) throw new IllegalStateException("not in a world (use join)");
        return players.getFirst();
    }

    private static void block(BlockPos pos) {
        ServerLevel level = server.overworld();
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        int signal = 0;
        for (Direction direction : Direction.values()) signal = Math.max(signal, level.getSignal(pos, direction));
        System.out.println("block " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + ": " + state);
        System.out.println("  block entity: " + (blockEntity == null ? "none" : BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType())
                + " (" + blockEntity.getClass().getSimpleName() + ") " + blockEntity.saveCustomOnly(level.registryAccess())));
        System.out.println("  light: " + level.getBrightness(LightLayer.BLOCK, pos) + " (emits " + state.getLightEmission(level, pos) + "), signal: " + signal);
        if (!state.isAir()) {
            VoxelShape collision = state.getCollisionShape(level, pos, CollisionContext.empty());
            System.out.println("  outline: " + boxes(state.getShape(level, pos, CollisionContext.empty())) + "; collision: " + (collision.isEmpty() ? "none (passable)" : boxes(collision)));
        }
        int tint = Minecraft.getInstance().getBlockColors().getColor(state, level, pos, 0);
        if (tint != -1) System.out.printf("  tint 0: #%08X%n", tint);
        List<Long> ticks = level.scheduledTicksAt(pos);
        if (!ticks.isEmpty()) System.out.println("  scheduled tick at game time " + ticks + " (now " + level.getGameTime() + ")");
    }

    private static void inventory(ServerPlayer player) {
        System.out.println("main hand: " + describe(player.getMainHandItem()) + "; off hand: " + describe(player.getOffhandItem()));
        List<String> slots = new ArrayList<>();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) slots.add(slot + ": " + describe(stack));
        }
        System.out.println("inventory: " + (slots.isEmpty() ? "empty" : String.join(", ", slots)));
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            List<Component> lines = stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.ADVANCED);
            int tint = Minecraft.getInstance().getItemColors().getColor(stack, 0);
            String name = styled(lines.getFirst());
            if (tint != -1 || !name.equals(lines.getFirst().getString())) System.out.println("  name " + slot + ": " + name + (tint == -1 ? "" : String.format(", tint 0: #%08X", tint)));
            if (lines.size() > 1) System.out.println("  tooltip " + slot + ": " + String.join(" | ", lines.subList(1, lines.size()).stream().map(Main::styled).toList()));
        }
        List<String> worn = new ArrayList<>();
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            if (!player.getItemBySlot(slot).isEmpty()) worn.add(slot.name().toLowerCase(Locale.ROOT) + " " + describe(player.getItemBySlot(slot)));
        }
        System.out.println("worn: " + (worn.isEmpty() ? "nothing" : String.join(", ", worn)));
        System.out.println("menu: " + (player.containerMenu == player.inventoryMenu ? "none" : player.containerMenu + menuSlots(player)));
        System.out.println("riding: " + (player.getVehicle() == null ? "nothing" : BuiltInRegistries.ENTITY_TYPE.getKey(player.getVehicle().getType()) + " at " + player.getVehicle().position()));
        System.out.println("sleeping: " + player.getSleepingPos().map(pos -> "at " + pos.getX() + " " + pos.getY() + " " + pos.getZ()).orElse("no"));
        System.out.printf(Locale.ROOT, "food: %d, saturation %.1f%n", player.getFoodData().getFoodLevel(), player.getFoodData().getSaturationLevel());
        if (player.isUsingItem()) {
            System.out.println("using: " + describe(player.getUseItem()) + " (" + player.getUseItem().getUseAnimation() + ", " + player.getUseItemRemainingTicks() + " ticks left)");
        }
        System.out.println("effects: " + (player.getActiveEffects().isEmpty() ? "none" : effects(player)));
    }

    private static String effects(LivingEntity entity) {
        List<String> effects = new ArrayList<>();
        for (MobEffectInstance effect : entity.getActiveEffects()) {
            effects.add(BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()) + " " + effect.getAmplifier() + " (" + effect.getDuration() + " ticks)");
        }
        return String.join(", ", effects);
    }

    /** The open menu's own slots (not the player's inventory) that hold something, by menu slot index. */
    private static String menuSlots(ServerPlayer player) {
        List<String> slots = new ArrayList<>();
        for (int index = 0; index < player.containerMenu.slots.size(); index++) {
            Slot slot = player.containerMenu.slots.get(index);
            if (slot.container != player.getInventory() && !slot.getItem().isEmpty()) slots.add(index + ": " + describe(slot.getItem()));
        }
        return slots.isEmpty() ? ", own slots empty" : ", slots " + String.join(", ", slots);
    }

    /**
     * `items x y z [side]`: the item handler there as a hopper on that side sees it; `insert x y z [side]`: first the
     * held stack goes in slot by slot as a hopper pushes it, the rest stays in hand.
     */
    private static void items(BlockPos pos, Direction side, boolean insert) {
        ServerPlayer player = player();
        IItemHandler handler = server.overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
        if (handler == null) {
            System.out.println("no item handler at " + at(pos));
            return;
        }
        if (insert) {
            ItemStack held = player.getMainHandItem(), rest = held.copy();
            // A Minecraft hopper moves one item per transfer, every 8 ticks; this pushes the whole
            // held stack at once, filling slots in index order until nothing is left.
            for (int slot = 0; slot < handler.getSlots() && !rest.isEmpty(); slot++) rest = handler.insertItem(slot, rest, false);
            System.out.println("inserted " + (held.getCount() - rest.getCount()) + " of " + describe(held));
            player.setItemInHand(InteractionHand.MAIN_HAND, rest);
        }
        List<String> slots = new ArrayList<>();
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            if (!handler.getStackInSlot(slot).isEmpty()) slots.add(slot + ": " + describe(handler.getStackInSlot(slot)));
        }
        System.out.println("item handler at " + at(pos) + ": " + handler.getSlots() + " slots" + (slots.isEmpty() ? ", empty" : "; " + String.join(", ", slots)));
    }

    /** The plain text with each coloured piece written {#RRGGBB piece}. */
    private static String styled(Component text) {
        StringBuilder out = new StringBuilder();
        text.visit((style, piece) -> {
            if (!piece.isEmpty()) out.append(style.getColor() == null ? piece : "{" + style.getColor() + " " + piece + "}");
            return Optional.empty();
        }, Style.EMPTY);
        return out.toString();
    }

    /** A shape's boxes in sixteenths of a block. */
    private static String boxes(VoxelShape shape) {
        if (shape.isEmpty()) return "none";
        List<String> out = new ArrayList<>();
        for (AABB box : shape.toAabbs()) {
            out.add(Arrays.stream(new double[] {box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ})
                    .mapToObj(value -> String.format(Locale.ROOT, "%.4g", value * 16).replaceAll("\\.?0+$", "")).toList().toString());
        }
        return String.join(" ", out);
    }

    private static String describe(ItemStack stack) {
        return stack.isEmpty() ? "empty" : stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " \"" + stack.getHoverName().getString() + "\"";
    }
}
