// Stand-in for Minecraft's FishingHook (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A cast hook: flies from the player's eyes along the view, sticks where it hits a block; gone when the owner
 * no longer holds a rod, is more than 32 blocks away, or reels it in. While it exists it is the owner's fishing.
 */
public class FishingHook extends Projectile {
    private boolean inGround;

    public FishingHook(Player player, Level level) {
        super(EntityType.FISHING_BOBBER, level);
        setOwner(player);
        player.fishing = this;
        setPos(player.getX(), player.getEyeY() - 0.1, player.getZ());
        setDeltaMovement(player.getViewVector(1.0F).scale(0.6));
    }

    public Player getPlayerOwner() { return getOwner() instanceof Player player ? player : null; }

    @Override
    public void tick() {
        super.tick();
        Player owner = getPlayerOwner();
        if (owner == null || owner.isRemoved() || owner.fishing != this || distanceToSqr(owner) > 1024.0
                || !(owner.getMainHandItem().getItem() instanceof FishingRodItem || owner.getOffhandItem().getItem() instanceof FishingRodItem)) {
            discard();
        } else if (!inGround) {
            moveAndHit(0.03);
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        inGround = true;
        setDeltaMovement(Vec3.ZERO);
    }

    @Override
    public void discard() {
        super.discard();
        Player owner = getPlayerOwner();
        if (owner != null && owner.fishing == this) owner.fishing = null;
    }
}
