// Stand-in for Minecraft's PickaxeItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
