// Stand-in for Minecraft's VertexConsumer (host): plain, only what FluffDeco calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    /**
     * Abstract here; Minecraft defines setOverlay and setLight as defaults over setUv1 and setUv2.
     */
    VertexConsumer setOverlay(int overlay);

    VertexConsumer setLight(int light);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        var point = pose.transform(x, y, z);
        return addVertex(point.x, point.y, point.z);
    }

    default VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return setColor((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255));
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        var normal = pose.normal().transform(new org.joml.Vector3f(x, y, z)).normalize();
        return setNormal(normal.x, normal.y, normal.z);
    }
}
