/*
 * Draws an animated fire barrier around a square of half-width radius centred on the pose origin.
 * renderWalls sends four vertical walls of flickering quads, each topped by a row of flame
 * tongues, into a vertex consumer the caller supplies. renderRunes separately draws rows of letter
 * glyphs on both faces of each wall through a Font and buffer source. Both walk the same four
 * sides and map a coordinate u in [-radius, radius] along each wall to world x and z, so walls and
 * runes line up. Noise, rise speed, tongue height and rune layout are read from SSClientConfig on
 * every call. The seed fixes a barrier's pattern while gameTime animates it.
 */
package com.zaldator.supreme_sorcerer.client.trial;

import com.zaldator.supreme_sorcerer.config.SSClientConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

public final class RunicFireBarrierVisual {
    /**
     * Each glyph is styled with the font registered under minecraft:alt instead of the default
     * font.
     */
    private static final ResourceLocation ALT_FONT = new ResourceLocation(
        "minecraft", "alt");
    /**
     * Holds one styled Component per letter a to z, built once in the static block and shared by
     * every renderRunes call.
     */
    private static final Component[] GLYPHS = new Component[26];

    static {
        for (int i = 0; i < GLYPHS.length; i++) {
            // 'a' + i gives the letters in order, so index 2 holds "c" and index 25 holds "z"; the
            // style changes only the font.
            GLYPHS[i] = Component.m_237113_(String.valueOf((char)('a' + i)))
                .m_130948_(Style.f_131099_.m_131150_(ALT_FONT));
        }
    }

    /**
     * A wall height for callers that have none of their own; renderWalls and renderRunes take
     * height as a parameter and do not read this field.
     */
    public static final float DEFAULT_HEIGHT = 33f;

    private RunicFireBarrierVisual() {
    }

    /**
     * Splits each of the four walls into a grid of quads and then adds that wall's flame tongues,
     * all into the one consumer. That consumer must take four vertices per quad with the attribute
     * chain that fireVertex and wallPoint write.
     */
    public static void renderWalls(VertexConsumer out,
                                   PoseStack.Pose pose,
                                   float radius,
                                   float wallAlpha,
                                   float gameTime,
                                   long seed,
                                   float height) {
        // The column count follows the radius rounded up, clamped to 8..48: radius 5.2 gives 8,
        // radius 20 gives 20 and radius 100 gives 48.
        int horizontal = Math.max(8, Math.min(48, (int) Math.ceil(radius)));
        // The row count is about one per 2.75 blocks of height, clamped to 6..32: height 33 gives
        // exactly 12 rows, while height 10 gives ceil(3.64) = 4, which is raised to 6.
        int vertical = Math.max(6, Math.min(32, (int) Math.ceil(height / 2.75f)));
        for (int side = 0; side < 4; side++) {
            for (int x = 0; x < horizontal; x++) {
                // u0 of column x + 1 is the same expression as u1 of column x, so neighbouring
                // quads share identical edge values and leave no gaps.
                float u0 = -radius + 2f * radius * x / horizontal;
                float u1 = -radius + 2f * radius * (x + 1) / horizontal;
                for (int y = 0; y < vertical; y++) {
                    // y runs from 0 at the base to height at the top, in the same shared-edge way
                    // as u.
                    float y0 = height * y / vertical;
                    float y1 = height * (y + 1) / vertical;
                    fireQuad(out, pose, side, radius, u0, u1, y0, y1, wallAlpha, gameTime, seed, height);
                }
            }
            // The tongues reuse the column count, so each flame sits over one wall column.
            renderFlameTongues(out, pose, side, radius, horizontal, wallAlpha, gameTime, seed, height);
        }
    }

    /**
     * Emits the corners in the order (u0,y0), (u1,y0), (u1,y1), (u0,y1). Each corner gets its own
     * noise colour and alpha, so the colour blends across the quad.
     */
    private static void fireQuad(VertexConsumer out, PoseStack.Pose pose, int side,
                                 float radius, float u0, float u1, float y0,
                                 float y1, float wallAlpha, float gameTime,
                                 long seed, float height) {
        fireVertex(out, pose, side, radius, u0, y0, wallAlpha, gameTime, seed, height);
        fireVertex(out, pose, side, radius, u1, y0, wallAlpha, gameTime, seed, height);
        fireVertex(out, pose, side, radius, u1, y1, wallAlpha, gameTime, seed, height);
        fireVertex(out, pose, side, radius, u0, y1, wallAlpha, gameTime, seed, height);
    }

    /**
     * Works out one wall vertex: its colour, its alpha and a slight wobble along the wall's
     * outward direction, all from layered sine noise that scrolls upward with time.
     */
    private static void fireVertex(VertexConsumer out, PoseStack.Pose pose,
                                   int side, float radius, float u, float y,
                                   float wallAlpha, float gameTime, long seed,
                                   float height) {
        double scale = SSClientConfig.FIRE_BARRIER_NOISE_SCALE.get();
        double rise = SSClientConfig.FIRE_BARRIER_RISE_SPEED.get();
        // perimeterU unrolls the four walls into one strip so the noise runs on across corners.
        // Side 0 at u = +radius and side 1 at u = -radius both give 2·radius and map to the same
        // corner point.
        double perimeterU = side * radius * 2d + (u + radius);
        // Subtracting gameTime·rise moves a fixed noise phase to larger y as time grows, so flame
        // features climb the wall.
        double flow = y - gameTime * rise;
        // Three sine terms of different frequencies sum to a wave of size at most 1.85. The low
        // byte of the seed shifts the first term, so barriers with different seeds flicker
        // differently.
        double wave = Math.sin(perimeterU * scale + flow * 1.7d + (seed & 255L) * 0.031d)
            + 0.55d * Math.sin(perimeterU * scale * 2.31d - flow * 2.8d + side * 0.7d)
            + 0.30d * Math.cos(perimeterU * 0.16d + flow * 4.2d);
        // energy maps the wave around 0.52: wave 0 gives 0.52, and a wave of ±1.85 gives about
        // 0.98 and 0.06.
        float energy = (float) Math.max(0d, Math.min(1d, 0.52d + wave * 0.25d));
        // heightFade thins the wall at its edges. It is 0.2 at y = 0 and 0.35 at y = height, and
        // it reaches 1 from 0.8 blocks above the base up to 0.65 blocks below the top.
        float heightFade = Math.min(1f, Math.min(y + 0.2f, height - y + 0.35f));
        // Even at energy 0, a vertex keeps 38% of the faded wall alpha.
        float alpha = wallAlpha * heightFade * (0.38f + 0.62f * energy);
        // The colour runs from (190, 22, 2) at energy 0 to (255, 147, 14) at energy 1. Green grows
        // with energy squared, so energy 0.5 gives green 53 and the colour stays reddish.
        int red = 190 + (int) (65f * energy);
        int green = 22 + (int) (125f * energy * energy);
        int blue = 2 + (int) (12f * energy);
        // displacement moves the vertex up to 0.045 blocks off the wall plane; a positive value
        // points away from the centre on every side.
        float displacement = 0.045f * (float) Math.sin(perimeterU * 0.7d + flow * 2d);
        float x;
        float z;
        // Side 0 lies at z = -radius, side 1 at x = +radius, side 2 at z = +radius, and any other
        // value at x = -radius. u is negated on sides 2 and 3, so increasing u walks all four
        // walls in one direction around the square.
        switch (side) {
            case 0 -> { x = u; z = -radius - displacement; }
            case 1 -> { x = radius + displacement; z = u; }
            case 2 -> { x = -u; z = radius + displacement; }
            default -> { x = -radius - displacement; z = -u; }
        }
        // The two values after the colour map the vertex onto 0..1 across the wall's width and
        // height: u = 0 with y = height/2 gives (0.5, 0.5). Alpha is truncated to an int after
        // scaling by 255.
        out.m_252986_(pose.m_252922_(), x, y, z).m_6122_(red, green, blue,
                (int) (255f * alpha))
            .m_7421_((u + radius) / (radius * 2f), y / height)
            .m_86008_(0)
            .m_85969_(15728880)
            .m_252939_(pose.m_252943_(), 0f, 1f, 0f).m_5752_();
    }

    /**
     * Adds one flame per column along the wall top. Its two base corners span the column with
     * partial alpha, and its two upper corners meet near a flickering peak with alpha 0, so
     * blending fades each flame toward its tip.
     */
    private static void renderFlameTongues(VertexConsumer out,
                                           PoseStack.Pose pose,
                                           int side,
                                           float radius,
                                           int cells,
                                           float wallAlpha,
                                           float gameTime,
                                           long seed,
                                           float height) {
        float tongue = SSClientConfig.FIRE_BARRIER_TONGUE_HEIGHT.get().floatValue();
        // A configured tongue height of zero or less skips all flames for this side.
        if (tongue <= 0f) {
            return;
        }
        for (int i = 0; i < cells; i++) {
            float u0 = -radius + 2f * radius * i / cells;
            float u1 = -radius + 2f * radius * (i + 1) / cells;
            float mid = (u0 + u1) * 0.5f;
            // The peak rises between 35% and 100% of tongue above the wall, driven by |sin|: with
            // tongue 2, a sine of 0.5 gives height + 2·(0.35 + 0.325) = height + 1.35. The term
            // seed & 31 adds a fixed offset of 0..31 radians.
            float peak = height + tongue * (0.35f + 0.65f * (float) Math.abs(Math.sin(i * 1.91d + gameTime * 0.07d + (seed & 31L))));
            // The base corners use two orange tones at 45% and 48% of the wall alpha.
            wallPoint(out, pose, side, radius, u0, height, 0xFF4908, wallAlpha * 0.45f);
            wallPoint(out, pose, side, radius, u1, height, 0xFF8A10, wallAlpha * 0.48f);
            // One upper corner sways up to 0.12 blocks along the wall over time while the other
            // stays at the column middle, so the tip is a thin moving sliver and not a single
            // point.
            wallPoint(out, pose, side, radius, mid + 0.12f * (float) Math.sin(gameTime * 0.09d + i), peak, 0xFFD040, 0f);
            wallPoint(out, pose, side, radius, mid, peak, 0xFFD040, 0f);
        }
    }

    /**
     * Uses the same side mapping as fireVertex but with no displacement. The colour comes packed
     * as 0xRRGGBB and the two values after the colour are fixed at zero.
     */
    private static void wallPoint(VertexConsumer out, PoseStack.Pose pose,
                                  int side, float radius, float u, float y,
                                  int color, float alpha) {
        float x;
        float z;
        switch (side) {
            case 0 -> { x = u; z = -radius; }
            case 1 -> { x = radius; z = u; }
            case 2 -> { x = -u; z = radius; }
            default -> { x = -radius; z = -u; }
        }
        out.m_252986_(pose.m_252922_(), x, y, z).m_6122_((color >> 16) & 255,
                (color >> 8) & 255, color & 255, (int) (255f * alpha))
            .m_7421_(0f, 0f).m_86008_(0)
            .m_85969_(15728880)
            .m_252939_(pose.m_252943_(), 0f, 1f, 0f).m_5752_();
    }

    /**
     * Draws a grid of glyphs on both faces of each wall, unless runes are turned off in config.
     * Each glyph and its vertical jitter come from hashing seed, side, row and column, so the
     * layout stays fixed from frame to frame and only the brightness pulses.
     */
    public static void renderRunes(PoseStack pose,
                                   MultiBufferSource buffers,
                                   Font font,
                                   float radius,
                                   float gameTime,
                                   long seed,
                                   float height) {
        if (!SSClientConfig.FIRE_BARRIER_RUNES_ENABLED.get()) {
            return;
        }

        float spacing = SSClientConfig.FIRE_BARRIER_RUNE_SPACING.get().floatValue();
        // A row spacing below 2 blocks is raised to 2.
        double rowSpacing = Math.max(2.0d,
            SSClientConfig.FIRE_BARRIER_RUNE_ROW_SPACING.get().doubleValue());
        // rows is height over row spacing, rounded and clamped to 1..16: height 33 with spacing 4
        // gives round(8.25) = 8.
        int rows = Math.max(1, Math.min(16, (int) Math.round(height / rowSpacing)));
        // columns fit across the wall width 2·radius, clamped to 1..32: radius 10 with spacing 3
        // gives floor(6.67) = 6. A spacing of 0 gives infinity, which the int cast turns into
        // Integer.MAX_VALUE and the clamp then cuts to 32.
        int columns = Math.max(1, Math.min(32, (int) Math.floor((radius * 2f) / spacing)));
        // The size is multiplied by 5 here and divided by 8 in renderGlyphFace, so a configured
        // size of 1 draws at a scale of 0.625.
        float size = SSClientConfig.FIRE_BARRIER_RUNE_SIZE.get().floatValue() * 5f;
        float baseAlpha = SSClientConfig.FIRE_BARRIER_RUNE_OPACITY.get().floatValue();
        // The rows are centred in rows + 1 equal gaps, so no row sits on the base or the top: 8
        // rows in height 33 gives gaps of about 3.67.
        float rowGap = height / (rows + 1f);
        // band is the vertical jitter range, 45% of the gap but at least 0.8 blocks. wrap is that
        // range in thousandths and serves as a modulus.
        float band = Math.max(0.8f, rowGap * 0.45f);
        int wrap = Math.max(1, (int) (band * 1000f));

        for (int side = 0; side < 4; side++) {
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    int hash = hash(seed, side, row, column);
                    // floorMod keeps the index in 0..25 even when the hash is negative.
                    Component glyph = GLYPHS[Math.floorMod(hash, GLYPHS.length)];
                    float u = -radius + (column + 0.5f) * (radius * 2f) / columns;
                    float baseY = (row + 1f) * rowGap;
                    // hash & 1023 gives 0..1023, which is reduced modulo wrap and read as
                    // thousandths. With band 1.0 and wrap 1000, a glyph lands between baseY - 0.5
                    // and baseY + 0.499.
                    float y = baseY - band * 0.5f
                        + (Math.floorMod((hash & 1023), wrap) / 1000f);
                    // pulse swings between 0.1 and 1.0, and each glyph gets its own phase from the
                    // hash, so the glyphs do not brighten together.
                    float pulse = 0.55f + 0.45f * (float) Math.sin(gameTime * 0.045d + hash * 0.017d);
                    int alpha = Math.max(0, Math.min(255,
                        (int) (255f * baseAlpha * pulse)));
                    // The clamped alpha goes into the top byte of a fixed 0xFFF0A0 colour, so an
                    // opacity above 1 cannot spill past 8 bits.
                    int argb = (alpha << 24) | 0xFFF0A0;

                    // Each glyph is drawn twice, just outside and just inside the wall plane, with
                    // opposite turns, so it can be read from both sides.
                    renderGlyphFace(pose, buffers, font, glyph, side, radius, u, y,
                        size, false, argb);
                    renderGlyphFace(pose, buffers, font, glyph, side, radius, u, y,
                        size, true, argb);
                }
            }
        }
    }

    /**
     * Pushes a pose, moves to the glyph's spot on the side, turns it, scales it, draws it centred
     * and pops. The push and pop pair leaves the caller's PoseStack as it found it.
     */
    private static void renderGlyphFace(PoseStack pose,
                                        MultiBufferSource buffers,
                                        Font font,
                                        Component glyph,
                                        int side,
                                        float radius,
                                        float u,
                                        float y,
                                        float size,
                                        boolean reverse,
                                        int color) {
        pose.m_85836_();
        // The 0.035 offset lifts the front face outward and the reverse face inward, so each face
        // sits just off the wall plane instead of in it.
        float offset = reverse ? -0.035f : 0.035f;
        // On every side the reverse turn differs from the front turn by 180 degrees: 0/180,
        // 90/-90, 180/0 and -90/90.
        switch (side) {
            case 0 -> {
                pose.m_252880_(u, y, -radius - offset);
                pose.m_252781_(Axis.f_252436_.m_252977_(reverse ? 180f : 0f));
            }
            case 1 -> {
                pose.m_252880_(radius + offset, y, u);
                pose.m_252781_(Axis.f_252436_.m_252977_(reverse ? -90f : 90f));
            }
            case 2 -> {
                pose.m_252880_(-u, y, radius + offset);
                pose.m_252781_(Axis.f_252436_.m_252977_(reverse ? 0f : 180f));
            }
            default -> {
                pose.m_252880_(-radius - offset, y, -u);
                pose.m_252781_(Axis.f_252436_.m_252977_(reverse ? 90f : -90f));
            }
        }

        float scale = size / 8f;
        // The negative y scale mirrors the y axis for the font's coordinates.
        pose.m_85841_(scale, -scale, scale);
        // Offsetting by minus half of the font's measure of the glyph centres it horizontally on
        // u, just as -9 × 0.5 centres it vertically on y.
        float xOffset = -font.m_92852_(glyph) * 0.5f;
        // 9 is the font's line height
        font.m_272077_(glyph, xOffset, -9 * 0.5f, color,
            false, pose.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL,
            0, 15728880);
        pose.m_85849_();
    }

    // Mixes the seed with the cell coordinates into a stable per-glyph value.
    private static int hash(long seed, int side, int row, int column) {
        // Each coordinate is multiplied by its own odd 64-bit constant before the XOR, so side,
        // row and column change different bits. The shifts and multiply that follow spread the
        // input bits across the word before the low 32 bits are returned. For side, row and column
        // all 0, the value mixed is the seed alone.
        long value = seed
            ^ (side * 0x9E3779B97F4A7C15L)
            ^ (row * 0xC2B2AE3D27D4EB4FL)
            ^ (column * 0x165667B19E3779F9L);
        value ^= value >>> 33;
        value *= 0xFF51AFD7ED558CCDL;
        value ^= value >>> 33;
        return (int) value;
    }

    private static void flatQuad(VertexConsumer out, PoseStack.Pose pose,
                                 int color, float alpha, float... xyz) {
        for (int i = 0; i < 4; i++) {
            out.m_252986_(pose.m_252922_(), xyz[i * 3], xyz[i * 3 + 1],
                    xyz[i * 3 + 2])
                .m_6122_((color >> 16) & 255, (color >> 8) & 255, color & 255,
                    (int) (255f * alpha))
                .m_7421_(i == 1 || i == 2 ? 1f : 0f, i >= 2 ? 1f : 0f)
                .m_86008_(0)
                .m_85969_(15728880)
                .m_252939_(pose.m_252943_(), 0f, 1f, 0f).m_5752_();
        }
    }
}
