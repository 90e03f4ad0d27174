// Stand-in for Minecraft's LevelChunkSection (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** 16x16x16 block states (local coordinates 0..15); the array is made at the first non-air block. */
public class LevelChunkSection {
    private BlockState[] states;

    private static int index(int x, int y, int z) { return (y << 8) | (z << 4) | x; }

    public BlockState getBlockState(int x, int y, int z) {
        BlockState state = states == null ? null : states[index(x, y, z)];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public void setBlockState(int x, int y, int z, BlockState state) {
        if (states == null) states = new BlockState[4096];
        states[index(x, y, z)] = state;
    }

    /** Whether any block of the section matches (the real one asks its palette; this one looks). */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        if (states == null) return predicate.test(Blocks.AIR.defaultBlockState());
        for (BlockState state : states) {
            if (predicate.test(state == null ? Blocks.AIR.defaultBlockState() : state)) return true;
        }
        return false;
    }
}
