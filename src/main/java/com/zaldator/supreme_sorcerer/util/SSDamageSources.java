/*
 * Builds damage sources from registry keys and applies them on the server. applyAttackDamage and
 * applyPhaseAttackDamage may shorten invulnerability and raise the amount by a share of max
 * health, then hand off to applyDamage. applyDamage checks the trial rules, scales supreme magic
 * and keeps the target's velocity. When direct health is enabled, supreme magic goes through
 * applyOriginDamageInner. It splits the amount between a normal hurt and direct health loss,
 * trying in turn the boss hook, the damage-cap bridge, SSDirectHealthDamage and finally a plain
 * hurt.
 */
package com.zaldator.supreme_sorcerer.util;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;

import org.jetbrains.annotations.Nullable;

public final class SSDamageSources {
    private SSDamageSources() {
    }

    public static DamageSource source(Level level, ResourceKey<DamageType> type) {
        return new DamageSource(holder(level, type));
    }

    public static DamageSource source(Level level, ResourceKey<DamageType> type,
            @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(holder(level, type), direct, causing);
    }

    public static boolean applyDamage(Entity target, float amount, ResourceKey<DamageType> type,
            @Nullable Entity direct, @Nullable Entity causing) {
        // Non-living targets, client-side levels, dead targets and non-finite or non-positive
        // amounts are rejected without dealing damage.
        if (!(target instanceof LivingEntity living) || living.m_9236_().f_46443_ || !living.m_6084_()
                || !Float.isFinite(amount) || amount <= 0.0F) {
            return false;
        }
        // Credit falls back to the direct entity when no causing entity is given.
        Entity owner = causing != null ? causing : direct;
        if (!SupremeTrialManager.canDamage(owner, target)) return false;
        if (type.equals(SSDamageTypeRegistry.SUPREME_MAGIC)) {
            amount *= (float) SupremeTrialManager.sideDamageMultiplier(owner);
        }
        var damage = source(living.m_9236_(), type, direct, causing);
        // Every other damage type goes straight to hurt, with its normal knockback.
        if (!type.equals(SSDamageTypeRegistry.SUPREME_MAGIC)) return living.m_6469_(damage, amount);
        // Velocity is saved and restored so supreme magic causes no knockback. Players are flagged
        // so the restored motion is synced to the client.
        Vec3 momentumBefore = living.m_20184_();
        boolean result = SSCommonConfig.DIRECT_HEALTH_ENABLED.get()
                ? applyOriginDamage(living, damage, amount) : living.m_6469_(damage, amount);
        living.m_20256_(momentumBefore);
        if (living instanceof Player player) player.f_19864_ = true;
        return result;
    }

    public static boolean applyAttackDamage(Entity target, float baseAmount,
            ResourceKey<DamageType> type, @Nullable Entity direct, @Nullable Entity causing,
            AttackDamageProfile profile) {
        // With no profile the hit skips the percent and invulnerability adjustments.
        if (profile == null) return applyDamage(target, baseAmount, type, direct, causing);
        if (!(target instanceof LivingEntity living) || living.m_9236_().f_46443_ || !living.m_6084_()
                || !Float.isFinite(baseAmount) || baseAmount <= 0.0F) return false;
        Entity owner = causing != null ? causing : direct;
        if (!SupremeTrialManager.canDamage(owner, target)) return false;
        // Remaining invulnerability ticks are scaled down and truncated before the hit. For
        // example, 10 ticks with a 0.4 reduction become 6.
        if (profile.invulnerableTimeReductionEnabled().get() && living.f_19802_ > 0) {
            living.f_19802_ = (int) (living.f_19802_
                    * (1.0 - profile.invulnerableTimeReduction().get()));
        }
        double maxHealth = living.m_21233_();
        double percentDamage = Double.isFinite(maxHealth) && maxHealth > 0.0
                ? maxHealth * profile.minimumPercent().get() : 0.0;
        // With max health 200 and fraction 0.05 the percent part is 10. A base of 6 then becomes
        // 16 when the percent adds to base, or max(6,10)=10 otherwise.
        float amount = profile.minimumPercentEnabled().get()
                ? (float) (profile.minimumPercentAddsBase().get()
                ? baseAmount + percentDamage : Math.max(baseAmount, percentDamage))
                : baseAmount;
        return applyDamage(target, amount, type, direct, causing);
    }

    /**
     * Applies the same rules as applyAttackDamage but takes plain values. The checks on amount and
     * trial rules are left to applyDamage.
     */
    public static boolean applyPhaseAttackDamage(Entity target, float baseAmount,
            ResourceKey<DamageType> type, @Nullable Entity direct, @Nullable Entity causing,
            boolean minimumPercentEnabled, boolean addsBase, double targetMaxHealthFraction,
            boolean invulnerableReductionEnabled, double invulnerableReduction) {
        if (!(target instanceof LivingEntity living) || living.m_9236_().f_46443_
                || !living.m_6084_()) return false;
        if (invulnerableReductionEnabled && living.f_19802_ > 0) {
            living.f_19802_ = (int) (living.f_19802_ * (1.0 - invulnerableReduction));
        }
        double percent = Double.isFinite(living.m_21233_()) && living.m_21233_() > 0.0F
                ? living.m_21233_() * targetMaxHealthFraction : 0.0;
        float amount = minimumPercentEnabled
                ? (float) (addsBase ? baseAmount + percent : Math.max(baseAmount, percent))
                : baseAmount;
        return applyDamage(target, amount, type, direct, causing);
    }

    public static boolean applyOriginDamage(LivingEntity target, DamageSource source, float amount) {
        if (!source.m_276093_(SSDamageTypeRegistry.SUPREME_MAGIC)) {
            return applyOriginDamageInner(target, source, amount);
        }
        // The finally block restores velocity even if the inner call throws.
        Vec3 momentumBefore = target.m_20184_();
        try {
            return applyOriginDamageInner(target, source, amount);
        } finally {
            target.m_20256_(momentumBefore);
            if (target instanceof Player player) player.f_19864_ = true;
        }
    }

    private static boolean applyOriginDamageInner(LivingEntity target, DamageSource source, float amount) {
        ForgeConfigSpec.BooleanValue config = SSCommonConfig.DIRECT_HEALTH_ENABLED;
        if (target.m_9236_().f_46443_ || !target.m_6084_() || !Float.isFinite(amount) || amount <= 0.0F) return false;
        // Direct health applies only to supreme magic with the option on; otherwise a normal hurt
        // is used.
        if (!config.get() || !source.m_276093_(SSDamageTypeRegistry.SUPREME_MAGIC)) return target.m_6469_(source, amount);
        // Creative, spectator and source-immune players take nothing, as do trial players still in
        // invulnerability ticks.
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_()
                || player.m_6673_(source)
                || SupremeTrialManager.isTrialPlayer(target) && target.f_19802_ > 0)) {
            return false;
        }
        // Entity types in this tag always take a normal hurt.
        if (target.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_,
                new ResourceLocation("supreme_sorcerer", "direct_health_excluded")))) {
            return target.m_6469_(source, amount);
        }
        float fraction = SSCommonConfig.DIRECT_HEALTH_FRACTION.get().floatValue();
        boolean hit = false;
        // The amount is split: with 10 damage and fraction 0.3, hurt deals 7 and 3 goes to direct
        // health. A fraction of 1 or more skips the hurt, and a fraction of 0 or less stops after
        // it. A target killed by the hurt part also stops here.
        if (fraction < 1.0F) hit = target.m_6469_(source, amount * (1.0F - fraction));
        if (fraction <= 0.0F || !target.m_6084_()) return hit;
        float directAmount = clampDirectHealthAmount(target,
                amount * fraction, source);
        if (directAmount <= 0.0F) return hit;
        if (target instanceof SupremeSorcererEntity boss) return boss.applyUnsafeHealthDamage(source, directAmount) || hit;
        float before = target.m_21223_();
        // The attacker is recorded as the last hurt-by mob and player here, because the direct
        // paths below bypass hurt.
        if (source.m_7639_() instanceof LivingEntity attacker) target.m_6703_(attacker);
        if (source.m_7639_() instanceof Player sourcePlayer) target.m_6598_(sourcePlayer);
        // The damage-cap bridge is tried first. SSDirectHealthDamage runs only if the bridge did
        // nothing and health has not dropped.
        boolean applied = SSBossDamageCapCompat.tryApplyDamage(target, source, directAmount);
        if (!applied && target.m_21223_() >= before) {
            applied = SSDirectHealthDamage.apply(target, source, directAmount);
        }
        float loss = before - target.m_21223_();
        // When no path applied and no health was lost, a normal hurt with the direct amount is the
        // last resort.
        if (!applied && !(loss > 0.0F)) {
            return target.m_6469_(source, directAmount) || hit;
        }
        // The loss is logged in the combat tracker, which hurt would normally do.
        if (loss > 0.0F) target.m_21231_().m_289194_(source, loss);
        return true;
    }

    public static float clampDirectHealthAmount(LivingEntity target, float amount, DamageSource source) {
        if (!Float.isFinite(amount) || amount <= 0.0F) return 0.0F;
        // The trial manager caps the amount using the source's causing entity.
        return SupremeTrialManager.clampDamage(target, source.m_7639_(), amount);
    }

    private static Holder<DamageType> holder(Level level, ResourceKey<DamageType> type) {
        // Looks up the holder in the level's damage type registry and throws if the key is not
        // registered.
        return level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type);
    }
}
