// Stand-in for Minecraft's GuiGraphics (host): plain, only what FluffDeco calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Paints into an ARGB image the size of the scaled window; the pose's x/y translation moves what is drawn. */
public class GuiGraphics {
    private static java.awt.Font awtFont = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
    }

    public BufferedImage image() { return image; }

    public int guiWidth() { return image.getWidth(); }

    public int guiHeight() { return image.getHeight(); }

    public PoseStack pose() { return pose; }

    private int dx() { return Math.round(pose.last().pose().m30()); }

    private int dy() { return Math.round(pose.last().pose().m31()); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2) + dx(), Math.min(y1, y2) + dy(), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Limits drawing to the box (inside any box already set) until disableScissor. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle box = new Rectangle(x1 + dx(), y1 + dy(), Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        if (!scissors.isEmpty()) box = box.intersection(scissors.peek());
        scissors.push(box);
        g.setClip(box);
    }

    public void disableScissor() {
        scissors.pop();
        g.setClip(scissors.peek());
    }

    /** Draws the text with its top-left at x, y; returns the x after it. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000; // no alpha given means opaque
        if (shadow) glyphs(text, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        glyphs(text, x, y, color);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    /** One glyph per Font.ADVANCE cell; without usable AWT fonts each glyph is a small block. */
    private void glyphs(String text, int x, int y, int color) {
        g.setColor(new Color(color, true));
        int left = x + dx();
        int top = y + dy();
        for (int i = 0, cell = 0; i < text.length(); i += Character.charCount(text.codePointAt(i)), cell++) {
            int codePoint = text.codePointAt(i);
            if (Character.isWhitespace(codePoint)) continue;
            int cx = left + cell * Font.ADVANCE;
            if (awtFont != null) {
                try {
                    g.setFont(awtFont);
                    g.drawString(new String(Character.toChars(codePoint)), cx, top + 7);
                    continue;
                } catch (Throwable noFonts) {
                    awtFont = null;
                }
            }
            g.fillRect(cx, top + 1, Font.ADVANCE - 2, 6);
        }
    }

    /** A blank placeholder: a half-transparent grey 16x16 square (seen on light and dark backgrounds) where the item would be. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) fill(x, y, x + 16, y + 16, 0x80808080);
    }

    /** The stack's name in a dark box beside the pointer, kept inside the window. */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        String name = stack.getHoverName().getString();
        int width = font.width(name) + 6;
        int x = Math.max(0, Math.min(mouseX + 12, guiWidth() - width));
        int y = Math.max(0, Math.min(mouseY - 12, guiHeight() - 12));
        fill(x, y, x + width, y + 12, 0xF0100010);
        drawString(font, name, x + 3, y + 2, 0xFFFFFFFF, false);
    }

    /** A placeholder for the texture: a grey box of the drawn size, labelled with the texture's file name where it fits. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        fill(x, y, x + width, y + height, 0xFF8B8B8B);
        String name = texture.getPath().substring(texture.getPath().lastIndexOf('/') + 1).replace(".png", "");
        Font font = new Font();
        if (height >= 9) drawString(font, font.plainSubstrByWidth(name, width), x, y + (height - 8) / 2, 0xFF202020, false);
    }
}
