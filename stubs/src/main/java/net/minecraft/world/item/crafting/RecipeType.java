// Stand-in for Minecraft's RecipeType (host): plain, only what FluffDeco calls.
package net.minecraft.world.item.crafting;

/** Names a kind of recipe; furnaces are told which one they cook. */
public final class RecipeType<T> {
    public static final RecipeType<?> SMELTING = new RecipeType<>("smelting");
    private final String name;

    private RecipeType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
