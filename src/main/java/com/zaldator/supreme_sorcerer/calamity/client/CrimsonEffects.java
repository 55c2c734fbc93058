/*
 * Builds the crimson vortex and ward visuals as quads in a plane facing the viewer. Each public
 * method derives a unit normal from view and builds a perpendicular basis with EffectGeometry.axis
 * and m_82537_. It then maps local coordinates into that basis around a centre. surface turns the
 * CrimsonMesh lathe into a quad grid, coloured either as the dark body or as the fire skin.
 * vortexFire and shieldRim then add flame sheets, embers and rim bands on top. Every shape is
 * written as four-vertex groups, so the consumer must accept quads.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

import com.zaldator.supreme_sorcerer.calamity.BattleRules;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

/** World-space lathe surfaces built from the shared crimson mesh. */
public final class CrimsonEffects {
    /**
     * Per-thread scratch buffer of CrimsonMesh.SIZE doubles; surface refills it on every call, so
     * its contents only hold until the next surface call on the same thread.
     */
    private static final ThreadLocal<double[]> POINTS = ThreadLocal.withInitial(() -> new double[CrimsonMesh.SIZE]);

    private CrimsonEffects() {}

    private static Vec3 normal(Vec3 view) {
        // A view vector whose m_82556_ is under 1.0E-4 gives no usable direction, so the fixed +Z
        // normal keeps the basis defined.
        return view.m_82556_() < 1.0E-4 ? new Vec3(0.0, 0.0, 1.0) : view.m_82541_();
    }

    private static void vertex(VertexConsumer out, PoseStack pose, Vec3 c, Vec3 u, Vec3 v, Vec3 n,
                               double x, double y, double z, float r, float g, float b, float a) {
        // Places local (x, y, z) at c + u*x + v*y + n*z, so x and y lie in the viewer-facing plane
        // and z is the offset along the normal; alpha is clamped to [0, 1] because callers
        // multiply opacities freely.
        out.m_252986_(pose.m_85850_().m_252922_(),
                (float) (c.f_82479_ + u.f_82479_ * x + v.f_82479_ * y + n.f_82479_ * z),
                (float) (c.f_82480_ + u.f_82480_ * x + v.f_82480_ * y + n.f_82480_ * z),
                (float) (c.f_82481_ + u.f_82481_ * x + v.f_82481_ * y + n.f_82481_ * z))
            .m_85950_(r, g, b, Math.max(0.0F, Math.min(1.0F, a))).m_5752_();
    }

    /**
     * Dark crimson vortex body, oriented towards the viewer and scaled and
     * faded by its age.
     */
    public static void vortexBody(VertexConsumer out, PoseStack pose, Vec3 view, float time, float age) {
        // Radius is 6 times BattleRules.vortexScale(age), e.g. 6 when the scale is 1; body mode
        // colours the mesh as the dark field rather than as fire.
        surface(out, pose, Vec3.f_82478_, view, 6.0 * BattleRules.vortexScale(age), time,
            true, true, BattleRules.vortexOpacity(age));
    }

    /**
     * Fire wrapped around the same body plus, when detailed, sparse embers
     * escaping its surface.
     */
    public static void vortexFire(VertexConsumer out, PoseStack pose, Vec3 view, float time,
                                  float age, boolean detailed) {
        double radius = 6.0 * BattleRules.vortexScale(age);
        float opacity = BattleRules.vortexOpacity(age);
        // Same mesh, radius and time as vortexBody but in fire colours; surface pushes this skin
        // 0.018 further along the normal so it does not share depth with the body.
        surface(out, pose, Vec3.f_82478_, view, radius, time,
            true, false, opacity);
        Vec3 n = normal(view);
        Vec3 u = EffectGeometry.axis(n), v = n.m_82537_(u);
        int arms = detailed ? 18 : 12;
        // Flame sheets wrapping the vortex body in two counter-rotating
        // layers; age only scales their opacity.
        for (int arm = 0; arm < arms; arm++) {
            double offset = arm * Math.PI * 2.0 / arms;
            for (int layer = 0; layer < 2; layer++) {
                Vec3 previous = null;
                for (int j = 0; j <= 12; j++) {
                    double f = j / 12.0;
                    // Layer 0 turns forward at 0.035 per time unit and sweeps 1.22 rad along its
                    // length, while layer 1 turns back at 0.023 and sweeps -1.05 rad, so the two
                    // spiral against each other.
                    double angle = offset + time * (layer == 0 ? 0.035 : -0.023)
                        + f * (layer == 0 ? 1.22 : -1.05);
                    // Each sheet runs outward from 0.60 to 1.06 of the radius as f goes from 0 to
                    // 1, with a 2.5% wobble; with radius 6 the first point is about 3.6 out and
                    // the last about 6.4.
                    double r = radius * (0.60 + f * 0.46
                        + 0.025 * Math.sin(time * 0.11 + arm + f * 9.0));
                    Vec3 p = u.m_82490_(Math.cos(angle) * r).m_82549_(v.m_82490_(Math.sin(angle) * r))
                        .m_82549_(n.m_82490_(radius * (0.20 * Math.sin(f * Math.PI)
                            + 0.04 * Math.sin(arm + time * 0.05))));
                    // Twelve segments per sheet: the first of the 13 points only seeds previous,
                    // and each later point closes a ribbon from previous to p.
                    if (previous != null) {
                        Vec3 side = u.m_82490_(Math.cos(angle)).m_82549_(v.m_82490_(Math.sin(angle)));
                        // Width is widest near mid-sheet but stays non-zero at both ends: the sine
                        // factor is about 0.09 at f = 0 and again about 0.09 at f = 1; side is the
                        // radial direction, so sheets widen within the plane.
                        double width = radius * (layer == 0 ? 0.040 : 0.018)
                            * Math.sin(Math.PI * (f + 0.03) / 1.06);
                        EffectGeometry.ribbon(out, pose, previous, p, side, width, width * 0.85,
                            1.0F, layer == 0 ? 0.015F : 0.08F, layer == 0 ? 0.095F : 0.24F,
                            opacity * 0.50F, opacity * 0.55F);
                    }
                    previous = p;
                }
            }
        }
        if (detailed) for (int i = 0; i < 16; i++) {
            // Steps of 2.4 rad scatter the 16 embers around the circle without lining them up;
            // each sits just outside the body at about 1.07 of the radius and trails a tangent
            // beam 0.11 of the radius long.
            double a = i * 2.4 + time * 0.06;
            double r = radius * (1.07 + 0.045 * Math.sin(time * 0.10 + i));
            Vec3 p = u.m_82490_(Math.cos(a) * r).m_82549_(v.m_82490_(Math.sin(a) * r));
            Vec3 tail = u.m_82490_(-Math.sin(a) * radius * 0.11).m_82549_(v.m_82490_(Math.cos(a) * radius * 0.11));
            EffectGeometry.beam(out, pose, p, p.m_82549_(tail), 0.035,
                1.0F, 0.17F, 0.32F, opacity * 0.70F);
        }
    }

    /** Viewer-oriented ward shell with bright concentric rims. */
    public static void shieldRim(VertexConsumer out, PoseStack pose, Vec3 c, Vec3 view,
                                 double radius, float time, float opacity) {
        surface(out, pose, c, view, radius, time, false, false, opacity);
        Vec3 n = normal(view), u = EffectGeometry.axis(n), v = n.m_82537_(u);
        // When view is shorter than radius (its m_82556_ below radius squared) every rim drops to
        // 18% alpha.
        float inside = view.m_82556_() < radius * radius ? 0.18F : 1.0F;
        // Concentric bright seams are generated in the plane facing the
        // viewer instead of from a fixed world axis.
        for (int layer = 0; layer < 3; layer++) {
            // Three bands just outside the shell: with radius 10, layer 0 spans 9.87 to 10.18,
            // layer 1 spans 10.16 to 10.40 and layer 2 spans 10.38 to 10.62.
            double outer = radius * (1.018 + layer * 0.022), inner = outer - radius * (layer == 0 ? 0.031 : 0.024);
            float alpha = opacity * inside * (layer == 0 ? 0.94F : layer == 1 ? 0.30F : 0.12F);
            for (int i = 0; i < 96; i++) {
                // 96 steps of pi/48 rad close the full circle; the four corners go outer a, outer
                // b, inner b, inner a so each quad is wound consistently.
                double a = i * Math.PI / 48.0, b = (i + 1) * Math.PI / 48.0;
                for (int k = 0; k < 4; k++) {
                    double angle = k == 0 || k == 3 ? a : b;
                    double r = k < 2 ? outer : inner;
                    vertex(out, pose, c, u, v, n, Math.cos(angle) * r, Math.sin(angle) * r, 0.0,
                        1.0F, 0.025F, 0.13F, alpha);
                }
            }
        }
    }

    private static void surface(VertexConsumer out, PoseStack pose, Vec3 c, Vec3 view, double radius,
                                float time, boolean vortex, boolean body, float opacity) {
        Vec3 n = normal(view), u = EffectGeometry.axis(n), v = n.m_82537_(u);
        // Within 0.8 of the radius (0.64 of its square) the whole surface fades to 20% for the
        // vortex or 18% for the shell.
        if (view.m_82556_() < radius * radius * 0.64) opacity *= vortex ? 0.20F : 0.18F;
        double[] p = POINTS.get();
        CrimsonMesh.fill(p, radius, time, vortex);
        int sides = CrimsonMesh.SEGMENTS, stride = CrimsonMesh.STRIDE;
        // Quads join ring j to ring j+1, and the segment index wraps with modulo so the last
        // column links back to column 0.
        for (int j = 0; j < CrimsonMesh.RINGS - 1; j++) for (int i = 0; i < sides; i++) {
            for (int corner = 0; corner < 4; corner++) {
                int ring = corner < 2 ? j : j + 1, segment = corner == 0 || corner == 3 ? i : (i + 1) % sides;
                // Matches the ring-major layout written by CrimsonMesh.fill, with STRIDE doubles
                // per vertex.
                int k = (ring * sides + segment) * stride;
                float fire = (float) p[k + 3], noise = (float) p[k + 4], r, g, b, alpha;
                if (body) {
                    // Broad dark crimson field with warm red fire bands,
                    // fading out towards the rim.
                    double radial = Math.hypot(p[k], p[k + 1]) / Math.max(0.001, radius);
                    // Opacity falls linearly near the rim: radial 0.82 or less reaches the 0.96
                    // cap, 0.9 gives 0.704, and 1.12 or more gives 0; Math.max(0.001, radius)
                    // guards against a zero radius.
                    alpha = (float) Math.max(0.0, Math.min(0.96, (1.12 - radial) * 3.2));
                    r = 0.014F + fire * 0.34F;
                    g = 0.002F;
                    b = 0.012F + fire * 0.075F;
                } else {
                    // Fire-skin alpha follows the mesh's fire value, which is zero on rings at or
                    // inside 0.43 of the radius, so only the outer band shows.
                    alpha = fire * (vortex ? 0.92F : 0.68F);
                    r = 1.0F;
                    g = 0.008F + noise * 0.026F;
                    b = 0.080F + noise * 0.120F;
                }
                vertex(out, pose, c, u, v, n, p[k], p[k + 1], p[k + 2] + (body ? 0.0 : 0.018), r, g, b, alpha * opacity);
            }
        }
    }
}
