// Stand-in for Minecraft's BlockSetType (host): plain, only what FluffDeco calls.
package net.minecraft.world.level.block.state.properties;

/** The material family of doors, trapdoors, buttons and plates: iron ones do not open by hand. */
public record BlockSetType(String name, boolean canOpenByHand) {
    public static final BlockSetType OAK = new BlockSetType("oak", true);
    public static final BlockSetType IRON = new BlockSetType("iron", false);
}
