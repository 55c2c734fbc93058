/*
 * A straight-flying skull that damages a living entity it hits, other than its owner, and then
 * removes itself. Its damage is configuredDamage, or 3 when that is unset. The phase config is
 * picked from the owning boss's current barrage stage and whether it is in an elemental trial. A
 * transition active on the boss selects the transition inferno rules instead of the sustained
 * ones. On the server it is discarded after 1200 ticks, outside the arena, or when its owner is
 * missing or dead.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class InfernoSkullEntity extends SupremeSkullProjectile {
    /**
     * Negative means unset, and m_5790_ then uses 3.
     */
    private float configuredDamage = -1.0F;

    public InfernoSkullEntity(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
        this.m_37629_(false);
    }

    public InfernoSkullEntity(Level level, LivingEntity owner, double x, double y, double z) {
        // Skulls built without a damage value fall back to 3 when they hit.
        this(level, owner, x, y, z, -1.0F);
    }

    public InfernoSkullEntity(Level level, LivingEntity owner, double x, double y, double z, float configuredDamage) {
        this(SSEntityRegistry.INFERNO_SKULL.get(), level);
        this.m_5602_(owner);
        this.setFlightVector(x, y, z);
        this.configuredDamage = configuredDamage;
    }

    private void setFlightVector(double x, double y, double z) {
        Vec3 velocity = new Vec3(x, y, z);
        // Vectors shorter than this leave motion untouched; otherwise each of the three fields
        // gets a tenth of the unit direction.
        if (velocity.m_82556_() < 1.0E-8) {
            return;
        }
        this.m_20256_(velocity);
        Vec3 direction = velocity.m_82541_();
        this.f_36813_ = direction.f_82479_ * 0.1D;
        this.f_36814_ = direction.f_82480_ * 0.1D;
        this.f_36815_ = direction.f_82481_ * 0.1D;
    }

    @Override
    public void m_8119_() {
        this.f_36815_ = 0.0D;
        this.f_36814_ = 0.0D;
        this.f_36813_ = 0.0D;
        // These discard checks run on the server only, and they skip the inherited step for that
        // pass.
        if (!this.m_9236_().f_46443_
                && (this.f_19797_ > 1200
                || outsideArena()
                || this.m_19749_() == null
                || !this.m_19749_().m_6084_())) {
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
        return super.m_5603_(entity) && SupremeTrialManager.canDamage(this.m_19749_(), entity);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128350_("ConfiguredDamage", configuredDamage);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        configuredDamage = compound.m_128441_("ConfiguredDamage") ? compound.m_128457_("ConfiguredDamage") : -1.0F;
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        Entity target = hitResult.m_82443_();
        if (target == this.m_19749_()) return;
        float damage = configuredDamage >= 0.0F ? configuredDamage : 3.0F;
        LivingEntity living = hitResult.m_82443_() instanceof LivingEntity livingEntity ? livingEntity : null;
        // Non-living or already dead targets take no damage, but the skull is still discarded.
        if (living != null && living.m_6084_()) {
            // The stage is the boss's own current stage clamped to 0–4, so a value of 6 reads as
            // 4; a skull with no boss owner uses stage 0.
            int barrageStage = this.m_19749_() instanceof SupremeSorcererEntity boss
                    ? Math.max(0, Math.min(4, boss.currentBarrageStage())) : 0;
            boolean elemental = this.bossOrNull() != null && SupremeTrialManager.isElementalTrial(this.bossOrNull());
            SSCommonConfig.BarragePhaseConfig phase = SSCommonConfig.phaseFor(elemental, barrageStage);
            // Transition rules apply only when the phase enables transitions and the owning boss
            // has a barrage transition active. Otherwise, including when there is no boss owner,
            // the sustained rules apply.
            SSCommonConfig.BarragePhaseConfig.DamageConfig rules = phase.transitionEnabled.get() && bossOpening(this.bossOrNull())
                    ? phase.transitionInfernoDamageConfig
                    : phase.sustainedInfernoDamageConfig;
            SSDamageSources.applyPhaseAttackDamage(
                    living,
                    damage,
                    SSDamageTypeRegistry.SUPREME_MAGIC,
                    this,
                    this.m_19749_(),
                    rules.minimumPercentEnabled.get(),
                    rules.minimumPercentAddsBase.get(),
                    rules.minimumPercent.get(),
                    rules.invulnerableTimeReductionEnabled.get(),
                    rules.invulnerableTimeReduction.get()
            );
        }
        this.m_146870_();
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        if (this.m_9236_().f_46443_) return;
        if (hitResult instanceof EntityHitResult entityHitResult) {
            this.m_5790_(entityHitResult);
        }
        // Block hits deal nothing. The skull is discarded either way, even after an owner hit that
        // m_5790_ skipped.
        this.m_146870_();
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    /**
     * Returns the owner when it is a SupremeSorcererEntity, otherwise null; m_5790_ calls it twice
     * for the elemental check.
     */
    private SupremeSorcererEntity bossOrNull() {
        return this.m_19749_() instanceof SupremeSorcererEntity boss ? boss : null;
    }

    private boolean bossOpening(SupremeSorcererEntity boss) {
        // Null-safe, so a skull with no boss owner always reads as having no transition active.
        return boss != null && boss.isBarrageTransitionActive();
    }
}
