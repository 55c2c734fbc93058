/*
 * Defines a supreme minion that reads every stat from config, picking the elemental-trial set when
 * its owner is in an elemental trial and the supreme sorcerer set otherwise. It has two attacks.
 * The charge aims at chargeTarget and sets a velocity plus a tick budget. The slam runs through
 * phases held in slamPhase and phaseTicks: beginSlam fixes slamStart and slamLanding and enters
 * phase 1, then tickSlam moves the minion each tick until the landing explosion resets the phase
 * to 0. beginSlam must run before tickSlam, because tickSlam reads the two points that beginSlam
 * sets.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.calamity.Combat;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;
import com.zaldator.supreme_sorcerer.vfx.GroundWarningVfx;
import com.zaldator.supreme_sorcerer.vfx.WarningColor;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DecayEntity extends AbstractSupremeMinion {
    /**
     * Ticks left before a slam may start; the first slam waits 60 ticks.
     */
    private int slamCooldown = 60;
    private int chargeCooldown, chargeWarningTicks, chargeTicks;
    /**
     * Kept between calls, so a zero-distance charge leaves the previous velocity here.
     */
    private Vec3 chargeTarget, chargeVelocity = Vec3.f_82478_;
    // slamPhase: 0 idle, 1 rising, 2 hovering over the warning, 3 falling
    private int slamPhase, phaseTicks; private Vec3 slamStart, slamLanding;
    public DecayEntity(EntityType<? extends Monster> type, Level level) { super(type, level); }

    @Override
    protected double configuredMaxHealth() {
        // The owner check comes first because an unowned minion falls back to the supreme sorcerer
        // values.
        return getSupremeOwner() != null && SupremeTrialManager.isElementalTrial(getSupremeOwner())
                ? SSCommonConfig.ELEMENTAL_DECAY_MAX_HEALTH.get()
                : SSCommonConfig.SUPREME_SORCERER_DECAY_MAX_HEALTH.get();
    }

    @Override
    protected double configuredDamage() {
        return getSupremeOwner() != null && SupremeTrialManager.isElementalTrial(getSupremeOwner())
                ? SSCommonConfig.ELEMENTAL_DECAY_DAMAGE.get()
                : SSCommonConfig.SUPREME_SORCERER_DECAY_DAMAGE.get();
    }

    private boolean elemental() {
        return getSupremeOwner() != null && SupremeTrialManager.isElementalTrial(getSupremeOwner());
    }

    @Override
    protected double configuredDamageReduction() {
        return elemental() ? SSCommonConfig.ELEMENTAL_DECAY_DAMAGE_REDUCTION.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_DAMAGE_REDUCTION.get();
    }

    @Override
    protected double configuredDamageMultiplier() {
        return elemental() ? SSCommonConfig.ELEMENTAL_DECAY_DAMAGE_MULTIPLIER.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_DAMAGE_MULTIPLIER.get();
    }

    @Override
    protected boolean configuredDamageCapEnabled() {
        return elemental() ? SSCommonConfig.ELEMENTAL_DECAY_DAMAGE_CAP_ENABLED.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_DAMAGE_CAP_ENABLED.get();
    }

    @Override
    protected boolean configuredDamageCapPercentageMode() {
        return elemental() ? SSCommonConfig.ELEMENTAL_DECAY_DAMAGE_CAP_PERCENTAGE_MODE.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_DAMAGE_CAP_PERCENTAGE_MODE.get();
    }

    @Override
    protected double configuredDamageCapPercentage() {
        return elemental() ? SSCommonConfig.ELEMENTAL_DECAY_DAMAGE_CAP_PERCENTAGE.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_DAMAGE_CAP_PERCENTAGE.get();
    }

    @Override
    protected double configuredDamageCapFixed() {
        return elemental() ? SSCommonConfig.ELEMENTAL_DECAY_DAMAGE_CAP_FIXED.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_DAMAGE_CAP_FIXED.get();
    }

    @Override
    protected boolean configuredIFramesEnabled() {
        return elemental() ? SSCommonConfig.ELEMENTAL_DECAY_IFRAMES_ENABLED.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_IFRAMES_ENABLED.get();
    }

    @Override
    protected int configuredIFrameTicks() {
        return elemental() ? SSCommonConfig.ELEMENTAL_DECAY_IFRAME_TICKS.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_IFRAME_TICKS.get();
    }

    @Override
    protected boolean configuredNaturalHealing() {
        return elemental() ? SSCommonConfig.ELEMENTAL_DECAY_NATURAL_HEALING.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_NATURAL_HEALING.get();
    }

    @Override
    protected double configuredHealPercent() {
        // The elemental branch reads a plain percent key, while the other branch reads a
        // per-second key.
        return elemental() ? SSCommonConfig.ELEMENTAL_DECAY_HEAL_PERCENT.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_HEAL_PERCENT_PER_SECOND.get();
    }

    /**
     * Base ticks (18 when raging, 24 otherwise) divided by the configured speed and rounded, at
     * least 1; e.g. speed 1.5, not raging: 24 / 1.5 = 16 ticks, while speed 100 gives 0.24, which
     * rounds to 0 and is raised to 1.
     */
    private int riseDuration() {
        return Math.max(1, (int) Math.round((isRaging() ? 18 : 24) / (elemental() ? SSCommonConfig.ELEMENTAL_DECAY_RISE_SPEED.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_RISE_SPEED.get())));
    }

    /**
     * Same scheme with bases 7 and 10; e.g. speed 2, not raging: 10 / 2 = 5 ticks.
     */
    private int fallDuration() {
        return Math.max(1, (int) Math.round((isRaging() ? 7 : 10) / (elemental() ? SSCommonConfig.ELEMENTAL_DECAY_FALL_SPEED.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_FALL_SPEED.get())));
    }

    @Override
    public void m_8119_() { Combat.minionTick(this);
    }
    private int chargeInterval() { return attackCooldown(SSCommonConfig.DECAY_CHARGE_INTERVAL.get()); }

    /**
     * Requires chargeTarget to be set; the velocity and tick budget are derived from the offset to
     * it.
     */
    private void beginCharge() {
        Vec3 delta = chargeTarget.m_82546_(m_20191_().m_82399_());
        double distance = delta.m_82553_();
        // A target closer than 1e-4 cannot be normalised, so the charge is cancelled with zero
        // ticks and no new velocity.
        if (distance < 1.0E-4) { chargeTicks = 0; return; }

        Vec3 direction = delta.m_82490_(1.0 / distance);
        // Speed is the configured base times the configured multiplier, each taken from the
        // elemental or standard set.
        double speed = (elemental() ? SSCommonConfig.ELEMENTAL_DECAY_CHARGE_SPEED.get() : SSCommonConfig.DECAY_CHARGE_SPEED.get())
                * (elemental() ? SSCommonConfig.ELEMENTAL_DECAY_CHARGE_MULTIPLIER.get() : SSCommonConfig.DECAY_CHARGE_SPEED_MULTIPLIER.get());

        chargeVelocity = direction.m_82490_(speed);
        m_20256_(chargeVelocity);
        // Ticks are enough to cover the distance, capped by the configured duration and at least
        // 1; e.g. distance 12, speed 1.2: ceil(10) = 10 ticks unless the cap is lower.
        chargeTicks = Math.max(1, Math.min(elemental() ? SSCommonConfig.ELEMENTAL_DECAY_CHARGE_DURATION.get() : SSCommonConfig.DECAY_CHARGE_DURATION.get(), (int) Math.ceil(distance / speed)));
        this.f_19812_ = true;
    }

    private void faceTarget(LivingEntity target) {
        double dx = target.m_20185_() - m_20185_();
        double dz = target.m_20189_() - m_20189_();
        // The floor keeps the pitch divisor positive when the target stands straight above or
        // below.
        double horizontal = Math.max(1.0E-5, Math.sqrt(dx * dx + dz * dz));

        // atan2 measures from the x axis while yaw 0 faces +z, hence the 90 degree shift; a target
        // due +z gives atan2(1, 0) = 90, so yaw 0.
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) (-Math.toDegrees(Math.atan2(target.m_20188_() - m_20188_(), horizontal)));

        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // The same yaw goes into each rotation setter so that all of them point the same way.
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146926_(pitch);
    }

    private void beginSlam(LivingEntity target, double maxTravel) {
        Vec3 start = m_20182_();
        // Only the horizontal offset to the target counts; the height comes from the arena.
        Vec3 delta = target.m_20182_().m_82546_(start);
        Vec3 horizontal = new Vec3(delta.f_82479_, 0, delta.f_82481_);
        // Below 0.1 blocks the direction is degenerate, so the horizontal part of m_20154_ is used
        // instead.
        if (horizontal.m_82556_() < 0.01) horizontal = new Vec3(m_20154_().f_82479_, 0, m_20154_().f_82481_);

        // The slam never travels farther than maxTravel toward the target.
        double travel = Math.min(maxTravel, horizontal.m_82553_());
        Vec3 end = start.m_82549_(horizontal.m_82541_().m_82490_(travel));
        slamStart = start;

        // Requires an owner; the landing is clamped into a square of half-width arenaRadius - 1
        // (at least 0.2) around the arena origin's block centre. E.g. origin x 100 and radius 20
        // keep x within 81.5 to 119.5.
        BlockPos arena = getSupremeOwner().arenaOrigin();
        double radius = Math.max(0.2, getSupremeOwner().arenaRadius() - 1.0);

        // Landing height is fixed at one block above the arena origin, whatever the target's
        // height.
        slamLanding = new Vec3(
                Mth.m_14008_(end.f_82479_, arena.m_123341_() + 0.5 - radius, arena.m_123341_() + 0.5 + radius),
                arena.m_123342_() + 1.0,
                Mth.m_14008_(end.f_82481_, arena.m_123343_() + 0.5 - radius, arena.m_123343_() + 0.5 + radius)
        );

        slamPhase = 1;
        phaseTicks = riseDuration();
        // Velocity is cleared and the phase flag is set, so from here tickSlam alone places the
        // minion.
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;
    }

    private void tickSlam() {
        // Motion is zeroed every tick, so the position set below is the only movement during a
        // slam.
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;

        if (slamPhase == 1) {
            int duration = riseDuration();
            phaseTicks--;
            // Progress runs from 1/duration up to 1 along the straight line from slamStart to the
            // apex 5 blocks above the landing; with 16 ticks the first tick gives 1/16. The
            // duration is re-read each tick, so a rage change mid-rise shifts progress, and
            // min(1.0) stops overshoot.
            double progress = 1.0 - Math.max(0, phaseTicks) / (double) duration;
            Vec3 apex = slamLanding.m_82520_(0, 5, 0);
            m_146884_(slamStart.m_165921_(apex, Math.min(1.0, progress)));

            if (phaseTicks <= 0) {
                slamPhase = 2;
                // Phase 2 hovers at the apex for the warning ticks; the red circle uses the same
                // radius as the explosion, so it marks the area that will be hit.
                phaseTicks = elemental() ? SSCommonConfig.ELEMENTAL_DECAY_SLAM_WARNING_TICKS.get() : SSCommonConfig.DECAY_SLAM_WARNING.get();
                if (elemental() ? SSCommonConfig.ELEMENTAL_DECAY_SLAM_WARNING.get() : SSCommonConfig.DECAY_SLAM_WARNING_ENABLED.get() && phaseTicks > 0)
                    GroundWarningVfx.circle(this, slamLanding, phaseTicks, elemental() ? SSCommonConfig.ELEMENTAL_DECAY_SLAM_RADIUS.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_SLAM_RADIUS.get(), WarningColor.RED);
            }
        } else if (slamPhase == 2) {
            if (--phaseTicks <= 0) { slamPhase = 3; phaseTicks = fallDuration(); }
        } else {
            // Each tick descends 5 / fallDuration blocks, so the 5-block drop from the apex takes
            // about fallDuration ticks; e.g. 10 ticks gives 0.5 per tick.
            double speed = 5.0 / Math.max(1, fallDuration());
            double remaining = m_20186_() - slamLanding.f_82480_;
            // When the next step would reach or pass the landing, the minion snaps onto it so that
            // it never sinks below.
            if (remaining <= speed) {
                m_6034_(slamLanding.f_82479_, slamLanding.f_82480_, slamLanding.f_82481_);
                slamExplosion();
                slamPhase = 0;
                this.m_20242_(true);
                // The cooldown and attack cycle reset only once the landing completes, not when
                // the slam starts.
                slamCooldown = attackCooldown(elemental() ? SSCommonConfig.ELEMENTAL_DECAY_SLAM_INTERVAL.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_SLAM_INTERVAL_TICKS.get());
                resetAttackCycle();
            } else {
                m_6034_(m_20185_(), m_20186_() - speed, m_20189_());
            }
        }
    }

    private void slamExplosionFx() {
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        server.m_8767_(CalamityMod.particle(), slamLanding.f_82479_, slamLanding.f_82480_ + 0.2, slamLanding.f_82481_, 1, 0, 0, 0, 0);
        server.m_8767_(CalamityMod.particle(), slamLanding.f_82479_, slamLanding.f_82480_ + 0.2, slamLanding.f_82481_, 8, 0.5, 0.5, 0.5, 0);
        server.m_8767_(CalamityMod.particle(), slamLanding.f_82479_, slamLanding.f_82480_ + 0.5, slamLanding.f_82481_, 24, 0.6, 0.4, 0.6, 0.02);
        server.m_6263_(null, slamLanding.f_82479_, slamLanding.f_82480_, slamLanding.f_82481_, SoundEvents.f_11913_, SoundSource.HOSTILE, 0.7F, 1.0F);
    }

    private void slamExplosion() {
        slamExplosionFx();

        double areaRadius = elemental() ? SSCommonConfig.ELEMENTAL_DECAY_SLAM_RADIUS.get() : SSCommonConfig.SUPREME_SORCERER_DECAY_SLAM_RADIUS.get();
        // Damage multiplies the slam base, the rage factor (1.0 when calm), rageDamageMultiplier,
        // the minion and global multipliers and configuredDamageMultiplier; e.g. 20 × 1.5 with the
        // rest at 1 gives 30.
        float slamAmount = (float) ((elemental()
                ? SSCommonConfig.ELEMENTAL_DECAY_SLAM_DAMAGE.get()
                : SSCommonConfig.SUPREME_SORCERER_DECAY_SLAM_DAMAGE.get())
                * (isRaging() ? SSCommonConfig.SUPREME_SORCERER_DECAY_RAGE_DAMAGE.get() : 1.0)
                * rageDamageMultiplier()
                * SSCommonConfig.SUPREME_SORCERER_MINION_DAMAGE_MULTIPLIER.get()
                * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get()
                * configuredDamageMultiplier());

        // The box query is a coarse filter; the squared-distance check below trims it to a sphere
        // of areaRadius.
        for (LivingEntity victim : m_9236_().m_6443_(LivingEntity.class, new AABB(slamLanding, slamLanding).m_82400_(areaRadius), entity -> SupremeTrialManager.canDamage(this, entity))) {
            if (victim.m_20238_(slamLanding) > areaRadius * areaRadius) continue;

            ResourceKey<DamageType> slamType = SSCommonConfig.DECAY_SLAM_BYPASSES_SHIELD.get()
                    ? SSDamageTypeRegistry.DECAY_SLAM
                    : SSDamageTypeRegistry.SUPREME_MAGIC;

            // Wither and knockback apply only when the damage call reports success.
            if (SSDamageSources.applyAttackDamage(victim, slamAmount, slamType, this, this, SSCommonConfig.attackProfile("decay_slam"))) {
                victim.m_147207_(new MobEffectInstance(MobEffects.f_19615_, 100, 1), this);

                Vec3 blastDirection = victim.m_20182_().m_82546_(slamLanding).m_82541_();
                // Knockback pushes 0.8 horizontally away from the landing point and adds 0.45
                // upward, on top of the victim's current motion.
                victim.m_20256_(victim.m_20184_().m_82520_(blastDirection.f_82479_ * 0.8, 0.45, blastDirection.f_82481_ * 0.8));
            }
        }
    }

    private void hitWithCharge(LivingEntity target) {
        // The charge uses configuredDamage and has no separate rage factor, unlike the slam.
        SSDamageSources.applyAttackDamage(target, (float) (configuredDamage() * rageDamageMultiplier()
                        * SSCommonConfig.SUPREME_SORCERER_MINION_DAMAGE_MULTIPLIER.get()
                        * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get()
                        * configuredDamageMultiplier()), SSDamageTypeRegistry.SUPREME_MAGIC,
                this, this, SSCommonConfig.attackProfile("decay_charge"));

        // The effect is applied whether or not the damage call succeeded.
        target.m_147207_(new MobEffectInstance(MobEffects.f_19615_, 100, 1), this);
    }
}
