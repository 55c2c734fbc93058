// Plain stand-in for Minecraft's RandomLookAroundGoal: now and then looks in a random direction for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob f_25717_;
    private double f_25718_;
    private double f_25719_;
    private int f_25720_;

    public RandomLookAroundGoal(Mob mob) {
        this.f_25717_ = mob;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { return f_25717_.m_217043_().m_188501_() < 0.02F; }

    @Override
    public boolean m_8045_() { return f_25720_ >= 0; }

    @Override
    public void m_8056_() {
        double angle = Math.PI * 2 * f_25717_.m_217043_().m_188500_();
        f_25718_ = Math.cos(angle);
        f_25719_ = Math.sin(angle);
        f_25720_ = 20 + f_25717_.m_217043_().m_188503_(20);
    }

    /**
     * Minecraft's goal overrides m_183429_ to true so it ticks every tick; this one keeps Goal's
     * false.
     */
    @Override
    public void m_8037_() {
        --f_25720_;
        f_25717_.m_21563_().m_24946_(f_25717_.m_20185_() + f_25718_, f_25717_.m_20188_(), f_25717_.m_20189_() + f_25719_);
    }
}
