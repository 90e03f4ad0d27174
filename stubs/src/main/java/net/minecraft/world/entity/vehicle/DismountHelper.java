// Stand-in for Minecraft's DismountHelper (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DismountHelper {
    /**
     * Where an entity of that type could stand in the cell: on top of the cell's own collision shape, else on the
     * one below (no floor: null, or the cell's bottom when ignoreInvalid); null when its box would hit blocks there.
     */
    public static Vec3 findSafeDismountLocation(EntityType<?> type, LevelReader level, BlockPos pos, boolean ignoreInvalid) {
        VoxelShape own = level.getBlockState(pos).getCollisionShape(level, pos, CollisionContext.empty());
        VoxelShape below = level.getBlockState(pos.below()).getCollisionShape(level, pos.below(), CollisionContext.empty());
        double floor;
        if (!own.isEmpty()) floor = own.bounds().maxY;
        else if (!below.isEmpty()) floor = below.bounds().maxY - 1.0;
        else if (ignoreInvalid) floor = 0.0;
        else return null;
        Vec3 feet = new Vec3(pos.getX() + 0.5, pos.getY() + floor, pos.getZ() + 0.5);
        double half = type.getWidth() / 2.0;
        AABB box = new AABB(feet.x - half, feet.y, feet.z - half, feet.x + half, feet.y + type.getHeight(), feet.z + half);
        return level.noBlockCollision(null, box) ? feet : null;
    }
}
