// Stand-in for Minecraft's MultiBufferSource (host): plain, only what FluffDeco calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Stand-in: writes down what is drawn into it as text: renderer records, and per render type the vertices. */
    class BufferSource implements MultiBufferSource {
        private final List<String> lines = new ArrayList<>();
        private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) { return buffers.computeIfAbsent(type, Recorder::new); }

        /** Notes one drawn thing at the pose's origin (with its scale when not 1). */
        public void record(String what, PoseStack pose) {
            Vector3f at = pose.last().transform(0, 0, 0);
            Vector3f scale = pose.last().pose().getScale(new Vector3f());
            lines.add(what + " at " + format(at) + (scale.distance(1, 1, 1) > 1.0E-3F ? " scale " + format(scale) : ""));
        }

        /** Adds the vertex summaries, hands back everything noted and starts afresh. */
        public List<String> endBatch() {
            buffers.values().stream().filter(recorder -> recorder.count > 0).forEach(recorder -> lines.add(recorder.toString()));
            buffers.clear();
            List<String> done = List.copyOf(lines);
            lines.clear();
            return done;
        }

        static String format(Vector3f v) {
            return String.format(Locale.ROOT, "(%.3f, %.3f, %.3f)", v.x, v.y, v.z);
        }
    }

    /** Counts the vertices of one render type, their bounds and last colour. */
    final class Recorder implements VertexConsumer {
        private final RenderType type;
        private final Vector3f min = new Vector3f(Float.POSITIVE_INFINITY);
        private final Vector3f max = new Vector3f(Float.NEGATIVE_INFINITY);
        private int count;
        private int color = -1;

        Recorder(RenderType type) {
            this.type = type;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            count++;
            min.min(new Vector3f(x, y, z));
            max.max(new Vector3f(x, y, z));
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            color = alpha << 24 | red << 16 | green << 8 | blue;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) { return this; }

        @Override
        public VertexConsumer setOverlay(int overlay) { return this; }

        @Override
        public VertexConsumer setLight(int light) { return this; }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) { return this; }

        @Override
        public String toString() {
            return type + ": " + count + " vertices in " + BufferSource.format(min) + ".." + BufferSource.format(max)
                + String.format(Locale.ROOT, " colour #%08X", color);
        }
    }
}
