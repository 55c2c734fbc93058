// Plain stand-in for Minecraft's AbstractHurtingProjectile: flies by its motion plus a power each tick and hits what it meets.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_;
    public double f_36814_;
    public double f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z,
                                     double dx, double dy, double dz, Level level) {
        this(type, level);
        m_7678_(x, y, z, m_146908_(), m_146909_());
        m_6034_(x, y, z);
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len != 0.0) {
            this.f_36813_ = dx / len * 0.1;
            this.f_36814_ = dy / len * 0.1;
            this.f_36815_ = dz / len * 0.1;
        }
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter,
                                     double dx, double dy, double dz, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
        m_5602_(shooter);
        m_19915_(shooter.m_146908_(), shooter.m_146909_());
    }

    protected void m_19915_(float yRot, float xRot) {
        m_146922_(yRot % 360.0F);
        m_146926_(xRot % 360.0F);
    }

    @Override
    protected void m_8097_() {
    }

    /** Looks for a hit along this tick's motion, handles it, then moves and applies power and inertia. */
    @Override
    public void m_8119_() {
        Entity owner = m_19749_();
        // Unlike Minecraft's projectile, the tick does not require the projectile's chunk to be
        // loaded and does not set the projectile on fire.
        if (!m_9236_().f_46443_ && owner != null && owner.m_213877_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        // Unlike Minecraft with Forge, no projectile impact event is posted before the hit is
        // handled, so no listener can cancel the hit.
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        Vec3 v = m_20184_();
        double x = m_20185_() + v.f_82479_;
        double y = m_20186_() + v.f_82480_;
        double z = m_20189_() + v.f_82481_;
        ProjectileUtil.m_37284_(this, 0.2F);
        // Unlike Minecraft, which uses an inertia of 0.8 in water, the inertia here does not
        // depend on water.
        float inertia = m_6884_();
        m_20256_(v.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(inertia));
        m_6034_(x, y, z);
    }

    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target) && !target.f_19794_;
    }

    protected float m_6884_() { return 0.95F; }

    @Override
    public boolean m_6087_() { return true; }

    /** A hit from an entity turns the projectile the way that entity looks and makes it the owner. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        this.f_19864_ = true;
        Entity entity = source.m_7639_();
        if (entity == null) return false;
        if (!m_9236_().f_46443_) {
            Vec3 look = entity.m_20154_();
            m_20256_(look);
            this.f_36813_ = look.f_82479_ * 0.1;
            this.f_36814_ = look.f_82480_ * 0.1;
            this.f_36815_ = look.f_82481_ * 0.1;
            m_5602_(entity);
        }
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("power", m_20063_(f_36813_, f_36814_, f_36815_));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128425_("power", 9)) {
            ListTag power = tag.m_128437_("power", 6);
            if (power.size() == 3) {
                f_36813_ = power.m_128772_(0);
                f_36814_ = power.m_128772_(1);
                f_36815_ = power.m_128772_(2);
            }
        }
    }
}
