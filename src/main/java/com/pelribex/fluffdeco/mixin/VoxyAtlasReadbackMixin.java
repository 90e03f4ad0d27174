/*
 * Replaces one texture readback inside an external model baker, applied only when that class is
 * present. Textures in RGBA unsigned bytes whose total size exceeds Integer.MAX_VALUE are read
 * with OpenGL 4.5 glGetTextureSubImage in row bands of at most 256 MiB. Each band is written at
 * its own row offset in the destination. Every other case is forwarded unchanged to glGetTexImage.
 */
package com.pelribex.fluffdeco.mixin;

import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL45C;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Reads atlases larger than an int byte count back in row chunks through the bound texture. */
@Pseudo
@Mixin(targets = "me.cortex.voxy.client.core.model.bakery.SoftwareModelTextureBakery", remap = false)
public abstract class VoxyAtlasReadbackMixin {
    @Redirect(method = "_doSetupTexture",
            at = @At(value = "INVOKE", target = "Lorg/lwjgl/opengl/GL11;nglGetTexImage(IIIIJ)V"),
            require = 0)
    private void fluffdeco$chunkLargeAtlasReadback(int target, int level, int format, int type,
                                                   long offset) {
        int width = GL11.glGetTexLevelParameteri(target, level, GL11.GL_TEXTURE_WIDTH);
        int height = GL11.glGetTexLevelParameteri(target, level, GL11.GL_TEXTURE_HEIGHT);
        // The row-size arithmetic below assumes 4 bytes per pixel of a 2D texture and needs GL
        // 4.5, so every other case takes a single whole-texture read.
        if (width <= 0 || height <= 0 || target != GL11.GL_TEXTURE_2D
                || format != GL11.GL_RGBA || type != GL11.GL_UNSIGNED_BYTE
                || !GL.getCapabilities().OpenGL45) {
            GL11.nglGetTexImage(target, level, format, type, offset);
            return;
        }

        // multiplyExact throws instead of wrapping if the byte counts overflow a long.
        long rowBytes = Math.multiplyExact((long) width, 4L);
        long totalBytes = Math.multiplyExact(rowBytes, (long) height);
        if (totalBytes <= Integer.MAX_VALUE) {
            GL11.nglGetTexImage(target, level, format, type, offset);
            return;
        }

        // Sub-image reads name a texture, so the one currently bound to GL_TEXTURE_2D is used as
        // the source.
        int boundTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        long maxChunkBytes = 256L * 1024L * 1024L;
        // For a 16384-wide atlas, rows are 65536 bytes, so each band holds 268435456 / 65536 =
        // 4096 rows; at least one row is read even when a single row exceeds the cap.
        int rowsPerChunk = (int) Math.max(1L, Math.min(height, maxChunkBytes / rowBytes));
        for (int y = 0; y < height; y += rowsPerChunk) {
            int chunkRows = Math.min(rowsPerChunk, height - y);
            // toIntExact throws if one band, such as a single oversized row, still exceeds the int
            // byte count the call accepts.
            int byteCount = Math.toIntExact(rowBytes * chunkRows);
            // offset + rowBytes * y places each band at the start of its rows; in the example
            // above, the band at y = 4096 starts 268435456 bytes in.
            GL45C.nglGetTextureSubImage(boundTexture, level, 0, y, 0, width, chunkRows, 1,
                    format, type, byteCount, offset + rowBytes * y);
        }
    }
}
