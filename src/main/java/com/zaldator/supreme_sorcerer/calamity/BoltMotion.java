/*
 * Pure steering rules for bolts keyed by an int kind. step returns the next motion from the bolt's
 * current state, while spectral and bursts sort kinds into groups.
 */
package com.zaldator.supreme_sorcerer.calamity;

import net.minecraft.world.phys.Vec3;

/**
 * Per-tick steering for bolt projectiles; homing kinds blend six percent of the
 * direction toward the target's eye into their motion each tick.
 */
public final class BoltMotion {
    private BoltMotion() {
    }

    private static Vec3 track(Vec3 motion, Vec3 position, Vec3 eye, double speed) {
        Vec3 desired = eye.m_82546_(position).m_82541_().m_82490_(speed);
        // Renormalizing after the blend keeps the result at exactly the given speed.
        return motion.m_82490_(.94).m_82549_(desired.m_82490_(.06)).m_82541_().m_82490_(speed);
    }

    public static Vec3 step(int kind, Vec3 position, Vec3 motion, Vec3 origin, int age, int life,
            boolean homingCadence, double speedMultiplier, Vec3 target) {
        boolean homingKind = kind == 1 || kind == 2;
        // Homing stops 15 ticks before life ends. Kind 2 then flies at 0.19 and kind 1 at 0.32,
        // each times speedMultiplier.
        if (homingKind && target != null && age < life - 15) {
            double speed = (kind == 2 ? .19 : .32) * speedMultiplier;
            return track(motion, position, target, speed);
        }
        // This check runs before the kind rules, so any bolt with homingCadence moving slower than
        // 1.05 × speedMultiplier speeds up 2.2% per call, whatever its kind.
        if (homingCadence && motion.m_82553_() < 1.05 * speedMultiplier) return motion.m_82490_(1.022);
        // Kind 4 ignores motion and returns origin plus a sine and cosine wobble with a period of
        // about 39 ticks (2π / 0.16).
        if (kind == 4) return origin.m_82520_(0, Math.cos(age * .16) * .15, Math.sin(age * .16) * .13);
        if (kind == 7 && age >= 24) return Vec3.f_82478_;
        return motion;
    }

    public static boolean spectral(int kind) {
        return kind == 3 || kind == 4 || kind == 5 || kind == 6;
    }

    public static boolean bursts(int kind) {
        return kind == 2 || kind == 1;
    }
}
