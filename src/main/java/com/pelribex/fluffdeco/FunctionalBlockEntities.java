/*
 * Registers one block entity type, fluffdeco:functional_furnace, on the mod bus. It is bound to
 * every imported definition flagged as a furnace that has a registered block. The type is kept in
 * a static field so furnace code can reach it once registration has run.
 */
package com.pelribex.fluffdeco;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = "fluffdeco", bus = EventBusSubscriber.Bus.MOD)
final class FunctionalBlockEntities {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Stays null until register handles the block-entity-type registry event; reading it earlier
     * yields null.
     */
    static BlockEntityType<FunctionalFurnaceBlockEntity> FURNACE;

    private FunctionalBlockEntities() {
    }

    @SubscribeEvent
    static void register(RegisterEvent event) {
        // RegisterEvent fires once per registry, so every other registry is ignored here.
        if (!event.getRegistryKey().equals(Registries.BLOCK_ENTITY_TYPE)) {
            return;
        }

        // Definitions whose block lookup returns null are skipped instead of failing the whole
        // registration. By the time this event runs, the blocks referenced here are expected to be
        // resolvable through their holders.
        Block[] furnaceBlocks = FluffDeco.definitions().stream()
            .filter(ImportedDefinition::isFurnace)
            .map(definition -> FluffDeco.block(definition.id()))
            .filter(holder -> holder != null)
            .map(holder -> holder.get())
            .toArray(Block[]::new);
        if (furnaceBlocks.length == 0) {
            LOGGER.warn("No imported furnace blocks were available while registering the functional furnace block entity type");
        }

        // The type is still built and registered when no furnace blocks exist; that case is only
        // warned about above. build(null) attaches no data-fixer type.
        FURNACE = BlockEntityType.Builder.of(FunctionalFurnaceBlockEntity::new, furnaceBlocks).build(null);
        event.register(Registries.BLOCK_ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("fluffdeco", "functional_furnace"), () -> FURNACE);
        LOGGER.info("Registered functional furnace block entity for {} imported furnace block(s)", furnaceBlocks.length);
    }
}
