/*
 * Finds where an entity can stand in a given X/Z column. findSupportedFeet tries floor heights
 * outward from a preferred Y within a clamped range. supportedAt turns each height into a feet
 * position on top of the block's collision shape. isSafeFeet accepts a spot only if the entity's
 * box moved there stays inside the arena, collides with nothing and contains no liquid.
 */
package com.zaldator.supreme_sorcerer.util;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class EncounterPlacement {
    private EncounterPlacement() {
    }

    public static Optional<Vec3> findSupportedFeet(
            Entity entity,
            double x,
            double z,
            double preferredFeetY,
            double minFeetY,
            double maxFeetY,
            AABB arenaBounds) {
        int preferred = (int) Math.floor(preferredFeetY);
        // The range is kept one block inside the world's build limits.
        int min = Math.max(entity.m_9236_().m_141937_() + 1, (int) Math.floor(minFeetY));
        int max = Math.min(entity.m_9236_().m_151558_() - 1, (int) Math.ceil(maxFeetY));
        // Heights are tried in the order preferred, +1, -1, +2, -2, and so on, each only inside
        // [min, max]. For example, preferred 64 in [62,70] tries 64, 65, 63, 66, 62, 67, 68, 69,
        // 70.
        for (int delta = 0; delta <= max - min; delta++) {
            int up = preferred + delta;
            if (up <= max) {
                Optional<Vec3> result = supportedAt(entity, x, z, up, arenaBounds);
                if (result.isPresent()) {
                    return result;
                }
            }
            int down = preferred - delta;
            if (delta > 0 && down >= min) {
                Optional<Vec3> result = supportedAt(entity, x, z, down, arenaBounds);
                if (result.isPresent()) {
                    return result;
                }
            }
        }
        return Optional.empty();
    }

    private static Optional<Vec3> supportedAt(
            Entity entity,
            double x,
            double z,
            int floorY,
            AABB arenaBounds) {
        // The tiny offset selects the block just below floorY, whose top is the surface being
        // tested.
        BlockPos floor = BlockPos.m_274561_(x, floorY - 0.0001, z);
        VoxelShape shape = entity.m_9236_().m_8055_(floor).m_60812_(entity.m_9236_(), floor);
        if (shape.m_83281_()) {
            return Optional.empty();
        }
        // Feet rest on the shape's top, so floorY 64 over a bottom slab at 63 gives 63.5, and over
        // a full block gives 64.
        double feetY = floor.m_123342_() + shape.m_83215_().f_82292_;
        Vec3 feet = new Vec3(x, feetY, z);
        return isSafeFeet(entity, feet, arenaBounds) ? Optional.of(feet) : Optional.empty();
    }

    public static boolean isSafeFeet(Entity entity, Vec3 feet, AABB arenaBounds) {
        Vec3 offset = feet.m_82546_(entity.m_20182_());
        // The current box is moved to the candidate spot, then shrunk by 1e-5 so that resting on
        // the floor doesn't count as a collision.
        AABB target = entity.m_20191_().m_82383_(offset).m_82406_(1.0E-5);
        if (target.f_82288_ < arenaBounds.f_82288_ || target.f_82291_ > arenaBounds.f_82291_
                || target.f_82289_ < arenaBounds.f_82289_ || target.f_82292_ > arenaBounds.f_82292_
                || target.f_82290_ < arenaBounds.f_82290_ || target.f_82293_ > arenaBounds.f_82293_) {
            return false;
        }
        return entity.m_9236_().m_45756_(entity, target) && !entity.m_9236_().m_46855_(target);
    }
}
