// Stand-in for Minecraft's Half (host): plain, only what the stand-in's doors and trapdoors use.
package net.minecraft.world.level.block.state.properties;

public enum Half implements net.minecraft.util.StringRepresentable {
    TOP, BOTTOM;

    @Override
    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
