// Plain stand-in for Minecraft's WitherSkull: a hurting projectile that damages and withers what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class WitherSkull extends AbstractHurtingProjectile {
    private static final EntityDataAccessor<Boolean> f_37595_ = SynchedEntityData.m_135353_(WitherSkull.class, EntityDataSerializers.f_135035_);

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

    public WitherSkull(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.f_20498_, shooter, dx, dy, dz, level);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(f_37595_, false);
    }

    public boolean m_37635_() { return f_19804_.m_135370_(f_37595_); }

    public void m_37629_(boolean dangerous) { f_19804_.m_135381_(f_37595_, dangerous); }

    @Override
    protected float m_6884_() { return m_37635_() ? 0.73F : super.m_6884_(); }

    /** 8 damage from a living owner (which heals 5 on a kill), 5 magic otherwise; then wither on normal/hard. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (m_9236_().f_46443_) return;
        Entity target = result.m_82443_();
        Entity owner = m_19749_();
        boolean hurt;
        if (owner instanceof LivingEntity living) {
            hurt = target.m_6469_(m_269291_().m_269284_(this, living), 8.0F);
            // Unlike Minecraft's WitherSkull, a target that survives does not get the owner's
            // enchantment damage effects.
            if (hurt && !target.m_6084_()) living.m_5634_(5.0F);
        } else {
            hurt = target.m_6469_(m_269291_().m_269425_(), 5.0F);
        }
        if (hurt && target instanceof LivingEntity living) {
            Difficulty difficulty = m_9236_().m_46791_();
            int seconds = difficulty == Difficulty.NORMAL ? 10 : difficulty == Difficulty.HARD ? 40 : 0;
            if (seconds > 0) living.m_147207_(new MobEffectInstance(MobEffects.f_19615_, 20 * seconds, 1), m_19749_());
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Unlike Minecraft's WitherSkull, which makes a small explosion at its position before it
        // is removed, this skull is only removed.
        if (!m_9236_().f_46443_) m_146870_();
    }

    @Override
    public boolean m_6087_() { return false; }

    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) { return false; }
}
