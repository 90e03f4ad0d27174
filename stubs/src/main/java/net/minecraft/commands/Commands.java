// Stand-in for Minecraft's Commands (host): plain, only what FluffDeco calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * The server's command dispatcher. Beside the nodes mods register, the stand-in knows a few
 * vanilla commands, run from their words: give, tp, setblock, weather, time set, gamemode, kill, clone, clear, summon, op, deop.
 */
public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final int LEVEL_GAMEMASTERS = 2;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command line (a leading '/' is dropped); failures go to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            ParseResults<CommandSourceStack> parse = dispatcher.parse(line, source);
            if (parse.parsedFully()) {
                dispatcher.execute(parse);
            } else if (!vanilla(source, line.trim().split(" +"))) {
                // Logged too: a source with suppressed output (a mod's own commands) shows nothing.
                LOGGER.info("Unknown or incomplete command: {}", line);
                source.sendFailure(Component.literal("Unknown or incomplete command: " + line));
            }
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal(exception.getMessage()));
        } catch (RuntimeException exception) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + exception));
        }
    }

    private static boolean vanilla(CommandSourceStack source, String[] words) throws CommandSyntaxException {
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Every built-in command here needs level 2, op and deop included, which need level 3 in
        // Minecraft; a source below that gets "Unknown or incomplete command" rather than a
        // permission failure.
        if (!source.hasPermission(LEVEL_GAMEMASTERS)) return false;
        ServerLevel level = source.getLevel();
        Vec3 at = source.getPosition();
        switch (words[0]) {
            case "give" -> {
                ServerPlayer player = source.getPlayerOrException();
                // The target word is optional here and is only skipped: the items always go to the
                // running player, where Minecraft requires targets and gives to each entity they
                // select.
                int first = args.length > 0 && (args[0].startsWith("@") || args[0].equals(player.getName().getString())) ? 1 : 0;
                if (args.length <= first) throw new CommandSyntaxException("Usage: /give [target] <item> [count]");
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(args[first]));
                if (item == null) throw new CommandSyntaxException("Unknown item '" + args[first] + "'");
                ItemStack stack = new ItemStack(item, args.length > first + 1 ? Integer.parseInt(args[first + 1]) : 1);
                Component name = stack.getHoverName();
                int count = stack.getCount();
                // A full inventory fails the command here, where Minecraft's give drops the items
                // that do not fit at the player's feet.
                if (!player.getInventory().add(stack)) throw new CommandSyntaxException("No room in the inventory");
                source.sendSuccess(() -> Component.literal("Gave " + count + " [" + name.getString() + "] to " + player.getName().getString()), true);
            }
            case "tp" -> {
                ServerPlayer player = source.getPlayerOrException();
                if (args.length < 3) throw new CommandSyntaxException("Usage: /tp <x> <y> <z>");
                double x = coordinate(args[0], at.x), y = coordinate(args[1], at.y), z = coordinate(args[2], at.z);
                player.teleportTo(x, y, z);
                source.sendSuccess(() -> Component.literal("Teleported " + player.getName().getString() + " to " + x + ", " + y + ", " + z), true);
            }
            case "setblock" -> {
                if (args.length < 4) throw new CommandSyntaxException("Usage: /setblock <x> <y> <z> <block>[properties]");
                BlockPos pos = BlockPos.containing(coordinate(args[0], at.x), coordinate(args[1], at.y), coordinate(args[2], at.z));
                BlockState state = blockState(String.join(" ", Arrays.copyOfRange(args, 3, args.length)));
                if (!level.setBlock(pos, state, 3)) throw new CommandSyntaxException("Could not set the block");
                source.sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
            }
            case "weather" -> {
                switch (args.length > 0 ? args[0] : "") {
                    case "clear" -> level.setWeather(false, false);
                    case "rain" -> level.setWeather(true, false);
                    case "thunder" -> level.setWeather(true, true);
                    default -> throw new CommandSyntaxException("Usage: /weather clear|rain|thunder");
                }
                source.sendSuccess(() -> Component.literal("Set the weather to " + args[0]), true);
            }
            case "time" -> {
                if (args.length < 2 || !args[0].equals("set")) throw new CommandSyntaxException("Usage: /time set day|noon|night|midnight|<ticks>");
                long time = switch (args[1]) {
                    case "day" -> 1000;
                    case "noon" -> 6000;
                    case "night" -> 13000;
                    case "midnight" -> 18000;
                    default -> Long.parseLong(args[1]);
                };
                level.setDayTime(time);
                source.sendSuccess(() -> Component.literal("Set the time to " + time), true);
            }
            case "gamemode" -> {
                ServerPlayer player = source.getPlayerOrException();
                if (args.length < 1 || !Arrays.asList("survival", "creative", "adventure", "spectator").contains(args[0])) {
                    throw new CommandSyntaxException("Usage: /gamemode survival|creative|adventure|spectator");
                }
                // Only the creative build flag is toggled here, whereas Minecraft changes the
                // player's game type, with its abilities and its client update.
                player.getAbilities().instabuild = args[0].equals("creative");
                source.sendSuccess(() -> Component.literal("Set own game mode to " + args[0]), true);
            }
            case "kill" -> {
                ServerPlayer player = source.getPlayerOrException();
                source.sendSuccess(() -> Component.literal("Killed " + player.getName().getString()), true);
                player.kill();
            }
            case "clone" -> {
                // Every block and block entity (saved, then loaded into the copy) is read first, then placed.
                if (args.length < 9) throw new CommandSyntaxException("Usage: /clone <x1 y1 z1> <x2 y2 z2> <x y z>");
                BlockPos[] corners = new BlockPos[3];
                for (int corner = 0; corner < 3; corner++) {
                    corners[corner] = BlockPos.containing(coordinate(args[corner * 3], at.x), coordinate(args[corner * 3 + 1], at.y), coordinate(args[corner * 3 + 2], at.z));
                }
                BlockPos low = new BlockPos(Math.min(corners[0].getX(), corners[1].getX()), Math.min(corners[0].getY(), corners[1].getY()), Math.min(corners[0].getZ(), corners[1].getZ()));
                Map<BlockPos, BlockState> states = new LinkedHashMap<>();
                Map<BlockPos, CompoundTag> data = new HashMap<>();
                for (BlockPos pos : BlockPos.betweenClosed(corners[0], corners[1])) {
                    BlockPos target = corners[2].offset(pos.getX() - low.getX(), pos.getY() - low.getY(), pos.getZ() - low.getZ());
                    states.put(target, level.getBlockState(pos));
                    BlockEntity blockEntity = level.getBlockEntity(pos);
                    if (blockEntity != null) data.put(target, blockEntity.saveCustomOnly(level.registryAccess()));
                }
                states.forEach((target, state) -> {
                    level.setBlock(target, state, 3);
                    BlockEntity copy = level.getBlockEntity(target);
                    if (copy != null && data.containsKey(target)) copy.loadCustomOnly(data.get(target), level.registryAccess());
                });
                source.sendSuccess(() -> Component.literal("Successfully cloned " + states.size() + " block(s)"), true);
            }
            case "clear" -> {
                ServerPlayer player = source.getPlayerOrException();
                player.getInventory().clearContent();
                source.sendSuccess(() -> Component.literal("Cleared the inventory of " + player.getName().getString()), true);
            }
            case "summon" -> {
                if (args.length < 1) throw new CommandSyntaxException("Usage: /summon <entity> [x y z]");
                var type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(args[0]));
                var entity = type == null ? null : type.create(level);
                if (entity == null) throw new CommandSyntaxException("Unable to summon " + args[0]);
                entity.setPos(args.length < 4 ? at : new Vec3(coordinate(args[1], at.x), coordinate(args[2], at.y), coordinate(args[3], at.z)));
                level.addFreshEntity(entity);
                source.sendSuccess(() -> Component.literal("Summoned new " + args[0] + " #" + entity.getId()), true);
            }
            case "op", "deop" -> {
                ServerPlayer player = args.length > 0 ? source.getServer().getPlayerList().getPlayerByName(args[0]) : null;
                if (player == null) throw new CommandSyntaxException("Usage: /" + words[0] + " <online player>");
                boolean op = words[0].equals("op");
                if (op) source.getServer().getPlayerList().op(player.getGameProfile());
                else source.getServer().getPlayerList().deop(player.getGameProfile());
                source.sendSuccess(() -> Component.literal("Made " + args[0] + (op ? " a server operator" : " no longer a server operator")), true);
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /** "~" and "~n" are relative to base. */
    private static double coordinate(String text, double base) {
        // Numbers are used as written, where Minecraft's position arguments add 0.5 to whole x and
        // z for tp and summon and also accept ^ local coordinates, which this stub does not parse.
        if (!text.startsWith("~")) return Double.parseDouble(text);
        return base + (text.length() > 1 ? Double.parseDouble(text.substring(1)) : 0);
    }

    /** "id" or "id[name=value,...]". */
    private static BlockState blockState(String text) throws CommandSyntaxException {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + id + "'");
        BlockState state = block.defaultBlockState();
        if (bracket < 0) return state;
        for (String pair : text.substring(bracket + 1, text.lastIndexOf(']')).split(",")) {
            String[] parts = pair.split("=");
            // A pair without exactly one '=' is skipped silently here, where Minecraft's block
            // state parser reports a syntax error.
            if (parts.length != 2) continue;
            Property<?> property = block.getStateDefinition().getProperty(parts[0].trim());
            if (property == null) throw new CommandSyntaxException("Block " + id + " does not have property '" + parts[0].trim() + "'");
            state = with(state, property, parts[1].trim());
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) throws CommandSyntaxException {
        T parsed = property.getValue(value).orElse(null);
        if (parsed == null) throw new CommandSyntaxException("Invalid value '" + value + "' for property " + property.getName());
        return state.setValue(property, parsed);
    }
}
