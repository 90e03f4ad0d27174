// Stand-in for Minecraft's Projectile (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Something shot by an owner; flies each tick until it hits a block or a living entity (onHit). */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() { return owner; }

    public void setOwner(Entity owner) { this.owner = owner; }

    /** Sets off along (x, y, z) at velocity blocks per tick (no random spread here). */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z);
        double length = Math.sqrt(direction.distanceToSqr(Vec3.ZERO));
        if (length == 0.0) return;
        Vec3 motion = direction.scale(velocity / length);
        setDeltaMovement(motion);
        setYRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)));
        setXRot((float) Math.toDegrees(Math.atan2(motion.y, motion.horizontalDistance())));
    }

    /** Shoots along the given pitch/yaw (degrees; roll tilts up), adding the shooter's horizontal motion. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        shoot(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(Math.toRadians(xRot + roll)), Math.cos(yaw) * Math.cos(pitch), velocity, inaccuracy);
        Vec3 carried = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(carried.x, 0.0, carried.z));
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (result instanceof BlockHitResult blockHit && result.getType() == HitResult.Type.BLOCK) onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    /** Living entities other than itself and its owner (marker stands aside). */
    protected boolean canHitEntity(Entity entity) {
        return entity != this && entity != owner && entity instanceof LivingEntity && !(entity instanceof ArmorStand stand && stand.isMarker());
    }

    /**
     * One tick of flight: the nearest hit along this tick's motion (blocks by collision shape, then entities up to
     * the block) goes to onHit; then the projectile moves (to the block hit, if any) and its motion slows by 1% and
     * falls by gravity.
     */
    protected void moveAndHit(double gravity) {
        Vec3 from = position(), motion = getDeltaMovement(), to = from.add(motion);
        HitResult hit = clipBlocks(from, to, false);
        Vec3 end = hit.getType() == HitResult.Type.MISS ? to : hit.getLocation();
        double nearest = Double.MAX_VALUE;
        for (Entity entity : level().getEntitiesOfClass(Entity.class, new AABB(from, end).inflate(0.3), this::canHitEntity)) {
            if (entity.distanceToSqr(from) < nearest) {
                nearest = entity.distanceToSqr(from);
                hit = new EntityHitResult(entity, entity.position());
            }
        }
        if (hit.getType() != HitResult.Type.MISS) {
            onHit(hit);
            if (isRemoved()) return;
        }
        setPos(hit.getType() == HitResult.Type.BLOCK ? hit.getLocation() : to);
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0.0, isNoGravity() ? 0.0 : -gravity, 0.0));
    }
}
