/*
 * Computes, on the CPU, a disc-shaped lathe of 13 rings by 96 segments into a flat array. Each
 * vertex holds a local position plus a fire weight and a noise value, which CrimsonEffects.surface
 * turns into colour and alpha. The vortex flag switches between a flattened, strongly rippled dish
 * and a taller dome with a bright band near the rim.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

/** CPU lathe mesh shared by the crimson surfaces. */
public final class CrimsonMesh {
    public static final int SEGMENTS = 96, RINGS = 13, STRIDE = 5;
    public static final int SIZE = SEGMENTS * RINGS * STRIDE;
    /**
     * Ring radii as fractions of radius, packed closer together towards the rim; values past 1 lie
     * where the dome height is clamped to zero, extending a flat brim.
     */
    private static final double[] RADII = {0, 0.25, 0.43, 0.55, 0.64, 0.73, 0.81, 0.88, 0.94, 0.985, 1.025, 1.075, 1.14};
    private static final double[] COS = new double[SEGMENTS], SIN = new double[SEGMENTS];

    static { for (int i = 0; i < SEGMENTS; i++) { double a = i * Math.PI * 2.0 / SEGMENTS; COS[i] = Math.cos(a); SIN[i] = Math.sin(a); } }

    private CrimsonMesh() {}

    /** Fill {x,y,z,fire,noise} for every lathe vertex. */
    public static void fill(double[] points, double radius, float time, boolean vortex) {
        double t = time * 0.035;
        for (int ring = 0; ring < RINGS; ring++) for (int i = 0; i < SEGMENTS; i++) {
            double f = RADII[ring], a = i * Math.PI * 2.0 / SEGMENTS;
            double twist = a - t + f * 3.7;
            double noise = 0.50 + 0.24 * Math.sin(twist * 9.0 + Math.sin(a * 5.0 + t * 1.7) * 1.7)
                + 0.16 * Math.sin(twist * 21.0 + t * 2.6 - f * 12.0)
                + 0.10 * Math.cos(a * 37.0 - t * 4.1 + f * 27.0);
            noise = Math.max(0.0, Math.min(1.0, noise));
            double ripple = (vortex ? 0.052 : 0.009) * Math.sin(a * 11.0 - t * 3.0 + f * 8.0)
                + (vortex ? 0.025 : 0.004) * Math.cos(a * 23.0 + t * 2.0 - f * 11.0);
            // Ripple is scaled by min(1, 2f), so rings near the centre stay round and the centre
            // ring collapses to a point.
            double r = radius * f * (1.0 + ripple * Math.min(1.0, f * 2.0));
            double z = radius * (Math.sqrt(Math.max(0.0, 1.0 - f * f)) * (vortex ? 0.36 : 1.0)
                + (vortex ? 0.065 : 0.012) * (noise - 0.5) * f);
            // Fire ramps in from f 0.43 to 0.71 and out from 0.98 to 1.14, e.g. f 0.55 gives about
            // 0.43. The non-vortex shell is then scaled by a bump that is 1 around f 0.985 and
            // sinks toward 0.45 elsewhere.
            double envelope = Math.max(0.0, Math.min(1.0, (f - 0.43) / 0.28))
                * Math.max(0.0, Math.min(1.0, (1.14 - f) / 0.16));
            if (!vortex) envelope *= 0.45 + 0.55 * Math.exp(-Math.pow((f - 0.985) / 0.075, 2.0));
            int k = (ring * SEGMENTS + i) * STRIDE;
            points[k] = COS[i] * r; points[k + 1] = SIN[i] * r; points[k + 2] = z;
            points[k + 3] = envelope * (0.38 + 0.62 * noise); points[k + 4] = noise;
        }
    }
}
