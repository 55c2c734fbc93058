// Plain stand-in for Minecraft's Font: text widths from per-character advances of the default font, and world text drawn as one quad per glyph.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Text is measured and drawn from a fixed advance table rather than loaded font data, and each
 * glyph quad spans the whole atlas (UV 0 to 1) rather than that glyph's cell.
 */
public class Font {
    private static final ResourceLocation FONT_ATLAS = new ResourceLocation("minecraft", "textures/font/ascii.png");
    public final int f_92710_ = 9;

    /** Advance of one character in the default font, in GUI pixels (glyph width plus one pixel of spacing). */
    private int advance(int codePoint) {
        switch (codePoint) {
            case ' ': return 4;
            case '!': case '\'': case ',': case '.': case ':': case ';': case 'i': case '|': return 2;
            case '`': case 'l': return 3;
            case 'I': case 't': case '[': case ']': return 4;
            case '"': case '(': case ')': case '*': case '<': case '>': case 'f': case 'k': case '{': case '}': return 5;
            case '@': case '~': return 7;
            default: return 6;
        }
    }

    /**
     * Formatting codes such as § followed by a letter are measured here as ordinary characters,
     * whereas the game's width skips them.
     */
    public int m_92895_(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            width += advance(cp);
            i += Character.charCount(cp);
        }
        return width;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public int width(Component text) {
        return m_92852_(text);
    }

    /** drawInBatch: one textured quad per visible glyph (two with the shadow), plus a background quad when its colour is set. */
    public int m_272077_(Component text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
            MultiBufferSource buffers, DisplayMode displayMode, int backgroundColor, int packedLight) {
        return drawInBatch(text.getString(), x, y, color, dropShadow, matrix, buffers, displayMode, backgroundColor, packedLight);
    }

    int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
            MultiBufferSource buffers, DisplayMode displayMode, int backgroundColor, int packedLight) {
        // POLYGON_OFFSET gets the same render type as NORMAL here, while the game gives it its
        // own.
        VertexConsumer consumer = buffers.m_6299_(displayMode == DisplayMode.SEE_THROUGH
                ? RenderType.m_181444_(FONT_ATLAS) : RenderType.m_110497_(FONT_ATLAS));
        int a = color >>> 24 == 0 ? 255 : color >>> 24;
        int r = color >> 16 & 0xFF, g = color >> 8 & 0xFF, b = color & 0xFF;
        float cursor = x;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            int adv = advance(cp);
            if (!Character.isWhitespace(cp)) {
                if (dropShadow) quad(consumer, matrix, cursor + 1, y + 1, adv - 1, r / 4, g / 4, b / 4, a, packedLight);
                quad(consumer, matrix, cursor, y, adv - 1, r, g, b, a, packedLight);
            }
            cursor += adv;
        }
        if (backgroundColor != 0) {
            quad(consumer, matrix, x - 1, y - 1, cursor - x + 1, backgroundColor >> 16 & 0xFF, backgroundColor >> 8 & 0xFF,
                    backgroundColor & 0xFF, backgroundColor >>> 24, packedLight);
        }
        return (int) cursor + (dropShadow ? 1 : 0);
    }

    private void quad(VertexConsumer consumer, Matrix4f matrix, float x, float y, float w, int r, int g, int b, int a, int light) {
        float h = 8.0F;
        consumer.m_252986_(matrix, x, y, 0.0F).m_6122_(r, g, b, a).m_7421_(0.0F, 0.0F).m_85969_(light).m_5752_();
        consumer.m_252986_(matrix, x, y + h, 0.0F).m_6122_(r, g, b, a).m_7421_(0.0F, 1.0F).m_85969_(light).m_5752_();
        consumer.m_252986_(matrix, x + w, y + h, 0.0F).m_6122_(r, g, b, a).m_7421_(1.0F, 1.0F).m_85969_(light).m_5752_();
        consumer.m_252986_(matrix, x + w, y, 0.0F).m_6122_(r, g, b, a).m_7421_(1.0F, 0.0F).m_85969_(light).m_5752_();
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
