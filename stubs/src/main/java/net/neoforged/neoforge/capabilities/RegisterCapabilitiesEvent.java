// Stand-in for NeoForge's RegisterCapabilitiesEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.capabilities;

import java.util.List;
import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class RegisterCapabilitiesEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    /** Answers where the block entity at the position is of the given type. */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        capability.addProvider((level, pos, state, blockEntity, context) ->
                blockEntity != null && blockEntity.getType() == type ? provider.getCapability((BE) blockEntity, context) : null);
    }

    /** Answers where the block at the position is one of the given blocks. */
    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        Set<Block> valid = Set.copyOf(List.of(blocks));
        capability.addProvider((level, pos, state, blockEntity, context) ->
                valid.contains(state.getBlock()) ? provider.getCapability(level, pos, state, blockEntity, context) : null);
    }
}
