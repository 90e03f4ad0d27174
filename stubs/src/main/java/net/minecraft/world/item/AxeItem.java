// Stand-in for Minecraft's AxeItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
