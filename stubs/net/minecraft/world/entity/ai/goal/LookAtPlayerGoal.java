// Plain stand-in for Minecraft's LookAtPlayerGoal: now and then looks at the nearest entity of a class in range.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected Entity f_25513_;
    protected final float f_25514_;
    private int f_25515_;
    protected final float f_25516_;
    protected final Class<? extends LivingEntity> f_25519_;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this(mob, lookAtType, lookDistance, 0.02F);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this.f_25512_ = mob;
        this.f_25519_ = lookAtType;
        this.f_25514_ = lookDistance;
        this.f_25516_ = probability;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= f_25516_) return false;
        // The attack target is kept when set; Minecraft assigns it but then always overwrites it
        // with the nearest match.
        if (f_25512_.m_5448_() != null) f_25513_ = f_25512_.m_5448_();
        double best = Double.MAX_VALUE;
        Entity found = null;
        for (LivingEntity e : f_25512_.m_9236_().m_6443_(f_25519_, f_25512_.m_20191_().m_82377_(f_25514_, 3.0, f_25514_),
                e -> e != f_25512_ && e.m_6084_() && !(e instanceof Player p && p.m_5833_()))) {
            double d = e.m_20280_(f_25512_);
            if (d < best) { best = d; found = e; }
        }
        if (f_25512_.m_5448_() == null) f_25513_ = found;
        return f_25513_ != null;
    }

    @Override
    public boolean m_8045_() {
        if (f_25513_ == null || !f_25513_.m_6084_()) return false;
        return f_25512_.m_20280_(f_25513_) <= (double) (f_25514_ * f_25514_) && f_25515_ > 0;
    }

    @Override
    public void m_8056_() { f_25515_ = 40 + f_25512_.m_217043_().m_188503_(40); }

    @Override
    public void m_8041_() { f_25513_ = null; }

    @Override
    public void m_8037_() {
        if (f_25513_ != null && f_25513_.m_6084_()) {
            f_25512_.m_21563_().m_24946_(f_25513_.m_20185_(), f_25513_.m_20188_(), f_25513_.m_20189_());
            --f_25515_;
        }
    }
}
