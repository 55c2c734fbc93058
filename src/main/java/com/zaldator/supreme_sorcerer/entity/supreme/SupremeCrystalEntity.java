/*
 * A floating crystal that serves a Supreme Sorcerer boss during its trial. Each server tick it
 * counts down its optional lifetime and checks that its owner is still a living boss with an
 * active trial, removing itself otherwise. While the trial runs, it keeps its max health in line
 * with the config and heals on a one-second cadence. Once the boss is combat ready, it also glows,
 * circles the boss and fires flare volleys. The flares are marked on the ground first and fired
 * after a warning delay. Incoming damage passes through distance, armor, flat and missing-health
 * reductions and a cap before health is set directly.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.NonEntityBarrageManager;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.vfx.GroundWarningVfx;
import com.zaldator.supreme_sorcerer.vfx.WarningColor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class SupremeCrystalEntity extends Mob {
    /**
     * The owner's UUID is synced to clients, but only the server resolves it to an entity in
     * getOwner.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData
            .m_135353_(SupremeCrystalEntity.class, EntityDataSerializers.f_135041_);
    /**
     * The number of ticks left before the crystal removes itself. The owner constructor stores it
     * as at least 0.
     */
    private static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData
            .m_135353_(SupremeCrystalEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The orbit flag and the base angle in degrees are always written together by setOrbit.
     */
    private static final EntityDataAccessor<Boolean> ORBIT = SynchedEntityData
            .m_135353_(SupremeCrystalEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> ORBIT_ANGLE = SynchedEntityData
            .m_135353_(SupremeCrystalEntity.class, EntityDataSerializers.f_135029_);

    /**
     * This many radians are added per tick of age, so one full circle takes about 209 ticks (2π /
     * 0.03).
     */
    private static final double ORBIT_SPEED = 0.03;

    /**
     * Ticks until the next target mark. setAttackOffset replaces it with a value of at least 1.
     */
    private int shotCooldown = 20;

    /**
     * A marked ground spot plus the ticks left before flares are fired at it.
     */
    private static final class PendingShot {
        final Vec3 target;
        int ticks;

        PendingShot(Vec3 target, int ticks) {
            this.target = target;
            this.ticks = ticks;
        }
    }

    private final List<PendingShot> pendingShots = new ArrayList<>();
    /**
     * While this is above zero, incoming hits are refused. It is set from config after each
     * accepted hit and counted down on server ticks.
     */
    private int damageInvulnerableTicks;

    public SupremeCrystalEntity(EntityType<?> type, Level level) {
        super((EntityType<? extends Mob>) type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.shotCooldown = 20;
        this.m_21557_(true);
        this.m_20242_(true);
        this.m_21153_(this.m_21233_());
    }

    /**
     * The crystal spawns at the owner's mid-height. A negative lifetime is stored as 0, which
     * means it never expires.
     */
    public SupremeCrystalEntity(Level level, LivingEntity owner, int lifetime) {
        this(SSEntityRegistry.SUPREME_CRYSTAL.get(), level);
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5, owner.m_20189_());
        this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
        this.f_19804_.m_135381_(LIFETIME, Math.max(0, lifetime));
        this.m_21153_(this.m_21233_());
    }

    public void setAttackOffset(int ticks) {
        this.shotCooldown = Math.max(1, ticks);
    }
    public void setOrbit(float angleDegrees) {
        this.f_19804_.m_135381_(ORBIT, true);
        this.f_19804_.m_135381_(ORBIT_ANGLE, angleDegrees);
    }

    /**
     * Returns the entity's age in ticks, the same counter that drives the radius growth, the orbit
     * angle and the healing cadence.
     */
    public int getSummonTicks() {
        return this.f_19797_;
    }

    public boolean isOrbiting() {
        return this.f_19804_.m_135370_(ORBIT);
    }

    /**
     * Resolves the owner only on the server. It returns null on the client, and also when the UUID
     * is unset, the entity is not loaded or it is not a living entity.
     */
    @Nullable
    public LivingEntity getOwner() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            return this.f_19804_.m_135370_(OWNER)
                    .map(serverLevel::m_8791_)
                    .filter(LivingEntity.class::isInstance)
                    .map(LivingEntity.class::cast)
                    .orElse(null);
        }
        return null;
    }

    public boolean hasOwner(UUID ownerId) {
        return this.f_19804_.m_135370_(OWNER).filter(ownerId::equals).isPresent();
    }

    /**
     * Grows from 0 to 0.375 over the first 20 ticks. For example, at age 10 with partial 0 it
     * gives 0.5 × 0.375 = 0.1875, and from age 20 on it stays at 0.375.
     */
    public float getRadius(float partial) {
        return Math.min(1.0F, (this.f_19797_ + partial) / 20.0F) * 0.375F;
    }

    /**
     * The client stops after the base tick. All countdowns, ownership checks, health upkeep and
     * attacks run only on the server.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.damageInvulnerableTicks > 0) this.damageInvulnerableTicks--;
        // A lifetime of zero means the crystal never expires on its own.
        int remaining = this.f_19804_.m_135370_(LIFETIME);
        // With remaining 1, the decrement reaches 0: the zero is stored and the crystal is
        // removed. Values above 1 are stored decremented by the next branch.
        if (remaining > 0 && --remaining == 0) {
            this.f_19804_.m_135381_(LIFETIME, remaining);
            this.m_146870_();
            return;
        }
        if (remaining > 0) {
            this.f_19804_.m_135381_(LIFETIME, remaining);
        }

        LivingEntity owner = this.getOwner();
        // Any other owner state, including a missing owner, a dead boss or an inactive trial,
        // reaches the else branch and removes the crystal.
        if (owner instanceof SupremeSorcererEntity boss && owner.m_6084_() && SupremeTrialManager.isActive(boss)) {
            boolean elemental = SupremeTrialManager.isElementalTrial(boss);
            double configuredMax = elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_MAX_HEALTH.get()
                    : SSCommonConfig.SUPREME_SORCERER_CRYSTAL_MAX_HEALTH.get();
            // For example, a configured 100 with a side multiplier of 1.5 gives a max health of
            // 150.
            double targetMax = configuredMax * SupremeTrialManager.sideHealthMultiplier(boss);
            AttributeInstance attribute = this.m_21051_(Attributes.f_22276_);
            if (attribute != null && attribute.m_22115_() != targetMax) {
                attribute.m_22100_(targetMax);
            }
            // Current health is clamped after the max may have been lowered, so health never
            // exceeds the new max.
            if (this.m_21223_() > this.m_21233_()) this.m_21153_(this.m_21233_());
            boolean healing = elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_NATURAL_HEALING.get()
                    : SSCommonConfig.SUPREME_SORCERER_CRYSTAL_NATURAL_HEALING.get();
            // Heals once every 20 ticks by max health × percent. For example, a max of 200 with
            // 0.05 heals 10.
            if (healing && this.f_19797_ % 20 == 0) {
                float percent = elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_HEAL_PERCENT.get().floatValue()
                        : SSCommonConfig.SUPREME_SORCERER_CRYSTAL_HEAL_PERCENT_PER_SECOND.get().floatValue();
                this.m_5634_(this.m_21233_() * percent);
            }
            // Until the boss is combat ready, the crystal keeps its health in step but does not
            // update glow or orbit position, or attack.
            if (!SupremeTrialManager.isCombatReady(boss)) return;
            this.m_146915_(elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_GLOW_ENABLED.get()
                    : SSCommonConfig.CRYSTAL_GLOW_ENABLED.get());
            if (this.f_19804_.m_135370_(ORBIT)) {
                // The stored base angle is offset by age × 0.03 rad, so crystals given different
                // base angles keep their spacing as they turn together.
                double angle = Math.toRadians(this.f_19804_.m_135370_(ORBIT_ANGLE))
                        + this.f_19797_ * ORBIT_SPEED;
                double orbitRadius = elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_SURROUND_RADIUS.get()
                        : SSCommonConfig.SUPREME_SORCERER_CRYSTAL_SURROUND_RADIUS.get();
                // The position is set directly each tick, 0.5 above the owner's feet, so the
                // crystal follows the boss as it moves.
                this.m_6034_(owner.m_20185_() + Math.cos(angle) * orbitRadius, owner.m_20186_() + 0.5,
                        owner.m_20189_() + Math.sin(angle) * orbitRadius);
            }
            this.tickFlareAttack(boss, elemental);
        } else {
            this.m_146870_();
        }
    }

    /**
     * Queued shots count down their warning first and then fire. Each time the cooldown runs out,
     * the target's current spot is marked and a shot at it is queued.
     */
    private void tickFlareAttack(SupremeSorcererEntity boss, boolean elemental) {
        Iterator<PendingShot> it = this.pendingShots.iterator();
        while (it.hasNext()) {
            PendingShot shot = it.next();
            // Ticks are decremented before the check. Because new shots are added after this loop,
            // a shot queued with warning 1 fires on the next call, and one with warning 20 fires
            // on the 20th call.
            if (--shot.ticks > 0) continue;
            this.fireFlare(boss, elemental, shot.target);
            it.remove();
        }
        if (--this.shotCooldown > 0) return;
        // The interval is scaled by the coefficient and rounded, with a minimum of 1.
        this.shotCooldown = Math.max(1, (int) Math.round((elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_INTERVAL
                : SSCommonConfig.CRYSTAL_INTERVAL).get() * (elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_INTERVAL_COEFFICIENT
                : SSCommonConfig.CRYSTAL_ATTACK_INTERVAL_COEFFICIENT).get()));
        LivingEntity target = boss.m_5448_();
        // The cooldown is already reset, so a boss with no target simply skips this firing slot.
        if (target == null) return;
        int warning = Math.max(1, (elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_WARNING : SSCommonConfig.CRYSTAL_WARNING).get());
        if (elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_WARNING_ENABLED.get() : SSCommonConfig.CRYSTAL_WARNING_ENABLED.get()) {
            GroundWarningVfx.circle(this, target.m_20182_(), warning, 1.0, WarningColor.YELLOW);
        }
        // The spot is captured now, so a target that moves during the warning can leave the marked
        // area.
        this.pendingShots.add(new PendingShot(target.m_20182_(), warning));
    }

    /**
     * The phase's flare count fans out 15 degrees apart from the crystal's mid-height toward the
     * marked spot. Damage is the scorch damage scaled by the flare multiplier. A flare is
     * entity-free while rendered flares are on and the cap allows, otherwise a FlareBoltEntity.
     */
    private void fireFlare(SupremeSorcererEntity boss, boolean elemental, Vec3 spot) {
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        Vec3 launch = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.5, 0.0);
        // The aim point is 0.9 above the marked spot, and the result is normalised to a unit
        // direction.
        Vec3 aim = spot.m_82520_(0.0, 0.9, 0.0).m_82546_(launch).m_82541_();
        float damage = (float) ((elemental ? SSCommonConfig.ELEMENTAL_SCORCH_DAMAGE : SSCommonConfig.SCORCH_BOLT_DAMAGE).get()
                * (elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_FLARE_MULTIPLIER : SSCommonConfig.CRYSTAL_FLARE_DAMAGE_MULTIPLIER).get());
        // For example, with both speed settings at 1.0 the flare speed is 0.55 blocks per tick.
        double speed = 0.55 * SSCommonConfig.SUPREME_SORCERER_CRYSTAL_PROJECTILE_SPEED.get()
                * (elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_FLARE_SPEED : SSCommonConfig.CRYSTAL_FLARE_PROJECTILE_SPEED).get();
        int count = boss.crystalFlareCountForPhase();
        for (int i = 0; i < count; i++) {
            // Offsets are centred on the aim. A count of 3 gives -15°, 0° and 15°; a count of 4
            // gives -22.5°, -7.5°, 7.5° and 22.5°.
            Vec3 velocity = aim.m_82524_((float) Math.toRadians((i - (count - 1) / 2.0) * 15.0)).m_82490_(speed);
            // The cap is checked per flare, so a volley that reaches the cap partway continues
            // with flare bolt entities.
            if (SSCommonConfig.RENDERED_CRYSTAL_FLARE_ENABLED.get()
                    && !NonEntityBarrageManager.crystalFlareCapReached(boss, SSCommonConfig.RENDERED_COMBAT_BOLT_MAX_COUNT.get())) {
                NonEntityBarrageManager.spawnCrystalFlare(boss, this, launch, velocity, 600, damage, 0.3125);
            } else {
                FlareBoltEntity bolt = new FlareBoltEntity(server, this, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, damage);
                bolt.m_6034_(launch.f_82479_, launch.f_82480_, launch.f_82481_);
                server.m_7967_(bolt);
            }
        }
    }

    @Override public boolean m_6087_() { return true; }
    @Override public boolean m_6097_() { return true; }
    @Override public int m_19876_() { return 0xFFFF00; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage is refused on the client, for non-positive amounts, for non-boss owners, before
        // the boss is combat ready, when trial rules reject the attacker, and during
        // invulnerability ticks.
        if (this.m_9236_().f_46443_ || amount <= 0.0F) return false;
        if (!(this.getOwner() instanceof SupremeSorcererEntity boss)
                || !SupremeTrialManager.isCombatReady(boss)
                || !SupremeTrialManager.isTrialDamageAllowed(boss, source.m_7639_())) return false;
        if (this.damageInvulnerableTicks > 0) return false;
        boolean elemental = SupremeTrialManager.isElementalTrial(boss);
        SSCommonConfig.BarragePhaseConfig.DistanceReductionConfig distanceConfig =
                elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_DISTANCE
                        : SSCommonConfig.SUPREME_CRYSTAL_DISTANCE;
        if (distanceConfig.enabled.get() && source.m_7639_() != null) {
            // The reduction grows with distance to the attacker up to the maximum. For example,
            // 0.01 per block at 30 blocks with a maximum of 0.5 scales damage by 0.7.
            amount *= (float) (1.0 - Math.min(distanceConfig.maximum.get(),
                    Math.sqrt(this.m_20280_(source.m_7639_()))
                            * distanceConfig.perBlock.get()));
        }
        // Armor mitigation in the same shape as the vanilla armor formula.
        float armor = (elemental ? SSCommonConfig.ELEMENTAL_CRYSTAL_ARMOR
                : SSCommonConfig.SUPREME_SORCERER_CRYSTAL_ARMOR).get().floatValue();
        // For example, armor 10 against 20 damage: max(2, 0) = 2, giving a factor of 1 - 2/25 =
        // 0.92, so 18.4 damage remains.
        float afterArmor = amount * (1.0F - Math.min(20.0F, Math.max(armor / 5.0F,
                armor - amount / 2.0F)) / 25.0F);
        // The flat reduction and the missing-health reduction multiply together. The latter is
        // computed from current versus max health.
        float afterReduction = afterArmor * (1.0F - (elemental
                ? SSCommonConfig.ELEMENTAL_CRYSTAL_DAMAGE_REDUCTION
                : SSCommonConfig.SUPREME_SORCERER_CRYSTAL_DAMAGE_REDUCTION).get().floatValue()) *
                (1.0F - (float) SSCommonConfig.missingHealthReduction(
                        elemental, false, this.m_21223_(), this.m_21233_()));
        float finalDamage = Math.min(afterReduction, (elemental
                ? SSCommonConfig.ELEMENTAL_CRYSTAL_DAMAGE_CAP
                : SSCommonConfig.SUPREME_SORCERER_CRYSTAL_DAMAGE_CAP).get().floatValue());
        // Health is set directly, so this path takes no part in the base class's damage handling.
        this.m_21153_(this.m_21223_() - finalDamage);
        this.damageInvulnerableTicks = elemental
                ? SSCommonConfig.ELEMENTAL_CRYSTAL_IFRAME_TICKS.get()
                : SSCommonConfig.SUPREME_SORCERER_CRYSTAL_IFRAME_TICKS.get();
        // Shattering plays particles and removes the crystal at once instead of going through a
        // death sequence.
        if (this.m_21223_() <= 0.0F) {
            this.shatterFx();
            this.m_146870_();
        }
        return true;
    }

    private void shatterFx() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(CalamityMod.particle(), this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                    40, 0.6, 0.6, 0.6, 0.05);
            serverLevel.m_8767_(new DustParticleOptions(new Vector3f(0.85F, 0.05F, 0.05F), 1.2F),
                    this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 24, 0.5, 0.5, 0.5, 0.12);
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The defaults are no owner, lifetime 0 (no expiry), not orbiting, and angle 0.
        f_19804_.m_135372_(OWNER, Optional.empty());
        f_19804_.m_135372_(LIFETIME, 0);
        f_19804_.m_135372_(ORBIT, false);
        f_19804_.m_135372_(ORBIT_ANGLE, 0f);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("Owner")));
        }
        // A missing Lifetime key reads as 0, so the loaded crystal never expires on its own.
        f_19804_.m_135381_(LIFETIME, tag.m_128451_("Lifetime"));
        // A save without a Health key restores the crystal at full health.
        this.m_21153_(tag.m_128441_("Health") ? tag.m_128457_("Health") : this.m_21233_());
        this.damageInvulnerableTicks = tag.m_128451_("DamageInvulnerableTicks");
        f_19804_.m_135381_(ORBIT, tag.m_128471_("Orbiting"));
        f_19804_.m_135381_(ORBIT_ANGLE, tag.m_128457_("OrbitAngle"));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        f_19804_.m_135370_(OWNER).ifPresent(id -> tag.m_128362_("Owner", id));
        tag.m_128405_("Lifetime", f_19804_.m_135370_(LIFETIME));
        tag.m_128350_("Health", this.m_21223_());
        tag.m_128405_("DamageInvulnerableTicks", this.damageInvulnerableTicks);
        tag.m_128379_("Orbiting", f_19804_.m_135370_(ORBIT));
        tag.m_128350_("OrbitAngle", f_19804_.m_135370_(ORBIT_ANGLE));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
