/*
 * A fused projectile that, when its synced countdown runs out or it strikes something on the
 * server, damages living entities in a box around itself and then releases a ring of
 * InfernoSkullEntity splits. The countdown lives in FUSE_REMAINING, so both sides can read it in
 * isFlashing, while fuseTicks only seeds and persists the starting value. detonate turns the
 * owner's health into a barrage stage and looks up a phase config. transitionSource then decides
 * whether radius, damage rules, split count, speed and damage come from the transition or the
 * sustained fields of that config. The detonated flag limits detonate to a single run.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;
import com.zaldator.supreme_sorcerer.vfx.GroundWarningVfx;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FissionSkullEntity extends SupremeSkullProjectile {
    /**
     * Synced fuse count: it starts at 60 from m_8097_, is overwritten by the full constructor and
     * by m_7378_, and drops by one on each server pass of m_8119_.
     */
    private static final EntityDataAccessor<Integer> FUSE_REMAINING = SynchedEntityData.m_135353_(FissionSkullEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Negative means unset, and detonate then uses 12 as its base damage.
     */
    private float configuredDamage = -1.0F;
    private int fuseTicks;
    private boolean detonated;
    /**
     * Chooses the transition fields of the phase config over the sustained ones, and is saved
     * under TransitionSource.
     */
    private boolean transitionSource = true;

    public FissionSkullEntity(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
        this.m_37629_(false);
        this.m_20242_(true);
        this.fuseTicks = 60;
    }

    public FissionSkullEntity(Level level, LivingEntity owner, double x, double y, double z, float configuredDamage) {
        // This shorter form always spawns a transition source.
        this(level, owner, x, y, z, configuredDamage, true);
    }

    public FissionSkullEntity(Level level, LivingEntity owner, double x, double y, double z, float configuredDamage, boolean transitionSource) {
        this(SSEntityRegistry.FISSION_SKULL.get(), level);
        this.m_5602_(owner);
        this.setFlightVector(x, y, z);
        this.configuredDamage = configuredDamage;
        this.transitionSource = transitionSource;
        this.fuseTicks = 60;
        // Written after m_8097_ has registered the accessor, so a freshly built skull's countdown
        // starts at fuseTicks.
        this.f_19804_.m_135381_(FUSE_REMAINING, fuseTicks);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(FUSE_REMAINING, 60);
    }

    private void setFlightVector(double x, double y, double z) {
        Vec3 velocity = new Vec3(x, y, z);
        // A vector with squared length below 1e-8 is ignored, which leaves velocity and the three
        // f_368xx fields as they were. Otherwise velocity is set as given and each field gets a
        // tenth of the unit direction, e.g. (3, 0, 4) gives 0.06, 0 and 0.08.
        if (velocity.m_82556_() < 1.0E-8) {
            return;
        }
        this.m_20256_(velocity);
        Vec3 direction = velocity.m_82541_();
        this.f_36813_ = direction.f_82479_ * 0.1D;
        this.f_36814_ = direction.f_82480_ * 0.1D;
        this.f_36815_ = direction.f_82481_ * 0.1D;
    }

    /**
     * True only in alternating two-tick spans once the fuse is at or below the warning ticks and
     * both warning switches are on; f_19797_ of 0–1 gives true, 2–3 false, 4–5 true.
     */
    public boolean isFlashing() {
        int remaining = this.f_19804_.m_135370_(FUSE_REMAINING);
        return GroundWarningVfx.enabled(this)
                && SSCommonConfig.FISSION_FUSE_WARNING_ENABLED.get()
                && remaining <= SSCommonConfig.FISSION_FUSE_WARNING_TICKS.get()
                && (this.f_19797_ / 2) % 2 == 0;
    }

    @Override
    public void m_8119_() {
        // The three fields filled by setFlightVector are zeroed on every call, on both sides,
        // before the inherited step runs.
        this.f_36815_ = 0.0D;
        this.f_36814_ = 0.0D;
        this.f_36813_ = 0.0D;

        if (!this.m_9236_().f_46443_) {
            // On the server the skull is discarded without exploding once f_19797_ passes 1200,
            // once it is outside the arena, or once the owner is missing or not alive.
            if (this.f_19797_ > 1200 || outsideArena()
                    || this.m_19749_() == null || !this.m_19749_().m_6084_()) {
                this.m_146870_();
                return;
            }
            // Because the count drops before the check, a fuse of 60 detonates on the 60th server
            // pass, and the return skips the inherited step on that pass.
            int remaining = this.f_19804_.m_135370_(FUSE_REMAINING) - 1;
            this.f_19804_.m_135381_(FUSE_REMAINING, remaining);
            if (remaining <= 0) {
                detonate();
                return;
            }
        }
        super.m_8119_();
    }


    private void detonate() {
        // Stops a second run, e.g. when an impact and the end of the fuse land in the same pass.
        if (detonated) return;
        detonated = true;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            float baseDamage = configuredDamage >= 0.0F ? configuredDamage : 12.0F;
            int barrageStage = 0;
            if (this.m_19749_() instanceof SupremeSorcererEntity boss) {
                // Health as a percentage of max health, with max floored at 1 so it never divides
                // by zero; e.g. 40 of 200 is 20%, which is at or below 30 but above 10, giving
                // stage 3.
                double healthPercent = boss.m_21223_() / Math.max(1.0F, boss.m_21233_()) * 100.0D;
                barrageStage = healthPercent <= 10.0D ? 4 : healthPercent <= 30.0D ? 3 : healthPercent <= 50.0D ? 2 : healthPercent <= 75.0D ? 1 : 0;
            }
            boolean elementalSource = this.m_19749_() instanceof SupremeSorcererEntity boss && SupremeTrialManager.isElementalTrial(boss);
            SSCommonConfig.BarragePhaseConfig phase = SSCommonConfig.phaseFor(elementalSource, barrageStage);
            double radius = transitionSource ? phase.transitionFissionRadius.get() : phase.sustainedFissionRadius.get();
            // The box grows by radius on both horizontal axes and by the configured vertical
            // expansion. The owner and dead entities are filtered out here, and canDamage skips
            // any other excluded target.
            AABB area = this.m_20191_().m_82377_(radius, SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get(), radius);
            for (LivingEntity entity : serverLevel.m_6443_(LivingEntity.class, area, entity ->
                    entity != this.m_19749_() && entity.m_6084_()
            )) {
                if (!SupremeTrialManager.canDamage(this.m_19749_(), entity)) continue;
                SSCommonConfig.BarragePhaseConfig.DamageConfig rules = transitionSource ? phase.transitionFissionDamageConfig : phase.sustainedFissionDamageConfig;
                // Every target in the box takes the same base damage, and the phase rules pass the
                // minimum-percent and invulnerable-time settings on to SSDamageSources.
                SSDamageSources.applyPhaseAttackDamage(
                        entity,
                        baseDamage,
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

            serverLevel.m_8767_(CalamityMod.particle(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 4, 0.4D, 0.4D, 0.4D, 0.0D);
            serverLevel.m_8767_(CalamityMod.particle(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 24, 0.6D, 0.6D, 0.6D, 0.08D);
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 0.7F, 1.2F);
            // Split speed is 0.55 times the elemental or normal projectile speed times the phase
            // inferno speed; e.g. 1.0 and 2.0 give 1.1.
            double splitSpeed = 0.55D * (elementalSource ? SSCommonConfig.ELEMENTAL_PROJECTILE_SPEED.get() : SSCommonConfig.SUPREME_SORCERER_PROJECTILE_SPEED.get())
                    * (transitionSource ? phase.transitionInfernoSpeed.get() : phase.sustainedInfernoSpeed.get());
            double splitDamage = transitionSource ? phase.transitionInfernoDamage.get() : phase.sustainedInfernoDamage.get();
            int splitCount = transitionSource ? phase.transitionFissionSplitCount.get() : phase.sustainedFissionSplitCount.get();
            int releasedSplits = 0;
            // Splits are spread evenly round a flat circle, so 4 splits fly at 0, 90, 180 and 270
            // degrees. The loop stops as soon as the InfernoSkullEntity cap is reached, so fewer
            // may appear.
            for (int i = 0; i < splitCount; i++) {
                if (SupremeSorcererEntity.barrageCapReached(serverLevel, InfernoSkullEntity.class, SSCommonConfig.INFERNO_SKULL_MAX_COUNT.get())) {
                    break;
                }
                double angle = Math.toRadians(i * (360.0D / Math.max(1, splitCount)));
                Vec3 direction = new Vec3(Math.cos(angle), 0.0D, Math.sin(angle));
                InfernoSkullEntity infernoSkull = new InfernoSkullEntity(
                        this.m_9236_(),
                        this.m_19749_() instanceof LivingEntity livingOwner ? livingOwner : null,
                        direction.f_82479_ * splitSpeed,
                        0.0D,
                        direction.f_82481_ * splitSpeed,
                        (float) (splitDamage * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get())
                );
                // Each split starts 0.6 blocks out along its own direction, at the skull's height.
                infernoSkull.m_6034_(this.m_20185_() + direction.f_82479_ * 0.6D, this.m_20186_(), this.m_20189_() + direction.f_82481_ * 0.6D);
                serverLevel.m_7967_(infernoSkull);
                releasedSplits++;
            }
            this.m_146870_();
            return;
        }

        // Outside a ServerLevel the skull is only discarded: no damage, no effects, no splits.
        this.m_146870_();
    }

    @Override
    protected float m_6884_() {
        return 1.0F;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Collision candidates must also pass SupremeTrialManager.canDamage against the owner.
        return super.m_5603_(entity) && SupremeTrialManager.canDamage(this.m_19749_(), entity);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128350_("ConfiguredDamage", configuredDamage);
        compound.m_128405_("FuseTicks", fuseTicks);
        compound.m_128379_("TransitionSource", transitionSource);
        // The live countdown is saved apart from fuseTicks, so a reloaded skull resumes where it
        // stopped.
        compound.m_128405_("FuseRemaining", this.f_19804_.m_135370_(FUSE_REMAINING));
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        configuredDamage = compound.m_128441_("ConfiguredDamage") ? compound.m_128457_("ConfiguredDamage") : -1.0F;
        fuseTicks = compound.m_128441_("FuseTicks") ? compound.m_128451_("FuseTicks") : 60;
        // A missing TransitionSource key reads as true, the same as the field default.
        transitionSource = !compound.m_128441_("TransitionSource") || compound.m_128471_("TransitionSource");
        // The countdown falls back to fuseTicks when FuseRemaining is absent, and fuseTicks itself
        // falls back to 60.
        this.f_19804_.m_135381_(FUSE_REMAINING, compound.m_128441_("FuseRemaining") ? compound.m_128451_("FuseRemaining") : fuseTicks);
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        Entity target = hitResult.m_82443_();
        // Touching its own owner does nothing, and the skull keeps flying.
        if (target == this.m_19749_()) return;
        detonate();
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        // Only the server reacts to impacts. Entity hits go through m_5790_, and any other hit
        // detonates directly.
        if (this.m_9236_().f_46443_) return;
        if (hitResult instanceof EntityHitResult entityHitResult) {
            this.m_5790_(entityHitResult);
        } else {
            detonate();
        }
    }

    @Override
    public boolean m_6087_() {
        return true;
    }
}
