// Plain stand-in for Minecraft's GuiGraphics: records each fill, gradient, blit and string drawn (with its place through the pose) instead of drawing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector4f;

/**
 * A gradient's second colour and a blit's UV and texture size are dropped, and a fill with
 * reversed corners is recorded with a negative width where the game swaps the corners.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<DrawCall> calls = new ArrayList<>();

    public GuiGraphics() {}

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        record("fill", null, null, x1, y1, x2 - x1, y2 - y1, color);
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        record("gradient", null, null, x1, y1, x2 - x1, y2 - y1, colorFrom);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        record("blit", texture, null, x, y, width, height, 0xFFFFFFFF);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        record("string", null, text, x, y, font.m_92895_(text), font.f_92710_, color);
        return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        m_280056_(font, s, x - font.m_92895_(s) / 2, y, color, true);
    }

    private void record(String kind, ResourceLocation texture, String text, float x, float y, float w, float h, int color) {
        Vector4f at = pose.m_85850_().m_252922_().transform(new Vector4f(x, y, 0.0F, 1.0F));
        calls.add(new DrawCall(kind, texture, text, at.x(), at.y(), w, h, color));
    }

    // Host-facing readings.
    /** One recorded GUI draw: kind is "fill", "gradient", "blit" or "string"; x, y are screen coordinates after the pose. */
    public record DrawCall(String kind, ResourceLocation texture, String text, float x, float y, float width, float height, int color) {}

    public List<DrawCall> calls() { return List.copyOf(calls); }

    public int count(String kind) {
        return (int) calls.stream().filter(c -> c.kind().equals(kind)).count();
    }

    public List<String> strings() {
        return calls.stream().filter(c -> c.text() != null).map(DrawCall::text).toList();
    }

    public void reset() { calls.clear(); }
}
