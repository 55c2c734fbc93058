/*
 * After clearing its three f_3681x fields, it hands each m_8119_ call to the inherited logic,
 * which leaves the skull with the motion set at launch. m_5603_ adds the trial's canDamage check
 * to target filtering. m_5790_ applies the configured skull damage scaled by the global
 * multiplier. m_6532_ sends entity hits there on the server and removes the skull after any
 * impact.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Skull projectile that expires once its owner is gone or it leaves the arena,
 * and damages the first valid entity it hits.
 */
public class AbyssalScorchSkullEntity extends SupremeSkullProjectile {
    public AbyssalScorchSkullEntity(
            EntityType<? extends WitherSkull> entityType,
            Level level) {
        super(entityType, level);
        this.m_37629_(false);
    }

    public AbyssalScorchSkullEntity(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        this(SSEntityRegistry.ABYSSAL_SCORCH_SKULL.get(), level);
        this.m_5602_(shooter);
        this.setFlightVector(dx, dy, dz);
    }

    private void setFlightVector(double dx, double dy, double dz) {
        Vec3 direction = new Vec3(dx, dy, dz);
        // A direction with squared length under 1e-8 is ignored, leaving the default motion and
        // keeping m_82541_ away from a zero vector.
        if (direction.m_82556_() < 1.0E-8D) {
            return;
        }
        this.m_20256_(direction);
        Vec3 unit = direction.m_82541_();
        // The fields hold the unit direction times 0.1: (3,0,4) gives 0.06, 0 and 0.08. m_8119_
        // zeroes them again before the parent runs.
        this.f_36813_ = unit.f_82479_ * 0.1D;
        this.f_36814_ = unit.f_82480_ * 0.1D;
        this.f_36815_ = unit.f_82481_ * 0.1D;
    }

    @Override
    public void m_8119_() {
        this.f_36815_ = 0.0D;
        this.f_36814_ = 0.0D;
        this.f_36813_ = 0.0D;
        // Expiry is checked only on the server; the client always goes on to super.
        if (!this.m_9236_().f_46443_
                && (this.f_19797_ > 1200 || this.outsideArena()
                || this.m_19749_() == null || !this.m_19749_().m_6084_())) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
    }

    @Override
    protected float m_6884_() {
        return 1.0F;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        return super.m_5603_(entity)
                && SupremeTrialManager.canDamage(this.m_19749_(), entity);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Hitting the owner deals no damage, but the skull is still removed.
        if (result.m_82443_() != this.m_19749_()) {
            SSDamageSources.applyAttackDamage(result.m_82443_(),
                    SSCommonConfig.SUPREME_SORCERER_ABYSSAL_SKULL_DAMAGE.get().floatValue()
                            * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get().floatValue(),
                    SSDamageTypeRegistry.SUPREME_MAGIC, this, this.m_19749_(),
                    SSCommonConfig.attackProfile("abyssal_skull"));
        }
        this.m_146870_();
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Clients return early, so damage and removal happen only on the server; non-entity
        // results skip straight to removal.
        if (this.m_9236_().f_46443_) return;
        if (result instanceof EntityHitResult entityHit) {
            this.m_5790_(entityHit);
        }
        this.m_146870_();
    }
}
