/*
 * Converts imported model markers into world space around the block that owns them; the markers
 * are from/to boxes in sixteenth-block units with an optional rotation about one axis. Every
 * helper uses the same pipeline: rotateMarkerPoint applies the marker's own rotation about its
 * origin, division by 16 gives block units, and rotateBlock turns the point for the block's
 * horizontal facing before the block position is added. From this come a marker's centre, its
 * axis-aligned bounds, a lying position for sleepers, and the yaw and render direction used for
 * seats and beds. Callers check valid(marker) first, because the transforms read indices 0 to 2 of
 * from and to.
 */
package com.pelribex.fluffdeco;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class ImportedMarkerTransforms {
    /**
     * 3/16 block, added above the marker's top surface in sleepAnchor.
     */
    private static final double SLEEP_BACK_OFFSET = 3.0D / 16.0D;
    private static final double VANILLA_SLEEP_EYE_OFFSET = 0.1D;
    private static final double PLAYER_RENDER_SCALE = 15.0D / 16.0D;
    private static final double PLAYER_MODEL_CENTER_FROM_ENTITY = 0.9384374999999999D;

    private ImportedMarkerTransforms() {
    }

    static boolean valid(ImportedDefinition.Marker marker) {
        return marker != null && valid(marker.from()) && valid(marker.to());
    }

    /**
     * Gives the same point as markerPosition in ImportedMarkerFacingEvents, so a seat placed here
     * is matched again there within 0.1 block.
     */
    static Vec3 center(Direction direction, BlockPos owner, ImportedDefinition.Marker marker) {
        double[] point = rotateMarkerPoint(marker,
                (marker.from().get(0) + marker.to().get(0)) / 2.0D,
                (marker.from().get(1) + marker.to().get(1)) / 2.0D,
                (marker.from().get(2) + marker.to().get(2)) / 2.0D);
        return rotateBlock(direction, point[0] / 16.0D, point[1] / 16.0D, point[2] / 16.0D)
                .add(owner.getX(), owner.getY(), owner.getZ());
    }

    /**
     * Transforms all eight box corners and takes their extent, so a rotated marker yields the
     * axis-aligned box that encloses it.
     */
    static AABB bounds(Direction direction, BlockPos owner, ImportedDefinition.Marker marker) {
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        double maxZ = Double.NEGATIVE_INFINITY;
        for (double x : new double[] {marker.from().get(0), marker.to().get(0)}) {
            for (double y : new double[] {marker.from().get(1), marker.to().get(1)}) {
                for (double z : new double[] {marker.from().get(2), marker.to().get(2)}) {
                    double[] rotated = rotateMarkerPoint(marker, x, y, z);
                    Vec3 point = rotateBlock(direction, rotated[0] / 16.0D, rotated[1] / 16.0D, rotated[2] / 16.0D)
                            .add(owner.getX(), owner.getY(), owner.getZ());
                    minX = Math.min(minX, point.x);
                    minY = Math.min(minY, point.y);
                    minZ = Math.min(minZ, point.z);
                    maxX = Math.max(maxX, point.x);
                    maxY = Math.max(maxY, point.y);
                    maxZ = Math.max(maxZ, point.z);
                }
            }
        }
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * Horizontal position comes from the marker centre. Height is the block's Y plus the highest
     * rotated corner and SLEEP_BACK_OFFSET. Example: a top at 9 gives 9/16 + 3/16 = 0.75 above the
     * block base.
     */
    static Vec3 sleepAnchor(Direction direction, BlockPos owner, ImportedDefinition.Marker marker) {
        Vec3 center = center(direction, owner, marker);
        double top = Double.NEGATIVE_INFINITY;
        for (double x : new double[] {marker.from().get(0), marker.to().get(0)}) {
            for (double y : new double[] {marker.from().get(1), marker.to().get(1)}) {
                for (double z : new double[] {marker.from().get(2), marker.to().get(2)}) {
                    double[] point = rotateMarkerPoint(marker, x, y, z);
                    top = Math.max(top, point[1]);
                }
            }
        }
        // When the corner heights give no finite maximum, for example with a NaN coordinate, the
        // unrotated midpoint height is used.
        if (!Double.isFinite(top)) {
            top = (marker.from().get(1) + marker.to().get(1)) / 2.0D;
        }
        return new Vec3(center.x, owner.getY() + top / 16.0D + SLEEP_BACK_OFFSET, center.z);
    }

    /**
     * Moves the marker's lying point horizontally along the render direction by an amount that
     * depends on the sleeper's standing eye height.
     */
    static Vec3 sleepEntityAnchor(Direction direction, BlockPos owner, ImportedDefinition.Marker marker,
                                  ImportedDefinition definition, LivingEntity sleeper) {
        Vec3 markerAnchor = sleepAnchor(direction, owner, marker);
        Direction renderDirection = sleepRenderDirection(direction, definition);
        // Clamped at zero, so a sleeper with a small enough eye height gets no shift. Example: an
        // eye height of 1.62 gives 1.62 - 0.1 - 0.93844 ≈ 0.58.
        double renderOffset = Math.max(0.0D, sleeper.getEyeHeight(Pose.STANDING) - VANILLA_SLEEP_EYE_OFFSET - PLAYER_MODEL_CENTER_FROM_ENTITY);
        return markerAnchor.add(renderDirection.getStepX() * renderOffset, 0.0D, renderDirection.getStepZ() * renderOffset);
    }

    /**
     * Same rule as markerYaw in ImportedMarkerFacingEvents: the block facing's yaw minus any
     * y-axis rotation angle, wrapped to -180..180.
     */
    static float yaw(Direction direction, ImportedDefinition.Marker marker) {
        float yaw = direction.toYRot();
        ImportedDefinition.Rotation rotation = marker.rotation();
        if (rotation != null && rotation.axis() != null && rotation.angle() != null && rotation.axis().equalsIgnoreCase("y")) {
            yaw -= rotation.angle().floatValue();
        }
        return Mth.wrapDegrees(yaw);
    }

    /**
     * Uses the first valid bed marker, not the nearest. Direction.fromYRot snaps its yaw to one of
     * four directions, and the opposite is returned. Example: a NORTH block with an unrotated
     * marker gives SOUTH.
     */
    static Direction sleepRenderDirection(Direction direction, ImportedDefinition definition) {
        ImportedDefinition.Marker marker = definition == null ? null : definition.beds().stream()
                .filter(ImportedMarkerTransforms::valid)
                .findFirst()
                .orElse(null);
        Direction authored = marker == null ? direction : Direction.fromYRot(yaw(direction, marker));
        return authored.getOpposite();
    }

    private static boolean valid(List<Double> values) {
        return values != null && values.size() >= 3;
    }

    /**
     * Returns a new x, y, z array in model units. The x, y and z cases rotate the two other
     * components about the origin and leave the axis component as it was.
     */
    private static double[] rotateMarkerPoint(ImportedDefinition.Marker marker, double x, double y, double z) {
        ImportedDefinition.Rotation rotation = marker.rotation();
        if (rotation == null || rotation.axis() == null || rotation.angle() == null || rotation.angle() == 0.0D) {
            return new double[] {x, y, z};
        }

        List<Double> origin = valid(rotation.origin()) ? rotation.origin() : List.of(8.0D, 8.0D, 8.0D);
        double ox = origin.get(0);
        double oy = origin.get(1);
        double oz = origin.get(2);
        double px = x - ox;
        double py = y - oy;
        double pz = z - oz;
        double angle = Math.toRadians(rotation.angle());
        double scale = Boolean.TRUE.equals(rotation.rescale()) ? 1.0D / Math.cos(angle) : 1.0D;
        return switch (rotation.axis().toLowerCase(Locale.ROOT)) {
            case "x" -> {
                py *= scale;
                pz *= scale;
                yield new double[] {
                        px + ox,
                        py * Math.cos(angle) - pz * Math.sin(angle) + oy,
                        py * Math.sin(angle) + pz * Math.cos(angle) + oz
                };
            }
            // About the y axis, positive angles move +x toward -z, which matches subtracting the
            // angle from the yaw.
            case "y" -> {
                px *= scale;
                pz *= scale;
                yield new double[] {
                        px * Math.cos(angle) + pz * Math.sin(angle) + ox,
                        py + oy,
                        -px * Math.sin(angle) + pz * Math.cos(angle) + oz
                };
            }
            case "z" -> {
                px *= scale;
                py *= scale;
                yield new double[] {
                        px * Math.cos(angle) - py * Math.sin(angle) + ox,
                        px * Math.sin(angle) + py * Math.cos(angle) + oy,
                        pz + oz
                };
            }
            default -> new double[] {x, y, z};
        };
    }

    /**
     * Expects coordinates already in block units (0 to 1) inside the block. EAST, SOUTH and WEST
     * turn or mirror them about the block, and NORTH or any other direction leaves them unchanged.
     */
    private static Vec3 rotateBlock(Direction direction, double x, double y, double z) {
        return switch (direction) {
            case EAST -> new Vec3(1.0D - z, y, x);
            case SOUTH -> new Vec3(1.0D - x, y, 1.0D - z);
            case WEST -> new Vec3(z, y, 1.0D - x);
            default -> new Vec3(x, y, z);
        };
    }
}
