// Stand-in for Minecraft's MenuType (host): plain, only what FluffDeco calls.
package net.minecraft.world.inventory;

/** Names a kind of menu (what the client would open for it). */
public final class MenuType<T extends AbstractContainerMenu> {
    /**
     * Unlike the game's menu types, these are not registered and hold no menu factory, so nothing
     * can be created from them; the name only feeds toString.
     */
    public static final MenuType<ChestMenu> GENERIC_9x1 = new MenuType<>("generic_9x1");
    public static final MenuType<ChestMenu> GENERIC_9x2 = new MenuType<>("generic_9x2");
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>("generic_9x3");
    public static final MenuType<ChestMenu> GENERIC_9x4 = new MenuType<>("generic_9x4");
    public static final MenuType<ChestMenu> GENERIC_9x5 = new MenuType<>("generic_9x5");
    public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>("generic_9x6");
    public static final MenuType<AnvilMenu> ANVIL = new MenuType<>("anvil");
    public static final MenuType<CartographyTableMenu> CARTOGRAPHY_TABLE = new MenuType<>("cartography_table");
    public static final MenuType<CraftingMenu> CRAFTING = new MenuType<>("crafting");
    public static final MenuType<EnchantmentMenu> ENCHANTMENT = new MenuType<>("enchantment");
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>("furnace");
    public static final MenuType<GrindstoneMenu> GRINDSTONE = new MenuType<>("grindstone");
    public static final MenuType<LoomMenu> LOOM = new MenuType<>("loom");
    public static final MenuType<SmithingMenu> SMITHING = new MenuType<>("smithing");
    public static final MenuType<StonecutterMenu> STONECUTTER = new MenuType<>("stonecutter");
    private final String name;

    private MenuType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "minecraft:" + name; }
}
