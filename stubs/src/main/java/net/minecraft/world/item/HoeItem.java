// Stand-in for Minecraft's HoeItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
