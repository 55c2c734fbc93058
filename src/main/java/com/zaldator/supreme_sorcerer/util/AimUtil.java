/*
 * Gives unit aim vectors from a shooter's position toward a point, dropping the vertical part when
 * the two stand at nearly the same height.
 */
package com.zaldator.supreme_sorcerer.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class AimUtil {
    private AimUtil() {
    }

    public static Vec3 direction(Entity shooter, LivingEntity target, Vec3 targetPoint) {
        Vec3 delta = targetPoint.m_82546_(shooter.m_20182_());
        // When the bottoms of the two bounding boxes are within 0.25 blocks, only X and Z are kept
        // so the shot flies level. For example, a shooter at minY 64.0 and a target at 64.2 get a
        // flat aim.
        if (Math.abs(target.m_20191_().f_82289_ - shooter.m_20191_().f_82289_) <= 0.25) {
            Vec3 flat = new Vec3(delta.f_82479_, 0.0, delta.f_82481_);
            delta = flat;
        }
        // A near-zero offset would not normalize, so it falls back to +Z.
        return delta.m_82556_() < 1.0E-8 ? new Vec3(0.0, 0.0, 1.0) : delta.m_82541_();
    }

    /**
     * Aims straight at the point with no flattening.
     */
    public static Vec3 direction(Entity shooter, Vec3 targetPoint) {
        Vec3 delta = targetPoint.m_82546_(shooter.m_20182_());
        return delta.m_82556_() < 1.0E-8 ? new Vec3(0.0, 0.0, 1.0) : delta.m_82541_();
    }

    /**
     * Same flattening rule as the first overload, with the caller giving the target's bottom Y.
     */
    public static Vec3 direction(Entity shooter, Vec3 targetPoint, double targetMinY) {
        Vec3 delta = targetPoint.m_82546_(shooter.m_20182_());
        if (Math.abs(targetMinY - shooter.m_20191_().f_82289_) <= 0.25) {
            Vec3 flat = new Vec3(delta.f_82479_, 0.0, delta.f_82481_);
            delta = flat;
        }
        return delta.m_82556_() < 1.0E-8 ? new Vec3(0.0, 0.0, 1.0) : delta.m_82541_();
    }
}
