/*
 * Draws a timed full-screen title card. trigger stores a start time and a duration in two static
 * fields, and these are shared by every method. renderAfterGui runs once per frame after the rest
 * of the GUI and calls render. render turns the elapsed time into a black backdrop and a staged
 * reveal of three lines, and calls clear itself once the time runs out. Because the state is
 * static, only one card exists at a time, and calling trigger again restarts it.
 */
package com.zaldator.supreme_sorcerer.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Full-screen title card: fades the screen to black, then reveals three
 *  glowing lines letter by letter and fades out when the duration ends. */
@Mod.EventBusSubscriber(modid = "supreme_sorcerer", value = Dist.CLIENT)
public final class SupremeTitleOverlay implements IGuiOverlay {
    public static final SupremeTitleOverlay INSTANCE = new SupremeTitleOverlay();
    /**
     * Start time in milliseconds; render divides the elapsed difference by 1000 to get seconds,
     * and it only reads this while durationTicks is non-zero.
     */
    private static long startedAt;
    private static int durationTicks;

    private SupremeTitleOverlay() {
    }

    public static void trigger(int ticks) {
        startedAt = Util.m_137550_();
        // Kept at least 1 because 0 is the idle value that render and renderAfterGui check;
        // trigger(0) still shows for one tick.
        durationTicks = Math.max(1, ticks);
    }

    public static void clear() {
        startedAt = 0L;
        durationTicks = 0;
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics g, float partialTick, int w, int h) {
        if (durationTicks == 0) return;
        float t = (Util.m_137550_() - startedAt) / 1000.0F;
        // Ticks count at 20 per second, so trigger(100) lasts 5 s; at t = 4.2 there are 0.8 s
        // remaining.
        float remaining = durationTicks / 20.0F - t;
        if (remaining <= 0.0F) {
            clear();
            return;
        }
        float fade = Mth.m_14036_(remaining, 0.0F, 1.0F);
        // The backdrop fades in over the first second and out over the last, taking the smaller of
        // the two; with t = 0.5 and 3 s left, alpha is 127.
        int black = (int) (255.0F * Math.min(Mth.m_14036_(t, 0.0F, 1.0F), fade));
        if (black > 0) g.m_280509_(0, 0, w, h, black << 24);
        // Text starts one second in: the title reveals over 1.1 s, the middle line starts at 1.35
        // s and the last line at 2.05 s, each taking 1.1 s.
        float time = t - 1.0F;
        if (time <= 0.0F) return;
        Font font = Minecraft.m_91087_().f_91062_;
        // Layout shrinks only on screens smaller than 420x240 GUI units; a width of 336 gives a
        // scale of 0.8.
        float fit = Math.min(1.0F, Math.min(w / 420.0F, h / 240.0F));
        float land = time - 1.35F;
        line(g, font, "The Supreme Sorcerer",
                w / 2.0F, h / 2.0F - 43.0F * fit, fit, 5.0F * fit, time / 1.1F, fade, time, w);
        if (land >= 0.0F) {
            line(g, font, "Kiryu Mitsuba",
                    w / 2.0F, h / 2.0F, 2.0F * fit, 5.0F * fit, land / 1.1F, fade, time, w);
        }
        line(g, font, "Apostle Of Element",
                w / 2.0F, h / 2.0F + 43.0F * fit, 0.85F * fit, 4.0F * fit,
                (time - 2.05F) / 1.1F, fade, time, w);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void renderAfterGui(RenderGuiEvent.Post event) {
        if (durationTicks == 0) return;
        Window window = Minecraft.m_91087_().m_91268_();
        // render ignores its ForgeGui argument, so null is passed.
        INSTANCE.render(null, event.getGuiGraphics(), event.getPartialTick(),
                window.m_85445_(), window.m_85446_());
    }

    private static void line(GuiGraphics g, Font font, String text, float cx, float y, float scale,
            float spacing, float reveal, float alpha, float time, int screenWidth) {
        reveal = Mth.m_14036_(reveal, 0.0F, 1.0F);
        if (reveal <= 0.0F) return;
        // Width is the glyph widths plus one gap between each pair of letters; if this exceeds the
        // screen minus a 10 px margin on each side, scale, spacing and width shrink by the same
        // ratio.
        float width = font.m_92895_(text) * scale + (text.length() - 1) * spacing;
        float fit = Math.min(1.0F, (screenWidth - 20.0F) / width);
        scale *= fit;
        spacing *= fit;
        width *= fit;
        // Swings between 0.7 and 1.3 with a 2.4 s period and drives the alpha of the band behind
        // the text.
        float pulse = 1.0F + 0.30F * (float) Math.sin(time * Math.PI * 2.0 / 2.4);
        int glow = (int) (32.0F * alpha * reveal * pulse);
        int left = (int) (cx - width / 2.0F - 8.0F);
        int right = (int) (cx + width / 2.0F + 8.0F);
        // The two gradients span 13 px above and 13 px below y, running from zero alpha at the
        // outer edges to the glow alpha at the baseline.
        g.m_280024_(left, (int) y - 13, right, (int) y, 0x6B241C, (glow << 24) | 0x6B241C);
        g.m_280024_(left, (int) y, right, (int) y + 13, (glow << 24) | 0x80601F, 0x80601F);
        float x = cx - width / 2.0F;
        for (int i = 0; i < text.length(); i++) {
            String glyph = text.substring(i, i + 1);
            // Each letter fades in over its own slice of reveal; with 20 letters and reveal 0.5,
            // letter 9 is fully shown and letter 10 is not yet visible.
            int glyphAlpha = (int) (255.0F * alpha * Mth.m_14036_(reveal * text.length() - i, 0.0F, 1.0F));
            float phase = (i / (float) Math.max(1, text.length() - 1) + time * 0.15F) % 1.0F;
            // The triangle 1-|2p-1| gives the first colour at phase 0 or 1 and the second at phase
            // 0.5, so the colours drift along the string.
            int rgb = blend(0x95702C, 0x751B29, 1.0F - Math.abs(phase * 2.0F - 1.0F));
            float sweep = (time / 2.4F) % 1.0F;
            // A highlight sweeps across every 2.4 s, lighting letters within 0.14 of its position
            // by up to 60%.
            float shine = Math.max(0.0F, 1.0F - Math.abs(i / (float) Math.max(1, text.length() - 1)
                    - sweep) / 0.14F);
            rgb = blend(rgb, 0xB28A48, shine * 0.60F);
            // Faint letters are skipped, but x still advances, so later letters keep their places.
            if (glyphAlpha >= 10) {
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(x, y - 4.0F * scale, 0.0F);
                g.m_280168_().m_85841_(scale, scale, 1.0F);
                // Four one-pixel offsets draw a dark outline at 90% of the letter alpha (never
                // below 10), and then the coloured letter is drawn on top.
                int outline = (Math.max(10, (int) (glyphAlpha * 0.90F)) << 24) | 0x210D12;
                g.m_280056_(font, glyph, -1, 0, outline, false);
                g.m_280056_(font, glyph, 1, 0, outline, false);
                g.m_280056_(font, glyph, 0, -1, outline, false);
                g.m_280056_(font, glyph, 0, 1, outline, false);
                g.m_280056_(font, glyph, 0, 0, (glyphAlpha << 24) | rgb, false);
                g.m_280168_().m_85849_();
            }
            x += font.m_92895_(glyph) * scale + spacing;
        }
    }

    /**
     * Linear blend of each 8-bit RGB channel with alpha dropped, so callers OR their alpha in
     * afterwards; red 0x95 to 0x75 at t = 0.5 gives 0x85.
     */
    private static int blend(int from, int to, float t) {
        return ((int) (((from >> 16) & 0xFF) * (1.0F - t) + ((to >> 16) & 0xFF) * t) << 16)
                | ((int) (((from >> 8) & 0xFF) * (1.0F - t) + ((to >> 8) & 0xFF) * t) << 8)
                | (int) ((from & 0xFF) * (1.0F - t) + (to & 0xFF) * t);
    }
}
