// Stand-in for Minecraft's Entity (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;

/** Something in the level with a position, rotation, motion, tags and riding links; the level ticks it. */
public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private final int id = ++nextId;
    protected UUID uuid = UUID.randomUUID();
    private final Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private final Set<String> tags = new HashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private boolean removed, noGravity, invisible, invulnerable, silent, shiftKeyDown;
    private Pose pose = Pose.STANDING;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public Level level() { return level; }

    /** One game tick: remembers last rotation, follows the vehicle. */
    public void tick() {
        tickCount++;
        yRotO = yRot;
        xRotO = xRot;
        if (vehicle != null) {
            if (vehicle.isRemoved()) stopRiding();
            else setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
        }
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public int getBlockX() { return Mth.floor(x); }

    public int getBlockY() { return Mth.floor(y); }

    public int getBlockZ() { return Mth.floor(z); }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return new BlockPos(getBlockX(), getBlockY(), getBlockZ()); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 position) { setPos(position.x, position.y, position.z); }

    /** Moves there, leaving any vehicle. */
    public void teleportTo(double x, double y, double z) {
        stopRiding();
        setPos(x, y, z);
    }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    /**
     * Clamps pitch to [-90, 90], while Minecraft's setXRot keeps any finite value as given.
     */
    public void setXRot(float xRot) { this.xRot = Mth.clamp(xRot, -90.0F, 90.0F); }

    /** The horizontal direction of the yaw. */
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    /** The unit vector of the view (pitch down positive, yaw 0 = south). */
    public Vec3 getViewVector(float partialTick) {
        // partialTick is ignored and the current rotation used; Minecraft interpolates between the
        // previous and current rotation.
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    /** The box of width x height standing on the position. */
    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    /**
     * A fixed 0.85 of the type's height for every pose, so a player's eyes sit at 1.8 * 0.85 =
     * 1.53; Minecraft takes eye height from the entity's dimensions per pose.
     */
    public float getEyeHeight(Pose pose) { return getBbHeight() * 0.85F; }

    public float getEyeHeight() { return getEyeHeight(pose); }

    public double getEyeY() { return y + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }

    public Pose getPose() { return pose; }

    public void setPose(Pose pose) { this.pose = pose; }

    public boolean isCrouching() { return pose == Pose.CROUCHING; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 point) { return distanceToSqr(point.x, point.y, point.z); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public Set<String> getTags() { return tags; }

    public boolean addTag(String tag) { return tags.add(tag); }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    public Entity getVehicle() { return vehicle; }

    public boolean isPassenger() { return vehicle != null; }

    /** Gets on vehicle (leaving any other first) and sits on its top; false for itself, a removed one or the same one. */
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this || vehicle == this.vehicle || vehicle.isRemoved()) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void ejectPassengers() { getPassengers().forEach(Entity::stopRiding); }

    /** Removed for good; the level drops it. */
    public void discard() {
        ejectPassengers();
        stopRiding();
        removed = true;
    }

    public boolean isRemoved() { return removed; }

    public boolean isAlive() { return !removed; }

    public boolean isNoGravity() { return noGravity; }

    public boolean isInvisible() { return invisible; }

    /** Blocks hit from the eye along the view within range (their outline shapes), or a MISS at the end. */
    public HitResult pick(double range, float partialTick, boolean fluids) {
        // The fluids flag and partialTick are ignored, so fluids are never hit; Minecraft's pick
        // also stops at fluids when the flag is true.
        Vec3 eye = getEyePosition();
        return clipBlocks(eye, eye.add(getViewVector(partialTick).scale(range)), true);
    }

    /**
     * The cells the segment from -> to crosses, in order; the first whose own shape (outline or
     * collision) it hits gives the hit, else a MISS at to. A shape reaching into cells the segment
     * crosses earlier is only found once the segment reaches its own cell.
     */
    protected BlockHitResult clipBlocks(Vec3 from, Vec3 to, boolean outline) {
        CollisionContext context = CollisionContext.of(this);
        List<BlockHitResult> crossed = new ArrayList<>();
        for (BlockPos cell : BlockPos.betweenClosed(Mth.floor(Math.min(from.x, to.x)), Mth.floor(Math.min(from.y, to.y)),
                Mth.floor(Math.min(from.z, to.z)), Mth.floor(Math.max(from.x, to.x)), Mth.floor(Math.max(from.y, to.y)), Mth.floor(Math.max(from.z, to.z)))) {
            BlockHitResult entry = Shapes.block().clip(from, to, cell.immutable());
            if (entry != null) crossed.add(entry);
        }
        crossed.sort(Comparator.comparingDouble(entry -> from.distanceToSqr(entry.getLocation())));
        for (BlockHitResult entry : crossed) {
            BlockPos pos = entry.getBlockPos();
            BlockState state = level.getBlockState(pos);
            BlockHitResult hit = (outline ? state.getShape(level, pos, context) : state.getCollisionShape(level, pos, context)).clip(from, to, pos);
            if (hit != null) return hit;
        }
        // The miss faces the entity's horizontal direction; Minecraft gives it the direction
        // nearest the vector from to back to from.
        return BlockHitResult.miss(to, getDirection(), BlockPos.containing(to));
    }

    /** Position, rotation and flags, then the subclass's data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Keys PosX, PosY, PosZ, Yaw and Pitch replace Minecraft's Pos and Rotation lists, and
        // UUID, motion and tags are not saved, so these tags do not match the game's.
        tag.putDouble("PosX", x);
        tag.putDouble("PosY", y);
        tag.putDouble("PosZ", z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putBoolean("NoGravity", noGravity);
        tag.putBoolean("Invisible", invisible);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putBoolean("Silent", silent);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        yRot = tag.getFloat("Yaw");
        setXRot(tag.getFloat("Pitch"));
        noGravity = tag.getBoolean("NoGravity");
        invisible = tag.getBoolean("Invisible");
        invulnerable = tag.getBoolean("Invulnerable");
        silent = tag.getBoolean("Silent");
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + id + String.format(" at %.2f %.2f %.2f", x, y, z);
    }
}
