/*
 * Emits procedural effect shapes as coloured quads through a VertexConsumer, each vertex passed
 * through the matrix taken from pose. ribbon is the shared primitive: beam and trail build on it
 * here, and CrimsonEffects uses it for flame sheets. arc and flame write their own vertices
 * through the same private vertex helper. axis supplies a perpendicular direction for building
 * local bases, with a fixed fallback. flame reuses a per-thread buffer that FlameMesh fills with
 * local coordinates and this class rewrites in place into world positions.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

/** Procedural geometry helpers shared by all effect families. */
public final class EffectGeometry {
    private static final double TAU = Math.PI * 2.0;
    public static final Vec3 UP = new Vec3(0.0, 1.0, 0.0);
    /**
     * Holds 168 doubles; flame reads (sections+1)*sides*3 of them, so the counts FlameMesh returns
     * must fit within that size.
     */
    private static final ThreadLocal<double[]> FLAME_POINTS = ThreadLocal.withInitial(() -> new double[14 * 4 * 3]);

    private EffectGeometry() {}

    public static Vec3 axis(Vec3 forward) {
        // Uses m_82537_ of forward with UP; when the result's m_82556_ is under 1.0E-3 the fixed
        // +X vector is returned instead, so callers still get a usable axis.
        Vec3 u = forward.m_82537_(UP);
        return u.m_82556_() < 1.0E-3 ? new Vec3(1.0, 0.0, 0.0) : u.m_82541_();
    }

    private static void vertex(VertexConsumer out, PoseStack pose, Vec3 p,
                               float r, float g, float b, float a) {
        vertex(out, pose, p.f_82479_, p.f_82480_, p.f_82481_, r, g, b, a);
    }

    private static void vertex(VertexConsumer out, PoseStack pose, double x, double y, double z,
                               float r, float g, float b, float a) {
        // Alpha is clamped to [0, 1] here, so callers may pass opacity products outside that
        // range.
        out.m_252986_(pose.m_85850_().m_252922_(), (float) x, (float) y, (float) z)
            .m_85950_(r, g, b, Math.max(0.0f, Math.min(1.0f, a))).m_5752_();
    }

    public static void quad(VertexConsumer out, PoseStack pose, Vec3 a, Vec3 b, Vec3 c, Vec3 d,
                            float r, float g, float blue, float alpha) {
        // Corners are emitted in argument order, so a, b, c, d must go around the quad's edge.
        vertex(out, pose, a, r, g, blue, alpha); vertex(out, pose, b, r, g, blue, alpha);
        vertex(out, pose, c, r, g, blue, alpha); vertex(out, pose, d, r, g, blue, alpha);
    }

    public static void ribbon(VertexConsumer out, PoseStack pose, Vec3 a, Vec3 b, Vec3 side,
                              double wa, double wb, float r, float g, float blue, float aa, float ab) {
        // wa and wb are half-widths: the ribbon spans 2*wa at a and 2*wb at b when side has unit
        // length. The corner order a+, b+, b-, a- walks the edge, and alpha runs from aa at a to
        // ab at b.
        vertex(out, pose, a.f_82479_ + side.f_82479_ * wa, a.f_82480_ + side.f_82480_ * wa, a.f_82481_ + side.f_82481_ * wa, r, g, blue, aa);
        vertex(out, pose, b.f_82479_ + side.f_82479_ * wb, b.f_82480_ + side.f_82480_ * wb, b.f_82481_ + side.f_82481_ * wb, r, g, blue, ab);
        vertex(out, pose, b.f_82479_ - side.f_82479_ * wb, b.f_82480_ - side.f_82480_ * wb, b.f_82481_ - side.f_82481_ * wb, r, g, blue, ab);
        vertex(out, pose, a.f_82479_ - side.f_82479_ * wa, a.f_82480_ - side.f_82480_ * wa, a.f_82481_ - side.f_82481_ * wa, r, g, blue, aa);
    }

    /** Beam from a to b that tapers and fades towards b. */
    public static void beam(VertexConsumer out, PoseStack pose, Vec3 a, Vec3 b,
                            double width, float r, float g, float blue, float alpha) {
        Vec3 d = b.m_82546_(a).m_82541_();
        Vec3 u = axis(d), v = d.m_82537_(u).m_82541_();
        // Two orthogonal ribbon planes give the beam cylindrical volume.
        ribbon(out, pose, a, b, u, width, width * 0.18, r, g, blue, alpha, 0.0f);
        ribbon(out, pose, a, b, v, width, width * 0.18, r, g, blue, alpha, 0.0f);
    }

    public static void arc(VertexConsumer out, PoseStack pose, Vec3 c, Vec3 u, Vec3 v,
                           double radius, double width, double start, double span,
                           float r, float g, float b, float alpha) {
        // About 12 steps per radian with a floor of 8: a span of 2.0 gives 24 steps, while a span
        // of 0.5 would give 6 and is raised to 8.
        int steps = Math.max(8, (int) (Math.abs(span) * 12.0));
        // p holds the direction at the previous angle and is carried forward, so each step
        // computes only one new cosine and sine.
        double ca = Math.cos(start), sa = Math.sin(start);
        double px = u.f_82479_ * ca + v.f_82479_ * sa, py = u.f_82480_ * ca + v.f_82480_ * sa,
            pz = u.f_82481_ * ca + v.f_82481_ * sa, inner = radius - width;
        for (int i = 0; i < steps; i++) {
            double n = start + span * (i + 1) / steps, cn = Math.cos(n), sn = Math.sin(n);
            double qx = u.f_82479_ * cn + v.f_82479_ * sn, qy = u.f_82480_ * cn + v.f_82480_ * sn,
                qz = u.f_82481_ * cn + v.f_82481_ * sn;
            // Fade peaks mid-arc at full alpha and is lowest on the end steps, e.g. with 24 steps
            // the first step gets about 0.33 of alpha.
            float fade = alpha * (0.28f + 0.72f * (float) Math.sin(Math.PI * (i + 0.5) / steps));
            vertex(out, pose, c.f_82479_ + px * radius, c.f_82480_ + py * radius, c.f_82481_ + pz * radius, r, g, b, fade);
            vertex(out, pose, c.f_82479_ + qx * radius, c.f_82480_ + qy * radius, c.f_82481_ + qz * radius, r, g, b, fade);
            vertex(out, pose, c.f_82479_ + qx * inner, c.f_82480_ + qy * inner, c.f_82481_ + qz * inner, r, g, b, fade);
            vertex(out, pose, c.f_82479_ + px * inner, c.f_82480_ + py * inner, c.f_82481_ + pz * inner, r, g, b, fade);
            px = qx; py = qy; pz = qz;
        }
    }

    /** One three-colour, twisted flame lathe. */
    public static void flame(VertexConsumer out, PoseStack pose, Vec3 c, Vec3 direction,
                             double radius, double length, float time, boolean detailed) {
        flame(out, pose, c, direction, radius, length, time, detailed, 3);
    }

    /** Progressive flame; layers are outer red, orange and a tighter core. */
    public static void flame(VertexConsumer out, PoseStack pose, Vec3 c, Vec3 direction,
                             double radius, double length, float time, boolean detailed, int layers) {
        // A direction whose m_82556_ is under 1.0E-4 falls back to UP so the basis stays defined.
        Vec3 d = direction.m_82556_() < 1.0E-4 ? UP : direction.m_82541_();
        Vec3 u = axis(d), v = d.m_82537_(u).m_82541_();
        int sides = FlameMesh.sides(detailed), sections = FlameMesh.sections(detailed);
        double[] points = FLAME_POINTS.get();
        // layers is clamped to 1..3 and counted from the core outward: 1 draws only layer 2, 2
        // adds layer 1, and 3 also draws the wide layer 0.
        int firstLayer = 3 - Math.max(1, Math.min(3, layers));
        for (int layer = firstLayer; layer < 3; layer++) {
            // Layer 0 is 1.35 times the radius and 15% longer, while the core is 0.44 times the
            // radius.
            double scale = layer == 0 ? 1.35 : layer == 1 ? 0.88 : 0.44;
            // White-hot core with crimson edges.
            float r = 1.0f, g = layer == 0 ? 0.045f : (layer == 1 ? 0.23f : 0.78f),
                b = layer == 0 ? 0.09f : (layer == 1 ? 0.035f : 0.43f);
            float alpha = layer == 0 ? 0.18f : (layer == 1 ? 0.65f : 0.95f);
            // The buffer must be refilled for each layer, because the loop below overwrites its
            // local triples with world positions.
            FlameMesh.fill(points, detailed, radius * scale, length * (layer == 0 ? 1.15 : 1.0), time, layer);
            for (int k = 0; k < (sections + 1) * sides * 3; k += 3) {
                // Local (along, across, up) becomes c + d*along + u*across + v*up, written back
                // into the same three slots.
                double along = points[k], across = points[k + 1], up = points[k + 2];
                points[k] = c.f_82479_ + d.f_82479_ * along + u.f_82479_ * across + v.f_82479_ * up;
                points[k + 1] = c.f_82480_ + d.f_82480_ * along + u.f_82480_ * across + v.f_82480_ * up;
                points[k + 2] = c.f_82481_ + d.f_82481_ * along + u.f_82481_ * across + v.f_82481_ * up;
            }
            // Quads join section j to section j+1 around the ring; next wraps the last side back
            // to side 0.
            for (int j = 0; j < sections; j++) for (int i = 0; i < sides; i++) {
                int next = (i + 1) % sides;
                meshVertex(out, pose, points, (j * sides + i) * 3, r, g, b, alpha);
                meshVertex(out, pose, points, ((j + 1) * sides + i) * 3, r, g, b, alpha);
                meshVertex(out, pose, points, ((j + 1) * sides + next) * 3, r, g, b, alpha);
                meshVertex(out, pose, points, (j * sides + next) * 3, r, g, b, alpha);
            }
        }
    }

    private static void meshVertex(VertexConsumer out, PoseStack pose, double[] points,
                                   int i, float r, float g, float b, float alpha) {
        vertex(out, pose, points[i], points[i + 1], points[i + 2], r, g, b, alpha);
    }

    /** Tapered three-layer ribbon along a position history. */
    public static void trail(VertexConsumer out, PoseStack pose, Vec3 head, Vec3[] history, int count,
                             Vec3 origin, Vec3 camera, double width, float alpha) {
        Vec3 prev = head;
        // Distant trails draw fewer history samples.
        double distanceSqr = head.m_82557_(camera);
        // Past a squared camera distance of 25600 (160) at most 5 samples are drawn, and past 9216
        // (96) at most 9.
        int visibleCount = distanceSqr > 25600.0 ? Math.min(count, 5)
            : distanceSqr > 9216.0 ? Math.min(count, 9) : count;
        for (int i = 0; i < visibleCount; i++) {
            Vec3 next = history[i];
            // Samples follow head in index order; a null entry ends the trail.
            if (next == null) break;
            double distance = prev.m_82557_(next);
            // A jump longer than 12 (144 squared) is treated as a break and stops the trail;
            // near-duplicate samples draw nothing but still advance prev.
            if (distance > 144.0) break;
            if (distance < 1.0E-5) { prev = next; continue; }
            // side is taken from the segment and the line to the camera so the ribbon turns toward
            // the viewer; when that product is near zero, axis of the segment direction supplies a
            // fallback.
            Vec3 side = next.m_82546_(prev).m_82537_(camera.m_82546_(prev)).m_82541_();
            if (side.m_82556_() < 0.01) side = axis(next.m_82546_(prev).m_82541_());
            // Taper is measured against count, not visibleCount: with count 20 and only 5 samples
            // drawn, the last segment still ends at 0.75 of the width.
            float f = 1.0f - (float) i / count;
            float n = 1.0f - (i + 1.0f) / count;
            // Vertices are written relative to origin rather than in absolute coordinates.
            Vec3 a = prev.m_82546_(origin), b = next.m_82546_(origin);
            // Three nested ribbons: a wide dim crimson one at 22% alpha, a 45%-width one at 65%,
            // and a 12%-width bright core at full alpha.
            ribbon(out, pose, a, b, side, width * f, width * n, 1.0f, 0.025f, 0.16f, alpha * f * 0.22f, alpha * n * 0.22f);
            ribbon(out, pose, a, b, side, width * f * 0.45, width * n * 0.45, 1.0f, 0.16f, 0.07f, alpha * f * 0.65f, alpha * n * 0.65f);
            ribbon(out, pose, a, b, side, width * f * 0.12, width * n * 0.12, 1.0f, 0.72f, 0.48f, alpha * f, alpha * n);
            prev = next;
        }
    }

    /** A twisted dark-red vortex of spiralling arcs and flames. */
    public static void vortex(VertexConsumer out, PoseStack pose, Vec3 c, float time, boolean detailed) {
        int bands = detailed ? 14 : 8;
        for (int j = 0; j < bands; j++) {
            // f runs from 0 to 1 over the bands (bands is at least 8, so the divisor is never
            // zero). Heights span -3.8 to 3.8, and the radius bulges from 1.25 at the ends to 4.4
            // at f = 0.5.
            double f = (double) j / (bands - 1), height = -3.8 + f * 7.6;
            double radius = 1.25 + 3.15 * Math.sin(Math.PI * f);
            // Each band's centre circles 0.3 off the axis, with a phase shifted by f, so the
            // column sways.
            Vec3 center = c.m_82520_(Math.sin(time * 0.025 + f * 4.0) * 0.3, height,
                Math.cos(time * 0.025 + f * 4.0) * 0.3);
            for (int arm = 0; arm < 3; arm++) {
                // Three arms 120 degrees apart; higher bands turn faster, from 0.035 up to 0.06
                // rad per time unit, and the arms are twisted by 4 rad from bottom to top.
                double angle = time * (0.035 + f * 0.025) + arm * TAU / 3.0 + f * 4.0;
                arc(out, pose, center, new Vec3(1.0,0,0), new Vec3(0,0,1), radius,
                    0.18 + 0.18 * Math.sin(Math.PI * f), angle, 2.0, 1.0f, 0.025f, 0.13f, 0.30f);
                // A thinner, brighter arc rides 0.08 outside the main one, starting 0.30 rad later
                // and covering 1.1 rad of its 2.0 rad span.
                arc(out, pose, center, new Vec3(1.0,0,0), new Vec3(0,0,1), radius + 0.08,
                    0.06, angle + 0.30, 1.1, 1.0f, 0.18f, 0.21f, 0.65f);
                // On every other band, detailed mode adds a small flame at each arm's start,
                // pointing along the tangent and tilted upward; time + j + arm keeps the flames
                // out of step.
                if (detailed && j % 2 == 0) {
                    Vec3 p = center.m_82520_(Math.cos(angle) * radius, 0.0, Math.sin(angle) * radius);
                    Vec3 d = new Vec3(-Math.sin(angle), 0.4, Math.cos(angle));
                    flame(out, pose, p, d, 0.20, 0.95, time + j + arm, false);
                }
            }
        }
        // Short bright sparks scattered around the vortex.
        for (int i = 0; i < 20; i++) {
            // Twenty sparks stepped 2.4 rad apart, spread within 4 up or down at a radius near
            // 4.7; each is a short beam along the tangent and upward.
            double a = i * 2.4 - time * 0.04, y = Math.sin(i * 4.1 + time * 0.017) * 4.0;
            double r = 4.7 + 0.4 * Math.sin(time * 0.03 + i);
            Vec3 p = c.m_82520_(Math.cos(a) * r, y, Math.sin(a) * r);
            beam(out, pose, p, p.m_82520_(-Math.sin(a)*0.38, 0.25, Math.cos(a)*0.38), 0.035,
                1.0f, 0.70f, 0.60f, 0.65f);
        }
    }
}
