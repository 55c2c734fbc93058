/*
 * Draws a translucent, rippling sphere of the given radius around the pose origin, plus a glowing
 * ring around its outline, all as quads in one vertex consumer. cameraLocal is the camera's offset
 * from the centre: its length picks how finely the sphere is split and whether the camera is
 * inside, and its direction drives the rim and the ring's plane. render reads opacity, rim, noise
 * and speed settings from SSClientConfig and emits four shieldVertex corners per
 * latitude/longitude cell. renderHalo then adds three ring layers facing the camera. Both sphere
 * and ring dim when the camera is inside.
 */
package com.zaldator.supreme_sorcerer.client.trial;

import com.zaldator.supreme_sorcerer.config.SSClientConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

public final class SupremeShieldVisual {
    private SupremeShieldVisual() {
    }

    /**
     * Uses the full-opacity multiplier of 1.
     */
    public static void render(VertexConsumer out,
                              PoseStack.Pose pose,
                              Vec3 cameraLocal,
                              float radius,
                              float gameTime,
                              int color,
                              long seed) {
        render(out, pose, cameraLocal, radius, gameTime, color, seed, 1f);
    }

    /**
     * color is read as 0xRRGGBB, and any top byte is ignored. opacityMultiplier scales the body,
     * rim and glow but not the rim exponent.
     */
    public static void render(VertexConsumer out,
                              PoseStack.Pose pose,
                              Vec3 cameraLocal,
                              float radius,
                              float gameTime,
                              int color,
                              long seed,
                              float opacityMultiplier) {
        double distanceSqr = cameraLocal.m_82556_();
        // Detail drops with squared distance: beyond 16 radii 6×16 cells, beyond 8 radii 10×28,
        // otherwise 20×56. Radius 4 seen from 40 blocks compares 1600 with 1024 and 4096 and gives
        // 10 rings and 28 segments.
        int rings = distanceSqr > radius * radius * 256d ? 6
            : distanceSqr > radius * radius * 64d ? 10 : 20;
        int segments = distanceSqr > radius * radius * 256d ? 16
            : distanceSqr > radius * radius * 64d ? 28 : 56;
        float body = SSClientConfig.SHIELD_BODY_OPACITY.get()
            .floatValue() * opacityMultiplier;
        float rimOpacity = SSClientConfig.SHIELD_RIM_OPACITY.get()
            .floatValue() * opacityMultiplier;
        float exponent = SSClientConfig.SHIELD_RIM_EXPONENT.get()
            .floatValue();
        float noiseStrength = SSClientConfig.SHIELD_NOISE_STRENGTH.get()
            .floatValue();
        float speed = SSClientConfig.SHIELD_ANIMATION_SPEED.get()
            .floatValue();
        // The camera counts as inside when it is closer to the centre than radius.
        boolean inside = cameraLocal.m_82556_() < radius * radius;
        // A camera at the centre has no direction, so a fixed (0, 0, 1) is used instead of
        // normalising a near-zero vector.
        Vec3 view = cameraLocal.m_82556_() < 1.0E-6d
            ? new Vec3(0, 0, 1) : cameraLocal.m_82541_();
        // The low 10 bits of the seed, 0..1023, times 0.017 give a phase of 0 to about 17.4
        // radians.
        double phase = (seed & 1023L) * 0.017d;

        for (int ring = 0; ring < rings; ring++) {
            // Latitudes run from -π/2, the bottom pole, to +π/2, the top pole.
            double lat0 = Math.PI * ring / rings - Math.PI * 0.5d;
            double lat1 = Math.PI * (ring + 1) / rings - Math.PI * 0.5d;
            for (int segment = 0; segment < segments; segment++) {
                double lon0 = Math.PI * 2d * segment / segments;
                double lon1 = Math.PI * 2d * (segment + 1) / segments;
                shieldVertex(out, pose, radius, lat0, lon0, view, gameTime,
                    phase, speed, color, body, rimOpacity, exponent,
                    noiseStrength, inside);
                shieldVertex(out, pose, radius, lat0, lon1, view, gameTime,
                    phase, speed, color, body, rimOpacity, exponent,
                    noiseStrength, inside);
                shieldVertex(out, pose, radius, lat1, lon1, view, gameTime,
                    phase, speed, color, body, rimOpacity, exponent,
                    noiseStrength, inside);
                shieldVertex(out, pose, radius, lat1, lon0, view, gameTime,
                    phase, speed, color, body, rimOpacity, exponent,
                    noiseStrength, inside);
            }
        }
        // The halo gets time already scaled by speed and offset by the seed phase, so halos of
        // different shields wobble out of step.
        renderHalo(out, pose, view, radius, gameTime * speed + (float) phase,
            color, inside, opacityMultiplier);
    }

    /**
     * Places one sphere corner and works out its alpha: the body opacity plus a rim term that is
     * strongest where the surface turns edge-on to the view direction, varied by a moving two-wave
     * pattern.
     */
    private static void shieldVertex(VertexConsumer out,
                                     PoseStack.Pose pose,
                                     float radius,
                                     double phi,
                                     double theta,
                                     Vec3 view,
                                     float gameTime,
                                     double phase,
                                     float speed,
                                     int color,
                                     float body,
                                     float rimOpacity,
                                     float exponent,
                                     float noiseStrength,
                                     boolean inside) {
        // A unit vector from latitude phi and longitude theta; its middle component sin(phi) gives
        // the height on the sphere.
        Vec3 normal = new Vec3(Math.cos(phi) * Math.cos(theta), Math.sin(phi),
            Math.cos(phi) * Math.sin(theta));
        // rim = (1 - |n·view|)^exponent, which is 0 facing the view and 1 edge-on: with exponent
        // 2, |dot| 0.5 gives 0.25.
        float rim = (float) Math.pow(1d - Math.abs(normal.m_82526_(view)), exponent);
        // wave is 0.5 plus half a product of a sine and a cosine, so it stays within 0..1.
        float wave = (float) (0.5d + 0.5d * Math.sin(theta * 5d + phi * 3d
            - gameTime * 0.10d * speed + phase) * Math.cos(theta * 2d
            - phi * 7d + gameTime * 0.055d * speed));
        // noiseStrength blends between a steady rim (0) and a fully wave-driven rim (1): strength
        // 0.5 with wave 0 keeps half the rim.
        float alpha = body + rimOpacity * rim
            * (1f - noiseStrength + noiseStrength * wave);
        // From inside, the sphere keeps 32% of its alpha.
        if (inside) {
            alpha *= 0.32f;
        }
        // The surface moves by up to ±0.6% of radius times noiseStrength: radius 10, strength 1
        // and wave 1 give +0.06.
        float displacement = radius * 0.012f * noiseStrength * (wave - 0.5f);
        Vec3 point = normal.m_82490_(radius + displacement);
        // Alpha is capped at 1 because body plus rim can go above it.
        vertex(out, pose, point, normal, color, Math.min(1f, alpha));
    }

    /**
     * Builds three ring bands just outside the radius in the plane facing the view direction, each
     * fading from its inner edge to a transparent outer edge.
     */
    private static void renderHalo(VertexConsumer out, PoseStack.Pose pose,
                                   Vec3 view, float radius, float gameTime,
                                   int color, boolean inside,
                                   float opacityMultiplier) {
        // The (0, 1, 0) reference is swapped for (1, 0, 0) when the view's second component passes
        // 0.95 in size, so the reference is never nearly parallel to the view.
        Vec3 reference = Math.abs(view.f_82480_) > 0.95d ? new Vec3(1, 0, 0)
            : new Vec3(0, 1, 0);
        // right and up are unit vectors built from the reference and the view; they span the ring
        // plane.
        Vec3 right = reference.m_82537_(view).m_82541_();
        Vec3 up = view.m_82537_(right).m_82541_();
        int segments = 72;
        // From inside, the glow drops to a quarter.
        float glow = SSClientConfig.SHIELD_GLOW_OPACITY.get()
            .floatValue() * opacityMultiplier * (inside ? 0.25f : 1f);
        for (int layer = 0; layer < 3; layer++) {
            // Layer 0 spans 1.005 to 1.023 radii, layer 1 spans 1.023 to 1.053, and layer 2 spans
            // 1.041 to 1.083.
            float inner = radius * (1.005f + layer * 0.018f);
            float outer = inner + radius * (0.018f + layer * 0.012f);
            // Layer 0 is brightest at 2.4 × glow; layers 1 and 2 get glow / 1.4 and glow / 2.4.
            float alpha = layer == 0 ? glow * 2.4f : glow / (layer + 0.4f);
            for (int i = 0; i < segments; i++) {
                double angle0 = Math.PI * 2d * i / segments;
                double angle1 = Math.PI * 2d * (i + 1) / segments;
                // A six-lobed wobble of ±0.8% is applied to both the inner and outer edge at each
                // angle, so the band keeps its proportions.
                float wobble0 = 1f + 0.008f * (float) Math.sin(angle0 * 6d
                    + gameTime * 0.08d + layer);
                float wobble1 = 1f + 0.008f * (float) Math.sin(angle1 * 6d
                    + gameTime * 0.08d + layer);
                haloVertex(out, pose, right, up, angle0, inner * wobble0,
                    color, alpha);
                haloVertex(out, pose, right, up, angle1, inner * wobble1,
                    color, alpha);
                haloVertex(out, pose, right, up, angle1, outer * wobble1,
                    color, 0f);
                haloVertex(out, pose, right, up, angle0, outer * wobble0,
                    color, 0f);
            }
        }
    }

    /**
     * Places a point on a circle of the given radius in the right/up plane. Its normalised
     * position, pointing out from the centre, is passed as the normal.
     */
    private static void haloVertex(VertexConsumer out, PoseStack.Pose pose,
                                   Vec3 right, Vec3 up, double angle,
                                   float radius, int color, float alpha) {
        Vec3 point = right.m_82490_(Math.cos(angle) * radius)
            .m_82549_(up.m_82490_(Math.sin(angle) * radius));
        vertex(out, pose, point, point.m_82541_(), color, Math.min(1f, alpha));
    }

    /**
     * Splits the packed colour into 0..1 floats and writes one vertex; the same fixed value chain
     * serves both sphere and halo vertices.
     */
    private static void vertex(VertexConsumer out, PoseStack.Pose pose,
                               Vec3 point, Vec3 normal, int color,
                               float alpha) {
        out.m_252986_(pose.m_252922_(), (float) point.f_82479_, (float) point.f_82480_,
            (float) point.f_82481_)
            .m_85950_(((color >> 16) & 255) / 255f, ((color >> 8) & 255) / 255f,
                (color & 255) / 255f, alpha)
            .m_7421_(0f, 0f)
            .m_86008_(0)
            .m_85969_(15728880)
            .m_252939_(pose.m_252943_(), (float) normal.f_82479_, (float) normal.f_82480_,
                (float) normal.f_82481_)
            .m_5752_();
    }
}
