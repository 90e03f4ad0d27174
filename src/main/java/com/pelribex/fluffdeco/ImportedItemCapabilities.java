/*
 * Registers item-handler capabilities so imported furnace and storage blocks expose their
 * inventory, and so do air cells that a block's oversized collision shape reaches into. At
 * registration it binds the furnace block-entity type, every FunctionalImportedBlock that has
 * storage or is a furnace, and the three air blocks. A query at an air cell scans a cube for
 * imported inventory blocks whose collision shape overlaps that cell, and returns the nearest
 * one's handler. invalidateExtended is the matching hook that drops cached capabilities for every
 * air cell an owner covers.
 */
package com.pelribex.fluffdeco;

import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = "fluffdeco", bus = EventBusSubscriber.Bus.MOD)
final class ImportedItemCapabilities {
    private ImportedItemCapabilities() {}

    @SubscribeEvent
    static void register(RegisterCapabilitiesEvent event) {
        // FURNACE can be null; the block-entity binding is skipped then.
        if (FunctionalBlockEntities.FURNACE != null) {
            event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, FunctionalBlockEntities.FURNACE,
                (blockEntity, direction) -> ((FunctionalFurnaceBlockEntity) blockEntity).itemHandler());
        }
        // Walks the whole block registry once, keeping only functional imported blocks with
        // storage or a furnace; registerBlock is skipped when none qualify.
        Block[] functionalBlocks = StreamSupport.stream(BuiltInRegistries.BLOCK.spliterator(), false)
            .filter(block -> block instanceof FunctionalImportedBlock functional
                && (functional.definition().storageSlots() > 0 || functional.definition().isFurnace()))
            .toArray(Block[]::new);
        if (functionalBlocks.length > 0) {
            event.registerBlock(Capabilities.ItemHandler.BLOCK, ImportedItemCapabilities::ownerHandler, functionalBlocks);
        }
        // Air positions covered by an oversized model expose the owning block's inventory.
        event.registerBlock(Capabilities.ItemHandler.BLOCK, ImportedItemCapabilities::extendedHandler,
            Blocks.AIR, Blocks.CAVE_AIR, Blocks.VOID_AIR);
    }

    @Nullable
    private static IItemHandler ownerHandler(Level level, BlockPos position, BlockState state, @Nullable BlockEntity blockEntity, @Nullable Direction direction) {
        ImportedDefinition definition = definition(state);
        if (definition != null && (definition.storageSlots() > 0 || definition.isFurnace())) {
            BlockEntity owner = blockEntity;
            // On the client a missing entity stays null, so handler returns null.
            if (owner == null && !level.isClientSide) {
                owner = definition.isFurnace()
                    ? new FunctionalFurnaceBlockEntity(position, state)
                    : new StorageBlockEntity(position, state);
                level.setBlockEntity(owner);
                level.invalidateCapabilities(position);
            }
            return handler(owner);
        }
        return null;
    }

    @Nullable
    private static IItemHandler extendedHandler(Level level, BlockPos queryPosition, BlockState queryState, @Nullable BlockEntity queryEntity, @Nullable Direction direction) {
        int radius = FluffDeco.maxModelExtension();
        // A non-positive maximum extension disables the search entirely.
        if (radius <= 0) {
            return null;
        }
        AABB queryBounds = new AABB(queryPosition.getX(), queryPosition.getY(), queryPosition.getZ(),
            queryPosition.getX() + 1.0, queryPosition.getY() + 1.0, queryPosition.getZ() + 1.0);
        IItemHandler nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (BlockPos candidate : BlockPos.betweenClosed(queryPosition.offset(-radius, -radius, -radius),
            queryPosition.offset(radius, radius, radius))) {
            BlockState state = level.getBlockState(candidate);
            ImportedDefinition definition = definition(state);
            // Skips candidates that lack an imported definition, hold no inventory, declare no
            // extension radius, or whose collision shape misses the queried cell.
            if (definition == null || (definition.storageSlots() <= 0 && !definition.isFurnace())
                || definition.extensionRadius() <= 0 || !covers(level, candidate, state, queryBounds)) {
                continue;
            }
            // On the server this can create the candidate's block entity as a side effect.
            IItemHandler candidateHandler = ownerHandler(level, candidate, state, level.getBlockEntity(candidate), direction);
            if (candidateHandler == null) {
                continue;
            }
            double x = candidate.getX() - queryPosition.getX();
            double y = candidate.getY() - queryPosition.getY();
            double z = candidate.getZ() - queryPosition.getZ();
            // Squared distance: an owner at offset (1,2,0) scores 5 and beats one at (2,2,0),
            // which scores 8.
            double distance = x * x + y * y + z * z;
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = candidateHandler;
            }
        }
        return nearest;
    }

    /**
     * Runs only on the server, and only for an owner that has an inventory and a positive
     * extension radius. It invalidates capabilities at every other cell in the owner's radius cube
     * that the given state's collision shape overlaps; the owner's own cell is excluded.
     */
    static void invalidateExtended(Level level, BlockPos ownerPosition, BlockState ownerState) {
        if (level.isClientSide) {
            return;
        }
        ImportedDefinition definition = definition(ownerState);
        if (definition == null || (definition.storageSlots() <= 0 && !definition.isFurnace())) {
            return;
        }
        int radius = definition.extensionRadius();
        if (radius <= 0) {
            return;
        }
        for (BlockPos queryPosition : BlockPos.betweenClosed(ownerPosition.offset(-radius, -radius, -radius),
            ownerPosition.offset(radius, radius, radius))) {
            if (queryPosition.equals(ownerPosition)) {
                continue;
            }
            AABB queryBounds = new AABB(queryPosition.getX(), queryPosition.getY(), queryPosition.getZ(),
                queryPosition.getX() + 1.0, queryPosition.getY() + 1.0, queryPosition.getZ() + 1.0);
            if (covers(level, ownerPosition, ownerState, queryBounds)) {
                level.invalidateCapabilities(queryPosition);
            }
        }
    }

    @Nullable
    private static IItemHandler handler(@Nullable BlockEntity owner) {
        if (owner instanceof StorageBlockEntity storage) {
            return storage.itemHandler();
        }
        if (owner instanceof FunctionalFurnaceBlockEntity furnace) {
            return furnace.itemHandler();
        }
        return null;
    }

    private static boolean covers(Level level, BlockPos ownerPosition, BlockState ownerState, AABB queryBounds) {
        // The collision shape is in block-local coordinates, so each box is moved by the owner
        // position before testing. AABB.intersects is strict, so a full 1x1x1 shape only touches
        // its neighbours face to face and covers none of them; only parts reaching past the cell
        // count. An empty collision shape covers nothing.
        VoxelShape shape = ownerState.getCollisionShape(level, ownerPosition, CollisionContext.empty());
        return shape.toAabbs().stream()
            .map(box -> box.move(ownerPosition))
            .anyMatch(box -> box.intersects(queryBounds));
    }

    @Nullable
    private static ImportedDefinition definition(BlockState state) {
        if (state.getBlock() instanceof ImportedBlock block) {
            return block.definition;
        }
        if (state.getBlock() instanceof CardinalImportedBlock cardinalBlock) {
            return cardinalBlock.definition;
        }
        return null;
    }
}
