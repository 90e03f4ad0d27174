/*
 * Handles right-clicks on imported decoration blocks, trying in turn a bed marker at the clicked
 * point, a workstation preset, a furnace or storage menu, and then seats. For beds, the server
 * records which marker a player chose once sleeping starts, and assignedBedMarker reads that
 * choice back while the player still sleeps at the same block; otherwise it falls back to the
 * marker nearest the player. Seats are invisible marker armor stands carrying SEAT_TAG, placed at
 * rotated marker positions and found again by small box searches. When the block goes, remove
 * drops container contents and discards the seat stands for every facing.
 */
package com.pelribex.fluffdeco;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Right-click and removal behaviour for imported decoration blocks: beds, workstation menus,
 * storage or furnace menus, and seats made from hidden armor stands.
 */
final class ImportedInteractions {
    /**
     * Scoreboard tag set on every seat stand made here; findSeat and removeSeat match only stands
     * carrying it, so other armor stands nearby are never reused or discarded.
     */
    private static final String SEAT_TAG = "fluffdeco_seat";
    /**
     * Server side: the bed marker each player went to sleep on, by player id. An entry only counts
     * while that player still sleeps at its owner block.
     */
    private static final Map<UUID, BedAssignment> BED_ASSIGNMENTS = new HashMap<>();

    /**
     * Holds only static helpers and shared server state, so it is never instantiated.
     */
    private ImportedInteractions() {
    }

    /**
     * A block with a valid bed marker is a bed first: the player sleeps on the marker nearest the
     * clicked point, the one ImportedBedClientState picked for the same click. Anything else goes
     * on to the checks below.
     */
    static InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, ImportedDefinition definition, BlockHitResult hit) {
        // Null when the definition has no bed markers or none of them is valid, so ordinary blocks
        // take the five-argument path.
        ImportedDefinition.Marker marker = nearestBed(definition, bedDirection(state), pos, hit.getLocation());
        if (marker == null) {
            return use(state, level, pos, player, definition);
        }
        // Sleeping starts only on the server; the client still reports success so the click is not
        // handled again.
        if (!level.isClientSide) {
            // Problems left after ImportedBedEvents, such as daytime, are shown on the action bar.
            player.startSleepInBed(pos)
                    .ifLeft(problem -> {
                        // Some sleep problems carry no message, and then nothing is shown.
                        if (problem.getMessage() != null) {
                            player.displayClientMessage(problem.getMessage(), true);
                        }
                    })
                    .ifRight(started -> BED_ASSIGNMENTS.put(player.getUUID(), new BedAssignment(pos.immutable(), marker)));
        }
        // SUCCESS on the client and CONSUME on the server, so both sides treat the click as used
        // even when sleeping failed.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Order matters: a workstation preset wins over storage, and storage wins over seats, so a
     * block with both storage and seats only ever opens its menu. PASS is returned only when none
     * of these apply.
     */
    static InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, ImportedDefinition definition) {
        String preset = definition.functionPreset();
        // An empty preset means no workstation; "furnace" is left to the block-state menu below,
        // as furnaces need their block entity.
        if (!preset.isEmpty() && !preset.equals("furnace")) {
            if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
                MenuProvider provider = workstationProvider(preset, level, pos);
                if (provider != null) {
                    serverPlayer.openMenu(provider);
                }
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        if (definition.isFurnace() || definition.storageSlots() > 0) {
            if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
                // The provider comes from the block state; when it is null nothing opens, but the
                // click is still consumed.
                MenuProvider provider = state.getMenuProvider(level, pos);
                if (provider != null) {
                    serverPlayer.openMenu(provider);
                }
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        if (!definition.seats().isEmpty()) {
            if (!level.isClientSide) {
                // Seat stands are spawned on the server only, since entities are added there.
                sit(level, state, pos, player, definition.seats());
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }

    private static MenuProvider workstationProvider(String preset, Level level, BlockPos pos) {
        // Vanilla translation keys for each workstation title, so the screens read like the
        // vanilla blocks.
        String title = switch (preset) {
            case "crafting" -> "container.crafting";
            case "anvil" -> "container.repair";
            case "enchanting" -> "container.enchant";
            case "smithing" -> "container.upgrade";
            case "stonecutter" -> "container.stonecutter";
            case "grindstone" -> "container.grindstone_title";
            case "loom" -> "container.loom";
            case "cartography" -> "container.cartography_table";
            default -> "container.inventory";
        };
        Component titleComponent = Component.translatable(title);
        // The menu is built only when the screen opens, with the level and position captured for
        // both the access and the range check.
        return new SimpleMenuProvider((id, inventory, player) -> createWorkstationMenu(preset, id, inventory, level, pos), titleComponent);
    }

    private static AbstractContainerMenu createWorkstationMenu(String preset, int id, Inventory inventory, Level level, BlockPos pos) {
        // Lets the vanilla menu logic reach the world at this block, for example to hand back
        // input items when the screen closes.
        ContainerLevelAccess access = ContainerLevelAccess.create(level, pos);
        return switch (preset) {
            // Each vanilla menu's own stillValid checks that the block at pos is its vanilla
            // block, which would close the screen at once on an imported block, so every menu here
            // checks distance only.
            case "crafting" -> new CraftingMenu(id, inventory, access) {
                @Override
                public boolean stillValid(Player player) {
                    return nearby(player, pos);
                }
            };
            case "anvil" -> new AnvilMenu(id, inventory, access) {
                @Override
                public boolean stillValid(Player player) {
                    return nearby(player, pos);
                }
            };
            case "enchanting" -> new EnchantmentMenu(id, inventory, access) {
                @Override
                public boolean stillValid(Player player) {
                    return nearby(player, pos);
                }
            };
            case "smithing" -> new SmithingMenu(id, inventory, access) {
                @Override
                public boolean stillValid(Player player) {
                    return nearby(player, pos);
                }
            };
            case "stonecutter" -> new StonecutterMenu(id, inventory, access) {
                @Override
                public boolean stillValid(Player player) {
                    return nearby(player, pos);
                }
            };
            case "grindstone" -> new GrindstoneMenu(id, inventory, access) {
                @Override
                public boolean stillValid(Player player) {
                    return nearby(player, pos);
                }
            };
            case "loom" -> new LoomMenu(id, inventory, access) {
                @Override
                public boolean stillValid(Player player) {
                    return nearby(player, pos);
                }
            };
            case "cartography" -> new CartographyTableMenu(id, inventory, access) {
                @Override
                public boolean stillValid(Player player) {
                    return nearby(player, pos);
                }
            };
            default -> null;
        };
    }

    private static boolean nearby(Player player, BlockPos pos) {
        // 64 is 8 squared, measured to the block centre: a player 6 blocks east and 6 north is at
        // 72 and the menu closes.
        return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }

    static boolean isBed(ImportedDefinition definition) {
        // Counts any bed marker, valid or not, whereas nearestBed skips invalid ones.
        return !definition.beds().isEmpty();
    }

    /**
     * Blocks without FACING use the unrotated north layout, as seats do.
     */
    static Direction bedDirection(BlockState state) {
        return state.hasProperty(HorizontalDirectionalBlock.FACING) ? state.getValue(HorizontalDirectionalBlock.FACING) : Direction.NORTH;
    }

    /**
     * The marker the player chose by clicking, while they sleep at owner. Otherwise, for example
     * after a reload, the valid bed marker nearest the player; null when there is none.
     */
    static ImportedDefinition.Marker assignedBedMarker(Player player, BlockPos owner, ImportedDefinition definition) {
        // An entry can be stale from an earlier sleep, so it is used only for the same owner block
        // and while the player's sleeping position is still that block.
        BedAssignment assigned = BED_ASSIGNMENTS.get(player.getUUID());
        if (assigned != null && assigned.owner().equals(owner) && player.getSleepingPos().filter(owner::equals).isPresent()) {
            return assigned.marker();
        }
        // The facing is read from the block now at owner in the player's level.
        return nearestBed(definition, bedDirection(player.level().getBlockState(owner)), owner, player.position());
    }

    /**
     * Tries the cells around the bed, level with it and then one up, nearest first, and stands the
     * sleeper on the first safe one, facing the bed's centre. Empty when every cell is blocked.
     */
    static Optional<ServerPlayer.RespawnPosAngle> respawnPosition(BlockState state, EntityType<?> type, LevelReader level, BlockPos pos, float orientation) {
        List<BlockPos> cells = new ArrayList<>();
        // A 3 by 2 by 3 box around the bed minus the bed's own column, giving 16 cells: 8 level
        // with it and 8 one up.
        for (BlockPos cell : BlockPos.betweenClosed(pos.offset(-1, 0, -1), pos.offset(1, 1, 1))) {
            if (cell.getX() != pos.getX() || cell.getZ() != pos.getZ()) {
                cells.add(cell.immutable());
            }
        }
        // Sides (1) come before corners and the cells above (2), then the corners above (3).
        cells.sort(Comparator.comparingDouble(cell -> cell.distSqr(pos)));
        // List.sort is stable, so cells at equal distance keep the betweenClosed order, and the
        // first safe cell wins.
        for (BlockPos cell : cells) {
            // Null means the sleeper cannot stand safely in this cell, so the next one is tried.
            Vec3 standing = DismountHelper.findSafeDismountLocation(type, level, cell, true);
            if (standing != null) {
                // Yaw 0 looks toward +z and 90 toward -x.
                double dx = pos.getX() + 0.5 - standing.x;
                double dz = pos.getZ() + 0.5 - standing.z;
                // Example: standing one block east of the centre gives dx = -1 and dz = 0,
                // atan2(1, 0) is 90 degrees, so the sleeper looks toward -x, at the bed.
                return Optional.of(new ServerPlayer.RespawnPosAngle(standing, (float) Math.toDegrees(Math.atan2(-dx, dz))));
            }
        }
        return Optional.empty();
    }

    /** The valid bed marker whose centre is nearest point; null when there is none. */
    static ImportedDefinition.Marker nearestBed(ImportedDefinition definition, Direction direction, BlockPos owner, Vec3 point) {
        // Stream.min keeps the earlier marker on a tie, so equally near markers resolve to the
        // first listed.
        return definition.beds().stream()
                .filter(ImportedMarkerTransforms::valid)
                .min(Comparator.comparingDouble(marker -> ImportedMarkerTransforms.center(direction, owner, marker).distanceToSqr(point)))
                .orElse(null);
    }

    static void remove(Level level, BlockPos pos, ImportedDefinition definition) {
        // Only a block entity that is a Container drops its items; the output-signal update then
        // tells comparators nearby that its contents changed.
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof Container container) {
            Containers.dropContents(level, pos, container);
            level.updateNeighbourForOutputSignal(pos, blockEntity.getBlockState().getBlock());
        }
        // No block state is passed in, so seats for all four facings are cleared, at the marker
        // centres where ImportedSeatInteractions puts them.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            for (ImportedDefinition.Marker seat : definition.seats()) {
                if (ImportedMarkerTransforms.valid(seat)) {
                    removeSeat(level, ImportedMarkerTransforms.center(direction, pos, seat));
                }
            }
        }
    }

    /**
     * Walks the seat points in marker order, reusing a tagged stand there or spawning one, and
     * mounts the player on the first stand with no passenger; when every seat is taken nothing
     * happens.
     */
    private static void sit(Level level, BlockState state, BlockPos pos, Player player, List<ImportedDefinition.Marker> markers) {
        Direction direction = bedDirection(state);
        for (Vec3 seatPos : seatPositions(direction, pos, markers)) {
            ArmorStand stand = findSeat(level, seatPos);
            if (stand == null) {
                stand = new ArmorStand(level, seatPos.x, seatPos.y, seatPos.z);
                // The stand is saved to NBT, the five flags are set, and it is loaded back, so the
                // flags are applied by the entity's own loading; Marker shrinks its hitbox and
                // NoGravity keeps it at the seat.
                CompoundTag nbt = new CompoundTag();
                stand.saveWithoutId(nbt);
                nbt.putBoolean("Invisible", true);
                nbt.putBoolean("Marker", true);
                nbt.putBoolean("NoGravity", true);
                nbt.putBoolean("Invulnerable", true);
                nbt.putBoolean("Silent", true);
                stand.load(nbt);
                // The position is set again after loading so the stand sits exactly at the seat
                // point.
                stand.setPos(seatPos);
                stand.addTag(SEAT_TAG);
                level.addFreshEntity(stand);
            }
            // If mounting fails, the loop goes on to the next seat rather than giving up.
            if (stand.getPassengers().isEmpty() && player.startRiding(stand)) {
                return;
            }
        }
    }

    private static List<Vec3> seatPositions(Direction direction, BlockPos pos, List<ImportedDefinition.Marker> markers) {
        // Markers lacking three coordinates in either corner are skipped, not reported.
        return markers.stream()
                .filter(marker -> marker.from() != null && marker.to() != null && marker.from().size() >= 3 && marker.to().size() >= 3)
                .map(marker -> {
                    // Marker corners are in sixteenths of a block, so halving their sum over 16
                    // gives the centre: from 4 and to 12 give x = 16 / 32 = 0.5. The height uses
                    // the top face, so to y = 8 gives y = 0.5.
                    double x = (marker.from().get(0) + marker.to().get(0)) / 32.0;
                    double y = marker.to().get(1) / 16.0;
                    double z = (marker.from().get(2) + marker.to().get(2)) / 32.0;
                    return rotate(direction, x, y, z).add(pos.getX(), pos.getY(), pos.getZ());
                })
                .toList();
    }

    // Turns a block-local point laid out facing north to the given facing.
    private static Vec3 rotate(Direction direction, double x, double y, double z) {
        // Example for the point x = 0.25, z = 0: SOUTH gives (0.75, 1), WEST gives (0, 0.75) and
        // EAST gives (1, 0.25). Any other direction keeps the north layout.
        return switch (direction) {
            case SOUTH -> new Vec3(1.0 - x, y, 1.0 - z);
            case WEST -> new Vec3(z, y, 1.0 - x);
            case EAST -> new Vec3(1.0 - z, y, x);
            default -> new Vec3(x, y, z);
        };
    }

    private static ArmorStand findSeat(Level level, Vec3 position) {
        // The 0.05 reach finds a stand left at the same seat point while still requiring the tag.
        return level.getEntitiesOfClass(ArmorStand.class, new AABB(position, position).inflate(0.05), stand -> stand.getTags().contains(SEAT_TAG))
                .stream()
                .findFirst()
                .orElse(null);
    }

    /**
     * Discards every tagged stand within reach, not just the first, so duplicates at one seat are
     * cleared too.
     */
    private static void removeSeat(Level level, Vec3 position) {
        // The same 1/8 reach as ImportedSeatInteractions.findSeat.
        level.getEntitiesOfClass(ArmorStand.class, new AABB(position, position).inflate(ImportedSeatInteractions.LEGACY_SEAT_SEARCH), stand -> stand.getTags().contains(SEAT_TAG))
                .forEach(Entity::discard);
    }

    /**
     * Pairs the chosen marker with its owner block, so a marker chosen on one bed is never used
     * for another.
     */
    private record BedAssignment(BlockPos owner, ImportedDefinition.Marker marker) {
    }
}
