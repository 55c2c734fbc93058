// Plain stand-in for Minecraft's ProjectileUtil: the block-then-entity hit test along a projectile's motion.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.m_20184_();
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        HitResult entityHit = m_37304_(level, projectile, from, to, projectile.m_20191_().m_82369_(motion).m_82400_(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    /** The nearest entity whose box (grown by 0.3) the segment from..to passes through. */
    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        for (Entity e : level.m_6249_(projectile, box, filter)) {
            AABB grown = e.m_20191_().m_82400_(0.3);
            Optional<Vec3> point = grown.m_82371_(from, to);
            // In this stub, a box that already holds the start point counts as a hit at distance
            // zero. Minecraft's level-based version only counts a hit where the segment clips the
            // box.
            if (grown.m_82390_(from)) point = Optional.of(from);
            if (point.isPresent()) {
                double d = from.m_82557_(point.get());
                if (d < best) {
                    best = d;
                    found = e;
                }
            }
        }
        return found == null ? null : new EntityHitResult(found);
    }

    public static void m_37284_(Entity entity, float step) {
        Vec3 v = entity.m_20184_();
        if (v.m_82556_() == 0.0) return;
        double horizontal = v.m_165924_();
        entity.m_146922_((float) (Mth.m_14136_(v.f_82481_, v.f_82479_) * (180F / Math.PI)) + 90.0F);
        entity.m_146926_((float) (Mth.m_14136_(horizontal, v.f_82480_) * (180F / Math.PI)) - 90.0F);
        while (entity.m_146909_() - entity.f_19860_ < -180.0F) entity.f_19860_ -= 360.0F;
        while (entity.m_146909_() - entity.f_19860_ >= 180.0F) entity.f_19860_ += 360.0F;
        while (entity.m_146908_() - entity.f_19859_ < -180.0F) entity.f_19859_ -= 360.0F;
        while (entity.m_146908_() - entity.f_19859_ >= 180.0F) entity.f_19859_ += 360.0F;
        entity.m_146926_(Mth.m_14179_(step, entity.f_19860_, entity.m_146909_()));
        entity.m_146922_(Mth.m_14179_(step, entity.f_19859_, entity.m_146908_()));
    }
}
