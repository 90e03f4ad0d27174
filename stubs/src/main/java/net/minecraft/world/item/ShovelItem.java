// Stand-in for Minecraft's ShovelItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
