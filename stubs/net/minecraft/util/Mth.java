// Plain stand-in for Minecraft's Mth: the game's small maths helpers (table sine, clamps, lerps, angle wrapping).
package net.minecraft.util;

public final class Mth {
    public static final float f_144830_ = (float) Math.PI;
    public static final float f_144831_ = (float) Math.PI / 2F;
    public static final float f_144832_ = (float) Math.PI * 2F;
    public static final float f_13994_ = (float) Math.sqrt(2.0);
    public static final float f_144833_ = 0.017453292F;
    public static final float f_144834_ = 57.295776F;
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
    }

    private Mth() {}

    public static float m_14031_(float a) { return SIN[(int) (a * 10430.378F) & 65535]; }
    public static float m_14089_(float a) { return SIN[(int) (a * 10430.378F + 16384.0F) & 65535]; }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

    public static int m_14143_(float v) { int i = (int) v; return v < i ? i - 1 : i; }
    public static int m_14107_(double v) { int i = (int) v; return v < i ? i - 1 : i; }
    public static long m_14134_(double v) { long i = (long) v; return v < i ? i - 1L : i; }
    public static int m_14167_(float v) { int i = (int) v; return v > i ? i + 1 : i; }
    public static int m_14165_(double v) { int i = (int) v; return v > i ? i + 1 : i; }
    public static float m_14154_(float v) { return Math.abs(v); }
    public static int m_14040_(int v) { return Math.abs(v); }

    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long m_14053_(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int clamp(int v, int min, int max) { return m_14045_(v, min, max); }
    public static float clamp(float v, float min, float max) { return m_14036_(v, min, max); }
    public static double clamp(double v, double min, double max) { return m_14008_(v, min, max); }

    public static double m_14085_(double a, double b, double t) {
        if (t < 0.0) return a;
        return t > 1.0 ? b : m_14139_(t, a, b);
    }
    public static float m_144920_(float a, float b, float t) {
        if (t < 0.0F) return a;
        return t > 1.0F ? b : m_14179_(t, a, b);
    }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    public static double m_14112_(double v, double a, double b) { return (v - a) / (b - a); }
    public static float m_184655_(float v, float a, float b) { return (v - a) / (b - a); }

    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }
    public static int m_14098_(int deg) {
        int i = deg % 360;
        if (i >= 180) i -= 360;
        if (i < -180) i += 360;
        return i;
    }
    public static float m_14118_(float a, float b) { return m_14177_(b - a); }
    public static float m_14145_(float a, float b) { return Math.abs(m_14118_(a, b)); }
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
    public static float rotLerp(float t, float a, float b) { return m_14189_(t, a, b); }
    public static float m_14094_(float from, float to, float maxStep) {
        float diff = m_14118_(from, to);
        return from + m_14036_(diff, -maxStep, maxStep);
    }
    public static float m_14121_(float from, float to, float step) {
        step = Math.abs(step);
        return from < to ? m_14036_(from + step, from, to) : m_14036_(from - step, to, from);
    }
    public static float m_14148_(float from, float to, float step) {
        float diff = m_14118_(from, to);
        return m_14121_(from, from + diff, step);
    }

    public static boolean m_14033_(float a, float b) { return Math.abs(b - a) < 1.0E-5F; }
    public static boolean m_14082_(double a, double b) { return Math.abs(b - a) < 1.0E-5F; }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static float m_144952_(float v) { return v * v; }
    public static double m_144952_(double v) { return v * v; }
    public static int m_144944_(int v) { return v * v; }
    public static float m_14187_(float v) { return v - m_14143_(v); }
    public static double m_14185_(double v) { return v - m_14134_(v); }
    public static int m_14205_(double v) { return v == 0.0 ? 0 : v > 0.0 ? 1 : -1; }
    public static double m_184645_(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }

    public static int m_216271_(RandomSource random, int min, int max) { return min >= max ? min : random.m_188503_(max - min + 1) + min; }
    public static float m_216283_(RandomSource random, float min, float max) { return min >= max ? min : random.m_188501_() * (max - min) + min; }
    public static double m_216263_(RandomSource random, double min, double max) { return min >= max ? min : random.m_188500_() * (max - min) + min; }

    public static int m_14159_(int r, int g, int b) { return (r << 16) | (g << 8) | b; }
    public static int m_14169_(float hue, float saturation, float value) {
        int h = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) h;
        float p = value * (1.0F - saturation), q = value * (1.0F - f * saturation), t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        switch (h) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        return m_14159_(m_14045_((int) (r * 255.0F), 0, 255), m_14045_((int) (g * 255.0F), 0, 255), m_14045_((int) (b * 255.0F), 0, 255));
    }
}
