// Stand-in for Minecraft's Main (host): plain, only what FluffDeco calls.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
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

    public static void main(String[] args) throws IOException {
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
            case "render" -> minecraft.renderLevel(8).forEach(System.out::println);
            default -> {
                if (line.startsWith("/")) command(minecraft, line.substring(1));
                else System.out.println("Unknown action: " + words[0]);
            }
        }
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
                    : new CommandSourceStack(server, player.serverLevel(), player.position(), player, 4);
            server.getCommands().performPrefixedCommand(source, command);
        }
    }

    private static void join(Minecraft minecraft) {
        if (!server.getPlayerList().getPlayers().isEmpty()) {
            System.out.println("Already in the world");
            return;
        }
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
        Vec3 eye = player.getEyePosition(), view = new Vec3(target.x - eye.x, target.y - eye.y, target.z - eye.z);
        player.setYRot((float) Math.toDegrees(Math.atan2(-view.x, view.z)));
        player.setXRot((float) Math.toDegrees(-Math.atan2(view.y, Math.sqrt(view.x * view.x + view.z * view.z))));
        rightClick(minecraft, player, words[words.length - 1].equals("sneak"));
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
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** `entities`: entities within 16 blocks of the player, with position, tags and riders. */
    private static void entities(ServerPlayer player) {
        List<Entity> found = server.overworld().getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(16), entity -> true);
        for (Entity entity : found) {
            System.out.printf(Locale.ROOT, "%s #%d at %.2f %.2f %.2f%s%s%n", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), entity.getId(),
                    entity.getX(), entity.getY(), entity.getZ(), entity.getTags().isEmpty() ? "" : " tags " + entity.getTags(),
                    entity.getPassengers().isEmpty() ? "" : " carrying " + entity.getPassengers().stream().map(Entity::getId).toList());
        }
        if (found.isEmpty()) System.out.println("no entities nearby");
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
    }

    private static void inventory(ServerPlayer player) {
        System.out.println("main hand: " + describe(player.getMainHandItem()) + "; off hand: " + describe(player.getOffhandItem()));
        List<String> slots = new ArrayList<>();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) slots.add(slot + ": " + describe(stack));
        }
        System.out.println("inventory: " + (slots.isEmpty() ? "empty" : String.join(", ", slots)));
        System.out.println("menu: " + (player.containerMenu == player.inventoryMenu ? "none" : player.containerMenu));
        System.out.println("riding: " + (player.getVehicle() == null ? "nothing" : BuiltInRegistries.ENTITY_TYPE.getKey(player.getVehicle().getType()) + " at " + player.getVehicle().position()));
        System.out.println("sleeping: " + player.getSleepingPos().map(pos -> "at " + pos.getX() + " " + pos.getY() + " " + pos.getZ()).orElse("no"));
        List<String> effects = new ArrayList<>();
        for (MobEffectInstance effect : player.getActiveEffects()) {
            effects.add(BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()) + " " + effect.getAmplifier() + " (" + effect.getDuration() + " ticks)");
        }
        System.out.println("effects: " + (effects.isEmpty() ? "none" : String.join(", ", effects)));
    }

    private static String describe(ItemStack stack) {
        return stack.isEmpty() ? "empty" : stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " \"" + stack.getHoverName().getString() + "\"";
    }
}
