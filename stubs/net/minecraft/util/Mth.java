// Plain stand-in for Minecraft's Mth: the game's small maths helpers (table sine, clamps, lerps, angle wrapping).
package net.minecraft.util;

public final class Mth {
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
    }

    private Mth() {}

    public static float m_14031_(float a) { return SIN[(int) (a * 10430.378F) & 65535]; }
    public static float m_14089_(float a) { return SIN[(int) (a * 10430.378F + 16384.0F) & 65535]; }

    public static int m_14143_(float v) { int i = (int) v; return v < i ? i - 1 : i; }
    public static int m_14107_(double v) { int i = (int) v; return v < i ? i - 1 : i; }

    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int clamp(int v, int min, int max) { return m_14045_(v, min, max); }
    public static float clamp(float v, float min, float max) { return m_14036_(v, min, max); }

    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }

    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    public static float m_14118_(float a, float b) { return m_14177_(b - a); }
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
    public static float rotLerp(float t, float a, float b) { return m_14189_(t, a, b); }

    public static boolean m_14082_(double a, double b) { return Math.abs(b - a) < 1.0E-5F; }
    /**
     * Uses the exact Math.atan2, whereas Minecraft's version is a table-based approximation, so
     * results can differ slightly.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static float m_144952_(float v) { return v * v; }
    public static double m_144952_(double v) { return v * v; }
}
