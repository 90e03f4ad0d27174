// Stand-in for Minecraft's ItemEntity (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A dropped stack: falls until blocks stop it; after its pickup delay a player touching it takes it. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** Starts with a small random toss. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = stack;
        setDeltaMovement(level.random.nextFloat() * 0.2 - 0.1, 0.2, level.random.nextFloat() * 0.2 - 0.1);
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack item) { this.item = item; }

    /** Ten ticks before it can be picked up. */
    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    @Override
    public void tick() {
        super.tick();
        if (item.isEmpty()) {
            discard();
            return;
        }
        Vec3 motion = isNoGravity() ? getDeltaMovement() : getDeltaMovement().add(0.0, -0.04, 0.0);
        if (level().noBlockCollision(this, getBoundingBox().move(motion.x, motion.y, motion.z))) {
            setPos(position().add(motion));
            setDeltaMovement(motion.scale(0.98));
        } else {
            setDeltaMovement(Vec3.ZERO);
        }
        if (pickupDelay > 0) pickupDelay--;
        if (level().isClientSide() || pickupDelay > 0) return;
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0), Player::isAlive)) {
            player.getInventory().add(item);
            if (item.isEmpty()) {
                discard();
                return;
            }
        }
    }
}
