/*
 * Base class for the two kinds of minion that fight for a sorcerer boss: it ties each minion to
 * its owner by a synced UUID and rebuilds its stats from config every server tick. Each server
 * tick runs a fixed order: death check, health and armor sync, entry countdown, natural healing,
 * owner and trial checks, rage and targeting, then the heal pulses after a partner's death.
 * Incoming damage passes the trial's permission checks and is scaled by distance, flat and
 * missing-health reductions, then capped. Subclasses supply the config values and call the
 * attack-cycle helpers from their own attacks. Progress state is saved to and restored from NBT.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.EncounterAttributes;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Subclasses provide the configured* values; the instanceof checks for RuinEntity and DecayEntity
 * pick per-kind config, and any other subclass takes the Decay branch in attackCooldown and in
 * damage, but the Ruin armor value.
 */
public abstract class AbstractSupremeMinion extends Monster {
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(AbstractSupremeMinion.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Boolean> RAGING =
            SynchedEntityData.m_135353_(AbstractSupremeMinion.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> ENTRY_TICKS =
            SynchedEntityData.m_135353_(AbstractSupremeMinion.class, EntityDataSerializers.f_135028_);
    public static final int ENTRY_DURATION_TICKS = 10;

    private boolean deathReported;
    private int ownerHealTicks;
    private boolean hadRage;
    private boolean partnerDeathHealStarted;
    private double partnerDeathHealApplied;
    private boolean healthInitialized;
    private boolean attributesReady;
    private int healElapsed;
    private boolean retaliating;
    private int normalAttackCounter;
    /**
     * Stays -1 until first needed, so the random special-attack threshold is rolled lazily.
     */
    private int specialThreshold = -1;
    /**
     * Counted down once per tick in the tick method; while positive and i-frames are enabled, all
     * damage is refused.
     */
    private int encounterIFrameTicks;

    protected AbstractSupremeMinion(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_20242_(true);
        this.f_21364_ = 0;
    }

    public void setSupremeOwner(SupremeSorcererEntity owner) {
        this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
    }

    @Nullable
    public SupremeSorcererEntity getSupremeOwner() {
        Optional<UUID> id = this.f_19804_.m_135370_(OWNER);
        if (id.isEmpty() || !(this.m_9236_() instanceof ServerLevel server)) {
            return null;
        }
        Entity entity = server.m_8791_(id.get());
        return entity instanceof SupremeSorcererEntity sorcerer ? sorcerer : null;
    }

    public Optional<UUID> getSupremeOwnerId() {
        return this.f_19804_.m_135370_(OWNER);
    }

    public boolean isRaging() {
        return this.f_19804_.m_135370_(RAGING);
    }

    /**
     * Starts a 10-tick entry during which the minion takes no damage, holds still and has no
     * target.
     */
    public void beginMinionEntry() {
        this.f_19804_.m_135381_(ENTRY_TICKS, ENTRY_DURATION_TICKS);
    }

    public int getEntryTicks() {
        return this.f_19804_.m_135370_(ENTRY_TICKS);
    }

    public boolean isEntering() {
        return this.getEntryTicks() > 0;
    }

    /**
     * Rises from 0 to 1 as the entry ticks run down, smoothed by partialTick; for example 5 ticks
     * left with partialTick 0.5 gives 1 - 4.5/10 = 0.55.
     */
    public float getEntryProgress(float partialTick) {
        return Mth.m_14036_(1.0F - (this.getEntryTicks() - partialTick) / ENTRY_DURATION_TICKS, 0.0F, 1.0F);
    }

    public void setRaging(boolean raging) {
        this.f_19804_.m_135381_(RAGING, raging);
    }

    protected abstract double configuredMaxHealth();

    protected abstract double configuredDamage();

    protected abstract double configuredDamageReduction();

    protected abstract double configuredDamageMultiplier();

    protected abstract boolean configuredDamageCapEnabled();

    protected abstract boolean configuredDamageCapPercentageMode();

    protected abstract double configuredDamageCapPercentage();

    protected abstract double configuredDamageCapFixed();

    protected abstract boolean configuredIFramesEnabled();

    protected abstract int configuredIFrameTicks();

    protected abstract boolean configuredNaturalHealing();

    protected abstract double configuredHealPercent();

    protected double rageDamageMultiplier() {
        return this.isRaging() ? SSCommonConfig.SUPREME_SORCERER_MINION_RAGE_DAMAGE.get() : 1.0D;
    }

    /**
     * Scales the tick interval by the per-kind coefficient and divides by attack speed; for
     * example 40 ticks, coefficient 1.0 and raging frequency 2.0 give 20, and retaliating doubles
     * the speed again for 10, never below 1.
     */
    protected int attackCooldown(int normalTicks) {
        boolean ruin = this instanceof RuinEntity;
        double coefficient = ruin
                ? SSCommonConfig.RUIN_ATTACK_INTERVAL_COEFFICIENT.get()
                : SSCommonConfig.DECAY_ATTACK_INTERVAL_COEFFICIENT.get();
        double speed = !this.isRaging() ? 1.0
                : ruin ? SSCommonConfig.RUIN_ENRAGED_ATTACK_FREQUENCY.get()
                        : SSCommonConfig.DECAY_ENRAGED_ATTACK_FREQUENCY.get();
        if (retaliating) speed *= 2.0D;
        return Math.max(1, (int) Math.round(normalTicks * coefficient / speed));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER, Optional.empty());
        this.f_19804_.m_135372_(RAGING, false);
        this.f_19804_.m_135372_(ENTRY_TICKS, 0);
    }

    @Override
    public double m_21133_(Attribute attribute) {
        // Until the first server tick has applied the configured stats, the inherited value is
        // returned unchanged.
        if (!attributesReady) return super.m_21133_(attribute);
        if (attribute == Attributes.f_22276_) {
            // After that, the max-health value is passed through EncounterAttributes for the
            // encounter's own scaling.
            return EncounterAttributes.maximumHealth(this.m_21051_(attribute));
        }
        return super.m_21133_(attribute);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (encounterIFrameTicks > 0) encounterIFrameTicks--;
        // A minion at zero health that was not removed is sent through the overridden death method
        // here, so its death is reported to the owner even when health dropped without passing
        // through damage handling.
        if (!this.m_9236_().f_46443_ && !m_213877_() && this.m_21223_() <= 0.0F) {
            reportDeath();
            this.m_6667_(this.m_269291_().m_269264_());
            return;
        }
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Max health is the subclass value times the trial's side multiplier, written to the
        // attribute only when it differs, so it follows config and trial changes live.
        double configuredHealth = configuredMaxHealth();
        SupremeSorcererEntity scalingOwner = getSupremeOwner();
        if (scalingOwner != null) {
            configuredHealth *= SupremeTrialManager.sideHealthMultiplier(scalingOwner);
        }
        if (this.m_21233_() != (float) configuredHealth) {
            this.m_21051_(Attributes.f_22276_).m_22100_(configuredHealth);
        }
        this.m_21051_(Attributes.f_22284_).m_22100_(
                this instanceof DecayEntity
                        ? SSCommonConfig.DECAY_ARMOR.get()
                        : SSCommonConfig.RUIN_ARMOR.get());
        this.attributesReady = true;
        // The first tick fills health to the new maximum; loading sets the flag beforehand, so
        // saved health is kept.
        if (!this.healthInitialized) {
            this.m_21153_(this.m_21233_());
            this.healthInitialized = true;
        }
        // Lowering the maximum would otherwise leave current health above it.
        if (this.m_21223_() > this.m_21233_()) this.m_21153_(this.m_21233_());
        // During entry the rest of the tick is skipped: no healing, no owner check and no
        // targeting happen.
        if (this.getEntryTicks() > 0) {
            this.f_19804_.m_135381_(ENTRY_TICKS, this.getEntryTicks() - 1);
            this.m_6710_(null);
            this.m_20256_(Vec3.f_82478_);
            return;
        }
        // Heals a configured fraction of max health once every 20 ticks.
        if (configuredNaturalHealing() && this.f_19797_ % 20 == 0) {
            this.m_5634_(this.m_21233_() * (float) configuredHealPercent());
        }
        SupremeSorcererEntity owner = getSupremeOwner();
        // Without a live owner in an active trial the minion removes itself, returning before
        // rage, targeting or heal pulses run.
        if (owner == null || !owner.m_6084_() || !SupremeTrialManager.isActive(owner)) {
            this.m_146870_();
            return;
        }
        if (!SupremeTrialManager.isCombatReady(owner)) {
            this.m_6710_(null);
            this.m_20256_(Vec3.f_82478_);
            return;
        }
        // Rage is on when the owner marks this minion raging, or when health is at or below the
        // configured percent of max; for example max 200 at 25 percent rages at 50 health or less.
        boolean raging = owner.isSupremeMinionRaging(this)
                || SSCommonConfig.SUPREME_SORCERER_MINION_RAGE_HEALTH_PERCENT.get() > 0
                && this.m_21223_() <= this.m_21233_()
                * SSCommonConfig.SUPREME_SORCERER_MINION_RAGE_HEALTH_PERCENT.get() / 100.0F;
        this.setRaging(raging);
        this.hadRage = raging;
        this.updateTarget(owner);
        // The partner-death heal only advances while raging, so calm ticks pause its countdown.
        if (isRaging() && ownerHealTicks > 0) {
            ownerHealTicks--;
            healElapsed++;
            int interval = SSCommonConfig.SUPREME_SORCERER_MINION_DEATH_HEAL_INTERVAL.get();
            // A pulse fires every interval ticks and once more when the countdown ends; the last
            // pulse pays whatever is left of the total.
            if (healElapsed >= interval || ownerHealTicks == 0) {
                double total = this.m_21233_()
                        * SSCommonConfig.SUPREME_SORCERER_MINION_DEATH_HEAL_PERCENT.get();
                double remaining = Math.max(0.0D, total - partnerDeathHealApplied);
                // For example max 200 at 0.5 gives a total of 100; with 100 heal ticks and
                // interval 20, each pulse is 100 * 20 / 100 = 20, capped by what remains.
                double pulse = ownerHealTicks == 0
                        ? remaining
                        : Math.min(remaining, total * healElapsed
                                / Math.max(1, SSCommonConfig.SUPREME_SORCERER_MINION_DEATH_HEAL_TICKS.get()));
                this.m_5634_((float) pulse);
                partnerDeathHealApplied += pulse;
                healElapsed = 0;
            }
        }
    }

    /**
     * Prefers the trial manager's chosen target, then the owner's own live target; only when
     * neither exists does it turn on its last attacker, and only if the trial lets it damage that
     * entity.
     */
    private void updateTarget(SupremeSorcererEntity owner) {
        LivingEntity target = SupremeTrialManager.selectTarget(owner);
        if (target == null && owner.m_5448_() != null && owner.m_5448_().m_6084_()) {
            target = owner.m_5448_();
        }
        if (target != null && target.m_6084_()) {
            retaliating = false;
            this.m_6710_(target);
            return;
        }
        LivingEntity aggressor = this.m_21188_();
        if (aggressor != null && aggressor.m_6084_() && SupremeTrialManager.canDamage(this, aggressor)) {
            // Retaliating doubles attack speed in attackCooldown.
            retaliating = true;
            this.m_6710_(aggressor);
        } else {
            retaliating = false;
            this.m_6710_(null);
        }
    }

    /**
     * Picks a threshold uniformly between min and max inclusive; a max below min is raised to min,
     * fixing the threshold at min.
     */
    private void rollSpecialThreshold() {
        int min = SSCommonConfig.SUPREME_SORCERER_MINION_NORMAL_ATTACK_MIN.get();
        int max = Math.max(min, SSCommonConfig.SUPREME_SORCERER_MINION_NORMAL_ATTACK_MAX.get());
        this.specialThreshold = min + this.f_19796_.m_188503_(max - min + 1);
    }

    /**
     * Subclasses count each normal attack, check specialReady before a special attack, and call
     * resetAttackCycle after it, which also rolls a fresh threshold.
     */
    protected void countNormalAttack() {
        if (this.specialThreshold < 0) {
            rollSpecialThreshold();
        }
        this.normalAttackCounter++;
    }

    protected boolean specialReady() {
        if (this.specialThreshold < 0) {
            rollSpecialThreshold();
        }
        return this.normalAttackCounter >= this.specialThreshold;
    }

    protected void resetAttackCycle() {
        this.normalAttackCounter = 0;
        rollSpecialThreshold();
    }

    /**
     * Subclass attacks can use this to stay idle while the owner's trial is not combat ready.
     */
    protected boolean combatReady() {
        return this.m_6084_()
                && getSupremeOwner() != null
                && SupremeTrialManager.isCombatReady(getSupremeOwner());
    }

    /**
     * These overrides do not call the inherited versions, so none of their behaviour runs;
     * knockback and push values passed in are discarded.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    protected void m_8024_() {
    }

    @Override
    public void m_147240_(double strength, double x, double z) {
    }

    @Override
    public void m_5997_(double x, double y, double z) {
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage is refused on the client, during entry, without a combat-ready owner, when the
        // trial disallows this source's attacker, or during encounter i-frames.
        if (this.m_9236_().f_46443_) return false;
        if (isEntering()) return false;
        SupremeSorcererEntity owner = getSupremeOwner();
        if (owner == null
                || !SupremeTrialManager.isCombatReady(owner)
                || !SupremeTrialManager.isTrialDamageAllowed(owner, source.m_7639_())) return false;
        if (configuredIFramesEnabled() && encounterIFrameTicks > 0) return false;

        // Clearing the inherited invulnerability timer leaves the encounter i-frame counter as the
        // only hit delay.
        this.f_19802_ = 0;
        double distanceReduction = 0.0D;
        Entity attacker = source.m_7639_();
        if (attacker != null) {
            SupremeSorcererEntity ownerBoss = getSupremeOwner();
            boolean elemental = ownerBoss != null && SupremeTrialManager.isElementalTrial(ownerBoss);
            SSCommonConfig.BarragePhaseConfig.DistanceReductionConfig distanceConfig = elemental
                    ? (this instanceof RuinEntity ? SSCommonConfig.ELEMENTAL_RUIN_DISTANCE : SSCommonConfig.ELEMENTAL_DECAY_DISTANCE)
                    : (this instanceof RuinEntity ? SSCommonConfig.SUPREME_RUIN_DISTANCE : SSCommonConfig.SUPREME_DECAY_DISTANCE);
            boolean enabled = distanceConfig.enabled.get();
            if (enabled) {
                double perBlock = distanceConfig.perBlock.get();
                double maximum = distanceConfig.maximum.get();
                // Reduction grows linearly with distance in blocks up to the configured maximum;
                // for example 10 blocks at 0.01 per block gives 0.1.
                distanceReduction = Math.min(maximum, distanceSqr(attacker) * perBlock);
            }
        }
        double missingReduction = SSCommonConfig.missingHealthReduction(
                SupremeTrialManager.isElementalTrial(owner), false, this.m_21223_(), this.m_21233_());
        // The three reductions multiply; for example 10 damage with 0.1 distance, 0.2 flat and 0
        // missing-health reduction gives 10 * 0.9 * 0.8 = 7.2.
        float reduced = amount * (float)(
                (1.0D - distanceReduction) * (1.0D - configuredDamageReduction()) * (1.0D - missingReduction));
        if (configuredDamageCapEnabled()) {
            // In percentage mode the cap follows max health, for example 200 * 0.05 = 10 per hit;
            // otherwise it is the fixed value.
            double cap = configuredDamageCapPercentageMode()
                    ? this.m_21233_() * configuredDamageCapPercentage()
                    : configuredDamageCapFixed();
            reduced = Math.min(reduced, (float) cap);
        }
        // The clamp to zero stops reductions above 1 from turning into negative damage.
        var result = super.m_6469_(source, Math.max(0.0F, reduced));
        // A landed hit starts the i-frame window; a refused hit clears it.
        encounterIFrameTicks = result && configuredIFramesEnabled() ? Math.max(0, configuredIFrameTicks()) : 0;
        if (result && this.m_21223_() <= 0.0F) reportDeath();
        return result;
    }

    // Returns the plain distance in blocks, not its square.
    private double distanceSqr(Entity attacker) {
        return Math.sqrt(this.m_20280_(attacker));
    }

    @Override
    public void m_6667_(DamageSource source) {
        reportDeath();
        super.m_6667_(source);
    }

    /**
     * The flag makes the owner notification happen at most once, even though damage handling, the
     * tick check and the death method all call this.
     */
    private void reportDeath() {
        if (deathReported) return;
        deathReported = true;
        SupremeSorcererEntity owner = getSupremeOwner();
        if (owner != null && owner.m_6084_()) owner.onSupremeMinionDeath(this);
    }

    /**
     * Runs at most once per minion; the started flag is saved, so a reload does not restart the
     * heal, and it does not resume after the countdown runs out.
     */
    public void beginPartnerDeathHeal() {
        if (partnerDeathHealStarted) return;
        partnerDeathHealStarted = true;
        ownerHealTicks = Math.max(0, SSCommonConfig.SUPREME_SORCERER_MINION_DEATH_HEAL_TICKS.get());
        healElapsed = 0;
        partnerDeathHealApplied = 0.0D;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        this.f_19804_.m_135370_(OWNER).ifPresent(uuid -> tag.m_128362_("SupremeOwner", uuid));
        tag.m_128379_("Raging", isRaging());
        tag.m_128405_("EntryTicks", getEntryTicks());
        tag.m_128405_("OwnerHealTicks", ownerHealTicks);
        tag.m_128379_("PartnerDeathHealStarted", partnerDeathHealStarted);
        tag.m_128347_("PartnerDeathHealApplied", partnerDeathHealApplied);
        tag.m_128405_("PartnerDeathHealElapsed", healElapsed);
        tag.m_128405_("EncounterIFrameTicks", encounterIFrameTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.healthInitialized = true;
        hadRage = tag.m_128471_("Raging");
        if (tag.m_128403_("SupremeOwner")) {
            this.f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("SupremeOwner")));
        }
        this.setRaging(tag.m_128471_("Raging"));
        // Saved entry ticks are clamped to 0 through 10 so a bad tag cannot stretch the entry.
        this.f_19804_.m_135381_(ENTRY_TICKS, Math.max(0, Math.min(ENTRY_DURATION_TICKS, tag.m_128451_("EntryTicks"))));
        ownerHealTicks = tag.m_128451_("OwnerHealTicks");
        partnerDeathHealStarted = tag.m_128471_("PartnerDeathHealStarted");
        partnerDeathHealApplied = tag.m_128459_("PartnerDeathHealApplied");
        healElapsed = tag.m_128451_("PartnerDeathHealElapsed");
        // Negative saved i-frame values are clamped to zero.
        encounterIFrameTicks = Math.max(0, tag.m_128451_("EncounterIFrameTicks"));
    }
}
