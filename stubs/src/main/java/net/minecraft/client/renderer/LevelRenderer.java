// Stand-in for Minecraft's LevelRenderer (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    /** Packed light with block and sky light at 15. */
    public static final int FULL_BRIGHT = 15 << 20 | 15 << 4;

    /** The stand-in keeps no chunk meshes (models are asked for their render types on each draw), so there is nothing to rebuild. */
    public void allChanged() {
    }

    /** Block light in bits 4..7, sky light in bits 20..23. */
    public static int getLightColor(Level level, BlockPos pos) {
        return level.getBrightness(LightLayer.SKY, pos) << 20 | level.getBrightness(LightLayer.BLOCK, pos) << 4;
    }

    /** The six faces of the box as quads (four vertices each) in one colour. */
    public static void addChainedFilledBoxVertices(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ,
                                                   double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        float[] x = {(float) minX, (float) maxX}, y = {(float) minY, (float) maxY}, z = {(float) minZ, (float) maxZ};
        // For each axis and side, the face's corners go round in order (a, b) = 00, 01, 11, 10.
        int[][] corners = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int axis = 0; axis < 3; axis++) {
            for (int side = 0; side < 2; side++) {
                for (int[] c : corners) {
                    int[] i = axis == 0 ? new int[] {side, c[0], c[1]} : axis == 1 ? new int[] {c[0], side, c[1]} : new int[] {c[0], c[1], side};
                    consumer.addVertex(poseStack.last(), x[i[0]], y[i[1]], z[i[2]]).setColor(red, green, blue, alpha);
                }
            }
        }
    }

    /** The twelve edges of the box as lines (two vertices each). */
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        float[] x = {(float) box.minX, (float) box.maxX}, y = {(float) box.minY, (float) box.maxY}, z = {(float) box.minZ, (float) box.maxZ};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                line(poseStack, consumer, x[0], y[a], z[b], x[1], y[a], z[b], red, green, blue, alpha);
                line(poseStack, consumer, x[a], y[0], z[b], x[a], y[1], z[b], red, green, blue, alpha);
                line(poseStack, consumer, x[a], y[b], z[0], x[a], y[b], z[1], red, green, blue, alpha);
            }
        }
    }

    private static void line(PoseStack poseStack, VertexConsumer consumer, float x0, float y0, float z0, float x1, float y1, float z1,
                             float red, float green, float blue, float alpha) {
        float nx = x1 - x0, ny = y1 - y0, nz = z1 - z0;
        consumer.addVertex(poseStack.last(), x0, y0, z0).setColor(red, green, blue, alpha).setNormal(poseStack.last(), nx, ny, nz);
        consumer.addVertex(poseStack.last(), x1, y1, z1).setColor(red, green, blue, alpha).setNormal(poseStack.last(), nx, ny, nz);
    }
}
