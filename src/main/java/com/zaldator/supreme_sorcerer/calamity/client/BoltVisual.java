/*
 * Draws a bolt from plain values instead of an entity, following the non-vortex path of the entity
 * renderer. It has no vortex branch and no distance-based LOD, and the flame uses the default
 * layer count. render offsets the pose by the bolt's position relative to the camera and closes
 * that offset at the end. visible limits drawing to 192 blocks, and interpolate estimates an
 * in-between position from the latest sample.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

import com.zaldator.supreme_sorcerer.calamity.BattleRules;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

/** Entity-free renderer for a bolt; draws geometry only. */
public final class BoltVisual {
    private BoltVisual() {}

    /**
     * The caller supplies the trail array and count; only the first trailCount entries, or at most
     * 10 when far, are passed on.
     */
    public static void render(PoseStack pose, Vec3 camera, int kind, Vec3 position, Vec3 motion,
            int age, float partial, long seed, Vec3[] trail, int trailCount,
            MultiBufferSource.BufferSource buffers) {
        Vec3 direction = motion.m_82556_() < 0.0001 ? EffectGeometry.UP : motion.m_82541_();
        // floorMod keeps the seed term between 0 and 996 even for negative seeds; seed -5 gives
        // 992, a phase offset of 724.16.
        float time = age + partial + Math.floorMod(seed, 997L) * 0.73F;
        boolean near = camera.m_82557_(position) < 48.0 * 48.0;
        pose.m_85836_();
        // The geometry below is placed relative to the bolt, offset from the camera by these
        // deltas.
        pose.m_85837_(position.f_82479_ - camera.f_82479_, position.f_82480_ - camera.f_82480_,
            position.f_82481_ - camera.f_82481_);

        VertexConsumer out = buffers.m_6299_(ShaderCompat.glow());
        // As with entity bolts, kind 8 shows its warning only for its first 25 ticks.
        if (kind == 8 && age < 25) WarningGeometry.slash(out, pose, age + partial);
        double size = switch (kind) {
            case 1, 4 -> 0.46;
            case 2 -> 0.68;
            case 5 -> 0.42;
            case 7 -> 0.9;
            default -> 0.31;
        };
        if (kind == 8 || kind == 6) {
            slash(out, pose, direction, time, kind == 8, age);
        } else {
            double length = size * 2.3 + Math.min(1.2, motion.m_82553_() * 1.1);
            boolean detailed = near && (kind == 2
                || kind == 1 || kind == 7);
            // This call omits the layer count that the entity renderer passes for LOD.
            EffectGeometry.flame(out, pose, Vec3.f_82478_, direction, size, length, time, detailed);
            if (kind == 1 || kind == 2
                    || kind == 7) {
                Vec3 u = EffectGeometry.axis(direction), v = direction.m_82537_(u).m_82541_();
                int rings = kind == 7 ? 3 : 2;
                for (int i = 0; i < rings; i++) {
                    Vec3 n = new Vec3(Math.cos(time * 0.03 + i * 2), 0.6, Math.sin(time * 0.03 + i * 2)).m_82541_();
                    Vec3 a = EffectGeometry.axis(n), b = n.m_82537_(a);
                    EffectGeometry.arc(out, pose, Vec3.f_82478_, a, b, size * 1.3, 0.06,
                        time * 0.09 + i * 3, 4.8, 1F, 0.07F, 0.18F, 0.7F);
                }
                int end = kind == 2 ? 100 : 80;
                // Kind 2 pulses from age 85, and the others except kind 7 from age 65.
                if (kind != 7 && age > end - 16) {
                    double pulse = 1.3 + (age % 8) / 8.0;
                    EffectGeometry.arc(out, pose, Vec3.f_82478_, u, v, size * pulse, 0.045,
                        0, Math.PI * 2, 1F, 0.65F, 0.3F, 0.8F);
                }
            }
            if (kind == 5 && near) {
                Vec3 side = EffectGeometry.axis(direction);
                for (int i = -1; i <= 1; i++) EffectGeometry.flame(out, pose,
                    side.m_82490_(i * 0.2).m_82549_(direction.m_82490_(0.15)), direction, 0.14, 0.55, time + i, false);
            }
        }
        if (kind != 8) {
            // Without LOD, near bolts use the full trail and far ones at most 10 points.
            int samples = near ? trailCount : Math.min(10, trailCount);
            EffectGeometry.trail(out, pose, position, trail, samples, position, camera, size * 1.35, 0.9F);
            if (near && kind != 7) {
                for (int i = 0; i < 2; i++) {
                    Vec3 u = EffectGeometry.axis(direction), v = direction.m_82537_(u);
                    double a = time * 0.3 + i * Math.PI;
                    Vec3 p = direction.m_82490_(-size * 2).m_82549_(u.m_82490_(Math.cos(a) * size))
                        .m_82549_(v.m_82490_(Math.sin(a) * size));
                    EffectGeometry.beam(out, pose, p, p.m_82546_(direction.m_82490_(0.5)),
                        0.045, 1F, 0.38F, 0.13F, 0.75F);
                }
            }
        }
        // Closes the pose change opened at the start, so later drawing does not inherit this
        // bolt's offset.
        pose.m_85849_();
    }

    /**
     * Takes the delayed flag and age directly, because no entity is available to ask.
     */
    private static void slash(VertexConsumer out, PoseStack pose, Vec3 d, float time,
            boolean delayed, int age) {
        float alpha = delayed && age < 25 ? 0.2F : 0.9F;
        Vec3 u = delayed ? new Vec3(0.707, 0.707, 0) : EffectGeometry.axis(d);
        Vec3 v = delayed ? new Vec3(-0.707, 0.707, 0) : d.m_82537_(u).m_82541_();
        double radius = delayed ? 2.1 : 1.05;
        for (int i = 3; i >= 0; i--) EffectGeometry.arc(out, pose, Vec3.f_82478_, u, v, radius + i * 0.06,
            0.08 + i * 0.09, -1.35, 2.7, 1F, i == 0 ? 0.75F : 0.04F,
            i == 0 ? 0.56F : 0.16F, alpha * (i == 0 ? 1F : 0.25F));
        if (delayed && age < 25) EffectGeometry.beam(out, pose, u.m_82490_(-1.8), u.m_82490_(1.8),
            0.025, 1F, 0.3F, 0.12F, 0.7F);
    }

    /**
     * Strictly under 192 blocks: a squared distance of 36864 is rejected.
     */
    public static boolean visible(Vec3 position, Vec3 camera) {
        return BattleRules.cameraDistanceSquared(position.f_82479_, position.f_82480_, position.f_82481_,
            camera.f_82479_, camera.f_82480_, camera.f_82481_) < 192.0 * 192.0;
    }

    /**
     * partial 1 returns the position unchanged; partial 0.25 steps back 0.75 of the motion.
     */
    public static Vec3 interpolate(Vec3 position, Vec3 motion, float partial) {
        // Steps back from the latest sample by the remaining fraction of the tick's motion.
        return position.m_82546_(motion.m_82490_(1.0F - partial));
    }
}
