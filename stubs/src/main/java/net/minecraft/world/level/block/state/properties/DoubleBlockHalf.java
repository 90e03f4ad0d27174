// Stand-in for Minecraft's DoubleBlockHalf (host): plain, only what the stand-in's doors use.
package net.minecraft.world.level.block.state.properties;

/** Which cell of a two-block-high block (a door) a state is. */
public enum DoubleBlockHalf implements net.minecraft.util.StringRepresentable {
    UPPER, LOWER;

    @Override
    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
