// Plain stand-in for Minecraft's MobEffectInstance: an effect with duration, amplifier and flags.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    private final MobEffect f_19502_;
    private int f_19503_;
    private int f_19504_;
    private boolean f_19505_;
    private boolean f_19507_;
    private boolean f_19508_;

    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.f_19502_ = effect;
        this.f_19503_ = duration;
        this.f_19504_ = amplifier;
        this.f_19505_ = ambient;
        this.f_19507_ = visible;
        this.f_19508_ = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.f_19502_, other.f_19503_, other.f_19504_, other.f_19505_, other.f_19507_, other.f_19508_);
    }

    public MobEffect m_19544_() { return f_19502_; }

    public int m_19557_() { return f_19503_; }

    public int m_19564_() { return f_19504_; }

    public boolean m_19571_() { return f_19505_; }

    public boolean m_19572_() { return f_19507_; }

    public boolean m_19575_() { return f_19508_; }

    public boolean m_267577_() { return f_19503_ == -1; }

    /** Takes the stronger amplifier or, at equal amplifier, the longer duration; true when something changed. */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // No hidden effect is kept, so a weaker but longer instance is dropped, where Minecraft
        // stores it and restores it when this one runs out.
        if (other.f_19504_ > f_19504_) {
            f_19504_ = other.f_19504_;
            f_19503_ = other.f_19503_;
            changed = true;
        } else if (other.f_19504_ == f_19504_ && (other.m_267577_() || (!m_267577_() && other.f_19503_ > f_19503_))) {
            f_19503_ = other.f_19503_;
            changed = true;
        }
        if (other.f_19505_ != f_19505_) { f_19505_ = other.f_19505_; changed = true; }
        if (other.f_19507_ != f_19507_) { f_19507_ = other.f_19507_; changed = true; }
        if (other.f_19508_ != f_19508_) { f_19508_ = other.f_19508_; changed = true; }
        return changed;
    }

    /** One tick: runs the effect's action when due and counts down; false once it has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onChange) {
        if (m_267577_() || f_19503_ > 0) {
            // An infinite instance checks the interval with -1 here, and for regeneration at
            // amplifier 0, -1 % 50 is -1, so it never acts; Minecraft checks with the entity's
            // tick count.
            if (f_19502_.m_6584_(f_19503_, f_19504_)) f_19502_.m_6742_(entity, f_19504_);
            if (!m_267577_()) --f_19503_;
        }
        return m_267577_() || f_19503_ > 0;
    }

    @Override
    public int compareTo(MobEffectInstance o) {
        return Integer.compare(f_19503_, o.f_19503_);
    }

    @Override
    public String toString() {
        return f_19502_ + " x " + (f_19504_ + 1) + ", Duration: " + f_19503_;
    }
}
