/*
 * Runs an arena boss whose server keeps its own health value and mirrors it into synced data, so
 * health writes, damage and removal requests pass protection checks before they change it. Each
 * server tick re-mirrors that value and runs the superclass tick. It then advances the entrance,
 * phase-transition, reveal, exit, cast-pose and protection state, and switches airborne mode with
 * its ground shadow. The AI step hands off to Combat and, when the legacy mode is on, to a
 * barrage-hell chain of approach, hold, opening barrage, delay and resolution. Light orbs and beam
 * volleys are each tracked by one active reference, and while either runs the other is not
 * started. beginTrial sets the trial tags, full configured health and the opening barrage;
 * endTrial and the kill path remove the boss's children again.
 */
package com.zaldator.supreme_sorcerer.entity.mobs;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.calamity.Combat;
import com.zaldator.supreme_sorcerer.calamity.RenderedBolts;
import com.zaldator.supreme_sorcerer.config.RedesignConfig;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.supreme.AbstractSupremeMinion;
import com.zaldator.supreme_sorcerer.entity.supreme.AbyssalBoltEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.AbyssalScorchSkullEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.BeamVolleyEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.FissionSkullEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.InfernoSkullEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.LightOrbEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.ScorchBoltEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeShadowEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.WhisperingVortexEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import com.zaldator.supreme_sorcerer.registries.SSParticleRegistry;
import com.zaldator.supreme_sorcerer.trial.NonEntityBarrageManager;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.EncounterPlacement;
import com.zaldator.supreme_sorcerer.util.HealthDataAccess;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;
import com.zaldator.supreme_sorcerer.util.SSDirectHealthDamage;
import com.zaldator.supreme_sorcerer.vfx.GroundWarningVfx;
import com.zaldator.supreme_sorcerer.vfx.WarningColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

/**
 * The boss also implements the additional-spawn-data interface, so the entrance flag and tick
 * reach a client in the spawn packet. Almost all attack state lives in plain fields that only the
 * server advances. Clients see the boss only through the synced accessors declared first.
 */
public class SupremeSorcererEntity extends Mob implements IEntityAdditionalSpawnData {
    /**
     * Synced entrance state. ENTRANCE stays true until the server's tick reaches 280.
     * ENTRANCE_TICK carries that count. REVEAL_TICKS then counts down from 10, and while it is
     * above zero the boss reports unpickable and hidden-to-player as the overrides further down
     * show.
     */
    private static final EntityDataAccessor<Boolean> ENTRANCE = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> ENTRANCE_TICK = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> REVEAL_TICKS = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Opacity of the entrance ring: 1 at the start, falling by 1/20 per tick in
     * tickTrialEntranceRing to 0.
     */
    private static final EntityDataAccessor<Float> RING_ALPHA = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Exit countdown set to 60 by startSupremeExitAnimation and lowered by one each server tick;
     * while above zero canRunOwnAttacks is false and teleportToArenaCenter does not use the hover
     * anchor.
     */
    private static final EntityDataAccessor<Integer> EXIT_TICKS = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Client copies of the trial flags. Server-side elementalMode reads the persistent
     * "ElementalTrial" tag instead, while the damage-reduction and i-frame helpers below read this
     * synced copy.
     */
    private static final EntityDataAccessor<Boolean> TRIAL_ACTIVE = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> ELEMENTAL_TRIAL = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Arena geometry and barrier look, written only by setArena. The defaults in m_8097_ are
     * origin zero, radius 24, barrier on, colour 0xFF0000.
     */
    private static final EntityDataAccessor<BlockPos> ARENA = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135038_);
    private static final EntityDataAccessor<Integer> RADIUS = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> BARRIER_COLOR = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> BARRIER = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Mirror of authoritativeVital that a client's health getter returns while fortified defense
     * is on; written by syncVitalMirrors.
     */
    private static final EntityDataAccessor<Float> CUSTOM_VITAL_DATA =
            SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Second mirror of the same committed value, kept equal to CUSTOM_VITAL_DATA by
     * syncVitalMirrors.
     */
    private static final EntityDataAccessor<Float> DEAD_OR_DYING_DATA =
            SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Protection flag and reason code computed by the server each tick for clients. Reason codes:
     * 0 none, 1 barrage or phase transition, 2 crystals, 3 minion.
     */
    private static final EntityDataAccessor<Boolean> PROTECTED = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> PROTECTION_REASON = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135028_);
    /**
     * True while the boss hovers over the arena and attacks come from its ground shadow.
     */
    private static final EntityDataAccessor<Boolean> AIRBORNE = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135035_);
    /**
     * A cast pose counts only while CAST_TICKS is above zero; the server lowers CAST_TICKS by one
     * per tick, so castPose() falls back to 0 on its own.
     */
    private static final EntityDataAccessor<Integer> CAST_POSE = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> CAST_TICKS = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Entity id of the current target, or -1, so a client can turn the boss toward the same entity
     * in faceTarget.
     */
    private static final EntityDataAccessor<Integer> LOOK_TARGET = SynchedEntityData.m_135353_(SupremeSorcererEntity.class, EntityDataSerializers.f_135028_);

    //Airborne uses one server-side ground shadow.
    private SupremeShadowEntity shadow;
    /**
     * Redesign skill cooldowns, lowered only inside tickRedesignSkills and so only while attacks
     * are allowed. The starting values keep grid and red beams off for the first 100 allowed ticks
     * and sweeps off for 160.
     */
    private int gridCooldown = 100;
    private int redCooldown = 100;
    private int sweepCooldown = 160;
    /**
     * Ticks until the airborne shadow's next dash; starting at zero, the first dash begins as soon
     * as the boss is airborne with a target.
     */
    private int shadowDashCooldown;
    private int teleportTicks;
    /**
     * Server-side health used while fortified defense is on; vitalReady turns the custom health
     * path on after construction, and attributesReady turns the max-health override on after the
     * first tick.
     */
    private float authoritativeVital;
    private boolean vitalReady;
    private boolean attributesReady;

    /**
     * Holds health written while the superclass constructor runs, when vitalReady is still false;
     * the field has no initializer, so the value survives into the constructor body, which adopts
     * it.
     */
    private float pendingConstructionVital;
    /**
     * Set around the boss's own discard calls so the removal override lets them through.
     */
    private boolean controlledRemoval;
    /**
     * True while the superclass loads saved data, so health reads and writes go straight to the
     * superclass then.
     */
    private boolean loadingVital;
    /**
     * True only during the superclass damage call in m_6475_, which lets m_21153_ accept a lower
     * health value under fortified defense.
     */
    private boolean authorizedVitalWrite;
    /**
     * True during the superclass call in m_6469_, so m_6475_ applies defense and blocking even
     * when fortified defense is off; the previous value is restored in finally, which handles
     * nesting.
     */
    private boolean normalHurtInProgress;
    /**
     * The boss's own hit cooldown, set after each accepted hit when boss i-frames are enabled,
     * lowered once per server tick and saved with the entity.
     */
    private int independentInvulnerabilityTicks;

    public boolean isAirborne() {
        return f_19804_.m_135370_(AIRBORNE);
    }

    public int castPose() {
        // A pose stored with expired ticks reads as 0.
        return f_19804_.m_135370_(CAST_TICKS) > 0 ? f_19804_.m_135370_(CAST_POSE) : 0;
    }

    public void castPose(int pose, int ticks) {
        // A shot pose (1) does not replace a running cast pose (2), so bolts fired during a
        // channel keep the longer cast animation going.
        if (castPose() == 2 && pose == 1) return;
        f_19804_.m_135381_(CAST_POSE, pose);
        f_19804_.m_135381_(CAST_TICKS, ticks);
    }

    /**
     * Centre of the origin block, lifted 1 plus the configured hover height; the shadow is spawned
     * HOVER below this, one block above the origin.
     */
    private Vec3 hoverAnchor() {
        BlockPos center = arenaOrigin();
        return new Vec3(center.m_123341_() + 0.5,
                center.m_123342_() + 1.0 + RedesignConfig.HOVER.get(),
                center.m_123343_() + 0.5);
    }

    /**
     * While airborne with a live shadow, shots and volleys start from the shadow; otherwise from
     * the boss.
     */
    public Entity groundCaster() {
        return isAirborne() && shadow != null && !shadow.m_213877_() ? shadow : this;
    }

    //The ground shadow casts from a fixed height above its feet.
    private Vec3 castOrigin() {
        // For the boss itself the launch point sits 0.2 below its eye height.
        Entity caster = groundCaster();
        return caster.m_20182_().m_82520_(0.0, caster == this ? m_20192_() - 0.2 : 1.42, 0.0);
    }

    private void shotPose() {
        // The pose goes to whichever entity fired, the shadow or the boss.
        if (groundCaster() instanceof SupremeShadowEntity s) s.pose(1, 6);
        else castPose(1, 6);
    }

    /**
     * Clears the stored volley once it is removed or no longer owned by this boss, so later checks
     * do not wait on a finished volley.
     */
    private boolean volleyActive() {
        BeamVolleyEntity v = activeBeamVolley;
        if (v == null) return false;
        if (v.m_213877_() || !v.hasOwner(this)) { activeBeamVolley = null; return false; }
        return true;
    }

    /**
     * Same clean-up for the light orb, which also counts as ended once it is not alive.
     */
    private boolean goldActive() {
        LightOrbEntity orb = activeLightOrb;
        if (orb == null) return false;
        if (orb.m_213877_() || !orb.m_6084_() || !orb.hasOwner(this)) { activeLightOrb = null; return false; }
        return true;
    }

    /**
     * Once the reached phase is at least AIR_PHASE and attacks are allowed, the boss snaps to the
     * hover anchor with one ground shadow below it, which dashes at the target each time
     * shadowDashCooldown runs out. When attacks stop, the boss lands and the shadow goes.
     */
    private void updateAirborne() {
        boolean air = canRunOwnAttacks() && lastPhase >= RedesignConfig.AIR_PHASE.get();
        // Mode changes happen only on a flip. AIRBORNE is written before teleportToArenaCenter, so
        // that call already takes its hover-anchor branch. Landing removes the shadow and volleys
        // before snapping the boss to the floor.
        if (air != isAirborne()) {
            f_19804_.m_135381_(AIRBORNE, air);
            if (air) teleportToArenaCenter();
            else {
                clearRedesignChildren();
                alignToArenaFloor();
            }
        }
        // On the client or while grounded nothing else is needed here.
        if (!air || !(m_9236_() instanceof ServerLevel server)) return;
        // A missing or removed shadow is recreated each tick until one exists, so a killed shadow
        // is replaced next tick.
        if (shadow == null || shadow.m_213877_()) {
            shadow = new SupremeShadowEntity(this, hoverAnchor().m_82520_(0.0, -RedesignConfig.HOVER.get(), 0.0));
            server.m_7967_(shadow);
        }
        // The dash warning is at least one tick. The next dash waits bossInterval(200); with an
        // interval coefficient of 0.5 that is 100 ticks.
        if (shadowDashCooldown > 0) shadowDashCooldown--;
        else if (m_5448_() != null) {
            shadow.startDash(m_5448_(), Math.max(1, elementalInt(SSCommonConfig.DASH_WARNING_TICKS.get(),
                    SSCommonConfig.ELEMENTAL_WARNING_TICKS.get())));
            shadowDashCooldown = bossInterval(200);
        }
    }

    /**
     * Only starts the collapse; the orb ends itself and goldActive then clears the reference.
     */
    public void collapseLightOrb() {
        LightOrbEntity orb = activeLightOrb;
        if (orb != null && !orb.m_213877_()) orb.startCollapse();
    }

    private void clearRedesignChildren() {
        // Owned shadows and volleys are gathered first and discarded afterwards, so the level's
        // entity iteration is not changed while it runs.
        if (m_9236_() instanceof ServerLevel s) {
            List<Entity> remove = new ArrayList<>();
            for (Entity e : s.m_8583_())
                if ((e instanceof SupremeShadowEntity sh && sh.hasOwner(this))
                        || (e instanceof BeamVolleyEntity v && v.hasOwner(this))) remove.add(e);
            remove.forEach(Entity::m_146870_);
        }
        // Cleared even on the client, so groundCaster falls back to the boss.
        shadow = null;
    }

    /**
     * Picks at most one beam volley per call. Red beams are tried first, then the grid, then the
     * airborne sweep. Nothing starts while a volley, a light orb or a shadow dash runs, but the
     * cooldowns above that check keep counting down.
     */
    private void tickRedesignSkills(LivingEntity target) {
        if (!(m_9236_() instanceof ServerLevel server) || !canRunOwnAttacks()) return;
        if (gridCooldown > 0) gridCooldown--;
        if (redCooldown > 0) redCooldown--;
        if (sweepCooldown > 0) sweepCooldown--;
        if (volleyActive() || goldActive() || groundCaster() instanceof SupremeShadowEntity sh && sh.dashing()) return;

        int phase = lastPhase;
        int kind = -1;
        // Red beams are checked only when f_19797_ is a multiple of 20, health is at or below the
        // red threshold fraction, a roll below 100 falls under the chance, and the phase has
        // rounds. With a chance of 30, about three checks in ten pass.
        if (RedesignConfig.RED.get() && redCooldown == 0 && f_19797_ % 20 == 0
                && m_21223_() / m_21233_() <= RedesignConfig.RED_THRESHOLD.get()
                && f_19796_.m_188503_(100) < RedesignConfig.RED_CHANCE.get()
                && RedesignConfig.rounds(RedesignConfig.RED_ROUNDS.get(), phase) > 0) kind = 1;
        else if (RedesignConfig.GRID.get() && gridCooldown == 0
                && RedesignConfig.rounds(RedesignConfig.GRID_ROUNDS.get(), phase) > 0) kind = 0;
        else if (isAirborne() && groundCaster() instanceof SupremeShadowEntity && sweepCooldown == 0) kind = 2;
        if (kind < 0) return;

        BeamVolleyEntity volley = new BeamVolleyEntity(this, kind, phase, groundCaster());
        // A grid whose beam estimate exceeds MAX_BEAMS, or whose warning plus active time is
        // longer than its interval (20 + 30 > 40, say), is dropped. Its cooldown still resets, so
        // the rejection and log line come at most once per cooldown.
        if (kind == 0 && (volley.estimatedBeamCount() > RedesignConfig.MAX_BEAMS.get()
                || RedesignConfig.GRID_WARNING.get() + RedesignConfig.GRID_ACTIVE.get()
                        > RedesignConfig.GRID_INTERVAL.get())) {
            gridCooldown = RedesignConfig.GRID_COOLDOWN.get();
            SupremeSorcerer.LOGGER.warn("Rejected grid: invalid interval or beam limit");
            return;
        }
        // Cooldowns reset only if the level accepts the volley; a refused spawn is tried again on
        // the next tick.
        if (server.m_7967_(volley)) {
            activeBeamVolley = volley;
            if (kind == 0) gridCooldown = RedesignConfig.GRID_COOLDOWN.get();
            if (kind == 1) redCooldown = RedesignConfig.RED_COOLDOWN.get();
            if (kind == 2) sweepCooldown = RedesignConfig.SWEEP_COOLDOWN.get();
            // Red and grid volleys hold the cast pose through the volley's warning; the sweep
            // leaves the pose to the shadow.
            if (kind != 2) castPose(2, volley.warning);
        }
    }

    public SupremeSorcererEntity(EntityType<? extends SupremeSorcererEntity> type, Level level) {
        // vitalReady is false during the superclass constructor, so health reads and writes there
        // go to the superclass or to pendingConstructionVital.
        super(type, level);
        m_21530_();
        m_21557_(false);
        // Marks the entity in its persistent data; load restores this flag from the saved tag.
        getPersistentData().m_128379_("SupremeSorcerer", true);
        vitalReady = true;
        // The first authoritative value is the health written during construction, if any,
        // otherwise the superclass health.
        authoritativeVital = pendingConstructionVital > 0.0F
                ? pendingConstructionVital : super.m_21223_();
        ensureDefaultEquipment();
    }

    /**
     * The Forge spawn packet is needed so writeSpawnData and readSpawnData run at all.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // Order must match readSpawnData: the boolean first, then the int.
        buffer.writeBoolean(isEntranceActive());
        buffer.writeInt(getEntranceTick());
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        this.f_19804_.m_135381_(ENTRANCE, buffer.readBoolean());
        this.f_19804_.m_135381_(ENTRANCE_TICK, buffer.readInt());
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // Only a server player on the server side can hand an item to the trial manager; clients
        // get PASS.
        if (player instanceof ServerPlayer serverPlayer
                && !m_9236_().f_46443_
                && SupremeTrialManager.tryInteract(serverPlayer, this, held)) {
            // One item is used up on success unless the player's ability flag checked here is set.
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public double m_21133_(Attribute attribute) {
        // Before the first tick finishes setup, attribute reads use the registered base values.
        if (!attributesReady) {
            return super.m_21133_(attribute);
        }

        // After setup, this attribute (the one alignHealthToConfiguredBaseline sets) reads as the
        // configured health, at least 1.
        if (attribute == Attributes.f_22276_) {
            return Math.max(1.0, getConfiguredMaxHealth());
        }
        return super.m_21133_(attribute);
    }

    @Override
    public void m_8119_() {
        // The first tick aligns health to the configured value and only then switches the
        // attribute override on.
        if (!attributesReady) {
            alignHealthToConfiguredBaseline();
            attributesReady = true;
        }

        // Before the superclass tick, fortified defense rewrites the synced mirrors from
        // authoritativeVital, replacing any outside change to the synced value; without it
        // authoritativeVital just follows the superclass health.
        if (!m_9236_().f_46443_ && vitalReady) {
            if (fortifiedDefense()) {
                syncVitalMirrors();
            } else {
                authoritativeVital = super.m_21223_();
            }
            if (independentInvulnerabilityTicks > 0) independentInvulnerabilityTicks--;
        }
        // Horizontal motion is zeroed every tick, so the boss moves only vertically under its own
        // physics; teleports and dashes set position directly.
        Vec3 motion = this.m_20184_();
        this.m_20334_(0.0D, motion.f_82480_, 0.0D);
        super.m_8119_();
        // Re-mirrors after the superclass tick, replacing any health change made during it.
        if (!m_9236_().f_46443_ && fortifiedDefense()) syncVitalMirrors();

        if (!m_9236_().f_46443_) {
            if (isEntranceActive()) {
                int entranceTick = getEntranceTick() + 1;
                this.tickTrialEntrance(entranceTick);
                // At 20 ticks per second the entrance lasts 14 seconds.
                if (entranceTick >= 280) this.finishTrialEntrance();
            }
            if (phaseTransitionTicks > 0) {
                phaseTransitionTicks--;
                if (this.m_9236_() instanceof ServerLevel phaseServer) {
                    phaseServer.m_8767_(SSParticleRegistry.RED_PORTAL.get(), m_20185_(), m_20186_() + 1.0, m_20189_(), 8, 0.3, 0.6, 0.3, 0.02);
                }
                // phaseTransitionTicks starts at 20, so the queued barrage fires on the 19th tick
                // of the transition. pendingBarrageStand goes back to -1 first, so it fires once.
                if (phaseTransitionTicks == 1 && pendingBarrageStand >= 0) {
                    int stand = pendingBarrageStand;
                    pendingBarrageStand = -1;
                    this.triggerFullBarrage(stand);
                }
            }
            if (this.f_19804_.m_135370_(REVEAL_TICKS) > 0) this.f_19804_.m_135381_(REVEAL_TICKS, this.f_19804_.m_135370_(REVEAL_TICKS) - 1);
            if (getSupremeExitTicks() > 0) this.tickSupremeExitAnimation();
            boolean protectedNow = isProtectionActive();
            // During barrage-hell invulnerability hits are still blocked by blocksIncomingDamage,
            // but clients see the boss as unprotected and trialShieldColor shows the health
            // gradient.
            if (barrageHellInvulnerable()) protectedNow = false;
            this.f_19804_.m_135381_(PROTECTED, protectedNow);
            // The reason code is sent only while the protected flag is set.
            this.f_19804_.m_135381_(PROTECTION_REASON, protectedNow ? protectionReasonServer() : 0);
            if (f_19804_.m_135370_(CAST_TICKS) > 0) f_19804_.m_135381_(CAST_TICKS, f_19804_.m_135370_(CAST_TICKS) - 1);
            f_19804_.m_135381_(LOOK_TARGET, m_5448_() == null ? -1 : m_5448_().m_19879_());
            // With vortices turned off, a pending vortex warning is dropped so no vortex spawns
            // later.
            if (!RedesignConfig.VORTEX.get()) {
                vortexWarningTicks = 0;
                vortexTarget = null;
            }
            // While attacks are not allowed, owned beam volleys are removed on every tick.
            if (!canRunOwnAttacks() && m_9236_() instanceof ServerLevel s) {
                List<Entity> doomed = new ArrayList<>();
                for (Entity e : s.m_8583_()) if (e instanceof BeamVolleyEntity v && v.hasOwner(this)) doomed.add(e);
                doomed.forEach(Entity::m_146870_);
            }
            // updateAirborne runs after the protection update, and faceTarget runs last so the
            // boss turns toward the target chosen this tick.
            updateAirborne();
            this.faceTarget();
        }
    }

    /**
     * Base attributes registered for the type; the first one is later replaced by the configured
     * value through the override above.
     */
    public static AttributeSupplier.Builder prepareAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 3000.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22281_, 8.0);
    }

    @Override
    protected void m_8099_() {
        // Only floating and looking goals are registered; attacks come from the AI step and
        // Combat, not from goals.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 32.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    @Override
    protected void m_8097_() {
        // The two health mirrors start at 20 until the first commitVital writes the real value.
        super.m_8097_();
        f_19804_.m_135372_(AIRBORNE, false);
        f_19804_.m_135372_(CAST_POSE, 0);
        f_19804_.m_135372_(CAST_TICKS, 0);
        f_19804_.m_135372_(LOOK_TARGET, -1);
        f_19804_.m_135372_(PROTECTED, false);
        f_19804_.m_135372_(PROTECTION_REASON, 0);
        f_19804_.m_135372_(CUSTOM_VITAL_DATA, 20.0F);
        f_19804_.m_135372_(DEAD_OR_DYING_DATA, 20.0F);
        f_19804_.m_135372_(ENTRANCE, false);
        f_19804_.m_135372_(ENTRANCE_TICK, 0);
        f_19804_.m_135372_(REVEAL_TICKS, 0);
        f_19804_.m_135372_(RING_ALPHA, 0.0F);
        f_19804_.m_135372_(EXIT_TICKS, 0);
        f_19804_.m_135372_(TRIAL_ACTIVE, false);
        f_19804_.m_135372_(ELEMENTAL_TRIAL, false);
        f_19804_.m_135372_(ARENA, BlockPos.f_121853_);
        f_19804_.m_135372_(RADIUS, 24);
        f_19804_.m_135372_(BARRIER, true);
        f_19804_.m_135372_(BARRIER_COLOR, 0xFF0000);
    }

    @Override
    protected void m_8024_() {
        // During the entrance the boss does nothing in its AI step.
        if (isEntranceActive()) {
            return;
        }
        // While the legacy barrage hell owns the tick, Combat only maintains its state and no
        // other attack runs.
        if (tickLegacyBarrageHell()) {
            Combat.maintain(this);
            return;
        }
        Combat.tick(this);
        // The reached phase follows health; lastPhase never decreases.
        lastPhase = Math.max(lastPhase, currentBarrageStage() + 1);
        // Light orbs and redesign volleys pause during Combat's hell cycle.
        if (!Combat.inHellCycle(this)) {
            tickLightOrb();
            tickRedesignSkills(m_5448_());
        }
    }

    /**
     * Returns true while a legacy stage owns the tick: a 20-tick approach, a 10-tick hold, the
     * opening barrage, then a 30-tick delay before resolution. Queued rain shots advance first on
     * every call, so shots already warned still fire after the stages end.
     */
    private boolean tickLegacyBarrageHell() {
        if (SSCommonConfig.USE_SIMPLIFIED_BARRAGE_HELL.get()) return false;
        advancePendingRain();
        if (hellApproachTicks > 0) {
            moveToArenaCenter();
            return true;
        }
        if (hellHoldTicks > 0) {
            if (--hellHoldTicks == 0) triggerFullBarrage(hellStageNumber - 1);
            return true;
        }
        if (openingTicks > 0) {
            openingTicks--;
            // The barrage's final tick spawns nothing (tickOpeningBarrage returns at one or less),
            // so the chain waits here for the rain queue to empty.
            tickOpeningBarrage();
            if (openingTicks == 0 && pendingRain.isEmpty()) onBarrageInfernoComplete();
            else if (openingTicks == 0) openingTicks = 1;
            return true;
        }
        if (postBarrageDelayTicks > 0) {
            // Resolution runs once per barrage, because the pending flag is cleared before it.
            if (--postBarrageDelayTicks == 0 && barrageResolutionPending) {
                barrageResolutionPending = false;
                resolveBarrageInferno();
            }
            return true;
        }
        return false;
    }

    /**
     * Starts the legacy chain. The stage number becomes the barrage stage index, since the hold
     * calls triggerFullBarrage(stage - 1), which adds one back. Later timers are reset, navigation
     * stops, motion is zeroed and an owned light orb starts collapsing.
     */
    public void beginBarrageHell(int stage) {
        hellStageNumber = stage;
        hellApproachTicks = 20;
        hellHoldTicks = 0;
        openingTicks = postBarrageDelayTicks = 0;
        barrageResolutionPending = false;
        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);
        f_19789_ = 0;
        LightOrbEntity orb = activeLightOrb;
        if (orb != null && !orb.m_213877_() && orb.hasOwner(this)) orb.startCollapse();
    }

    /**
     * Glides to three blocks above Combat's centre. Each tick covers 1/remaining of the gap left,
     * so the 20 steps are equal: 1/20, then 1/19 of the rest, and so on. The last tick snaps
     * exactly and starts the 10-tick hold.
     */
    private void moveToArenaCenter() {
        Vec3 target = Combat.center(this).m_82520_(0, 3, 0);
        Vec3 delta = target.m_82546_(m_20182_());
        if (hellApproachTicks <= 1) m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);
        else {
            double step = 1.0 / hellApproachTicks;
            m_6034_(m_20185_() + delta.f_82479_ * step, m_20186_() + delta.f_82480_ * step, m_20189_() + delta.f_82481_ * step);
        }
        m_20256_(Vec3.f_82478_);
        f_19789_ = 0;
        hellApproachTicks--;
        if (hellApproachTicks == 0) hellHoldTicks = 10;
    }

    /**
     * Heals a configured share of max health every 20 ticks once idleRecoveryTicks passes the
     * 20-tick delay, at 20, 40, 60 and so on. Nothing heals at 1 health or less, at full health,
     * or once the fifth threshold stand is set. For example, 0.01 of 3000 max heals 30.
     */
    private void tickIdleRecovery() {
        boolean enabled = elementalMode()
                ? SSCommonConfig.ELEMENTAL_IDLE_REGEN_ENABLED.get()
                : SSCommonConfig.SUPREME_SORCERER_IDLE_REGEN_ENABLED.get();
        if (!enabled || thresholdStands[4] || m_21223_() <= 1.0F || m_21223_() >= m_21233_()) return;
        if (idleRecoveryTicks < IDLE_RECOVERY_DELAY_TICKS) return;
        if ((idleRecoveryTicks - IDLE_RECOVERY_DELAY_TICKS) % 20 != 0) return;
        double percent = elementalMode()
                ? SSCommonConfig.ELEMENTAL_IDLE_REGEN_PERCENT.get()
                : SSCommonConfig.SUPREME_SORCERER_IDLE_REGEN_PERCENT.get();
        if (percent <= 0.0) return;
        m_5634_((float) (m_21233_() * percent));
    }

    /**
     * Heals once every 20 ticks of f_19797_, and a second, separate heal stacks on the same tick
     * when natural healing is enabled; the cleanse runs every call.
     */
    private void tickMinionProtection() {
        if (f_19797_ % 20 == 0) {
            m_5634_(m_21233_() * SSCommonConfig.SUPREME_SORCERER_MINION_PROTECTION_HEAL_PERCENT.get().floatValue());
        }
        if (SSCommonConfig.SUPREME_SORCERER_AUTO_CLEANSE.get()) {
            cleansePositiveEffects();
        }
        if (SSCommonConfig.SUPREME_SORCERER_NATURAL_HEALING.get() && f_19797_ % 20 == 0) {
            m_5634_(m_21233_() * SSCommonConfig.SUPREME_SORCERER_HEAL_PERCENT.get().floatValue());
        }
    }

    /**
     * Own attacks need a combat-ready trial, no entrance, exit or phase transition, no
     * player-return grace, and either no living minion or the config allowing attacks beside
     * minions.
     */
    public boolean canRunOwnAttacks() {
        return SupremeTrialManager.isCombatReady(this)
                && !isEntranceActive()
                && getSupremeExitTicks() <= 0
                && phaseTransitionTicks <= 0
                && playerReturnGraceTicks <= 0
                && (!hasLivingMinion()
                || SSCommonConfig.SUPREME_SORCERER_ATTACK_DURING_MINIONS.get());
    }

    /**
     * Only the legacy opening barrage can grant this, and only if the stage's config asks for it;
     * the stage index is clamped to 0..4 first.
     */
    private boolean barrageHellInvulnerable() {
        return openingTicks > 0 && !SSCommonConfig.USE_SIMPLIFIED_BARRAGE_HELL.get()
                && phaseConfig(Math.max(0, Math.min(4, barrageStageIndex))).transitionBossInvulnerable.get();
    }

    /**
     * Clients read the flag the server synced. The server also counts the lack of any attackable
     * target as protection.
     */
    public boolean isProtectionActive() {
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(PROTECTED)
                : !SupremeTrialManager.isCombatReady(this)
                  || isShieldedByCrystals()
                  || hasLivingMinion()
                  || phaseTransitionTicks > 0
                  || barrageHellInvulnerable()
                  || !hasAnyAttackableTarget();
    }

    public int protectionReasonClient() {
        return f_19804_.m_135370_(PROTECTION_REASON);
    }

    private int protectionReasonServer() {
        // Code 0 means no message. It covers states where blocking is expected or already
        // signalled: removed, entrance, exit, trial not ready, no target, or boss i-frames.
        if (m_213877_() || isEntranceActive() || getSupremeExitTicks() > 0
                || !SupremeTrialManager.isCombatReady(this) || !hasAnyAttackableTarget()
                || bossIFramesEnabled() && independentInvulnerabilityTicks > 0) return 0;
        // Checked in priority order, so a barrage or transition reports 1 even when crystals or
        // minions also protect.
        if (barrageHellInvulnerable() || phaseTransitionTicks > 0) return 1;
        if (isShieldedByCrystals()) return 2;
        if (hasLivingMinion()) return 3;
        return 0;
    }

    public boolean playerReturnGraceActive() {
        return playerReturnGraceTicks > 0;
    }

    public int trialShieldColor() {
        // A protected boss shows a fixed red shield; otherwise, and during barrage-hell
        // invulnerability, the shield follows health.
        return barrageHellInvulnerable() || !isProtectionActive()
                ? healthGradientColor()
                : 0xFF0033;
    }

    /**
     * Maps missing health across four colours. At 100% scaled is 0, giving c[0]. At 50% scaled is
     * 1.5, halfway from c[1] to c[2]. At 0% scaled is 3, which returns c[3].
     */
    public int healthGradientColor() {
        double p = Mth.m_14008_(m_21223_() / Math.max(1.0F, m_21233_()) * 100.0, 0.0, 100.0);
        int[] c = { 0xEC1515, 0xEC6B15, 0xEBB215, 0xE8DA13 };
        double scaled = (100.0 - p) * 3.0 / 100.0;
        int i = (int) scaled;
        if (i >= 3) return c[3];
        return lerpColor(c[i], c[i + 1], scaled - i);
    }

    /**
     * Interpolates each 8-bit channel separately and truncates toward zero.
     */
    private static int lerpColor(int from, int to, double f) {
        int r = (int) Mth.m_14139_(f, from >> 16 & 255, to >> 16 & 255);
        int g = (int) Mth.m_14139_(f, from >> 8 & 255, to >> 8 & 255);
        int b = (int) Mth.m_14139_(f, from & 255, to & 255);
        return r << 16 | g << 8 | b;
    }

    @Override
    public void m_20256_(Vec3 motion) {
        super.m_20256_(new Vec3(0, Math.min(0, motion.f_82480_), 0));
    }

    @Override
    public void m_147240_(double strength, double x, double z) { }

    @Override
    public void m_5997_(double x, double y, double z) { }

    private void faceTarget() {
        LivingEntity target = this.m_5448_();
        // A client has no server target, so it looks up the synced LOOK_TARGET id instead.
        if (this.m_9236_().f_46443_ && this.m_9236_().m_6815_(this.f_19804_.m_135370_(LOOK_TARGET)) instanceof LivingEntity lt) target = lt;
        if (target == null || !target.m_6084_() || this.isEntranceActive()) return;
        Vec3 d = target.m_146892_().m_82546_(this.m_146892_());
        // Yaw comes from the horizontal offset; a target straight along +z gives atan2(1, 0) = 90
        // degrees, minus 90, so yaw 0. Pitch is the negated elevation angle.
        float yaw = (float) (Math.atan2(d.f_82481_, d.f_82479_) * 180.0 / Math.PI) - 90.0F;
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146926_((float) -(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_)) * 180.0 / Math.PI));
        // The server also feeds the look control, with full 360-degree turn limits, so the
        // superclass tick agrees with the rotation set here.
        if (!this.m_9236_().f_46443_) this.m_21563_().m_24960_(target, 360.0F, 360.0F);
    }

    /**
     * Jumps a random distance of 2 to the configured maximum. The square root spreads points
     * evenly over the ring's area rather than piling them near the inner edge. The 32 tries take
     * the first floor spot found inside the arena bounds, from 1 to 16 blocks above the origin.
     */
    private void teleportWithinArena() {
        if (isAirborne()) return;
        double legacyRadius = Math.max(0.25, this.arenaRadius() - this.m_20205_() * 0.5 - 0.1);
        double maxDistance = SSCommonConfig.SUPREME_SORCERER_TELEPORT_MAX_DISTANCE.get();
        // A maximum below 2 leaves the ring empty, so no teleport is tried.
        if (maxDistance < 2.0 || !(this.m_9236_() instanceof ServerLevel server)) return;
        AABB bounds = arenaPlacementBounds();
        for (int attempt = 0; attempt < 32; attempt++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double distance = 2.0 + Math.sqrt(this.f_19796_.m_188500_()) * (maxDistance - 2.0);
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            Optional<Vec3> safe = EncounterPlacement.findSupportedFeet(this, x, z,
                    arenaOrigin().m_123342_() + 1.0, arenaOrigin().m_123342_() + 1.0, arenaOrigin().m_123342_() + 16.0,
                    bounds);
            if (safe.isPresent()) {
                performTeleport(server, safe.get());
                return;
            }
        }
    }

    private void teleportToArenaCenter() {
        // An airborne boss that is not exiting goes straight to the hover anchor, with no floor
        // search.
        if (isAirborne() && getSupremeExitTicks() <= 0) {
            Vec3 p = hoverAnchor();
            this.m_6021_(p.f_82479_, p.f_82480_, p.f_82481_);
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        double x = arenaOrigin().m_123341_() + 0.5;
        double z = arenaOrigin().m_123343_() + 0.5;
        Optional<Vec3> safe = EncounterPlacement.findSupportedFeet(this, x, z,
                arenaOrigin().m_123342_() + 1.0, arenaOrigin().m_123342_() + 1.0,
                arenaOrigin().m_123342_() + 16.0, arenaPlacementBounds());
        // If the centre has no floor, 8 directions 45 degrees apart are tried at 1, 2, 3 and then
        // 4 blocks out, stopping at the first hit; with none the boss stays where it is.
        if (safe.isEmpty()) {
            for (int ring = 1; ring <= 4 && safe.isEmpty(); ring++) {
                for (int index = 0; index < 8 && safe.isEmpty(); index++) {
                    double angle = Math.PI * 2.0 * index / 8.0;
                    safe = EncounterPlacement.findSupportedFeet(this,
                            x + Math.cos(angle) * ring, z + Math.sin(angle) * ring,
                            arenaOrigin().m_123342_() + 1.0, arenaOrigin().m_123342_() + 1.0,
                            arenaOrigin().m_123342_() + 16.0, arenaPlacementBounds());
                }
            }
        }
        safe.ifPresent(pos -> performTeleport(server, pos));
        this.teleportTicks = 0;
    }

    public void alignToArenaFloor() {
        alignToArenaHover(0.0);
    }

    /**
     * Tries the floor under the boss first, then under the arena centre, and places the boss the
     * given height above what it finds; it stays put if both fail.
     */
    public void alignToArenaHover(double hoverHeight) {
        if (!(this.m_9236_() instanceof ServerLevel)) return;
        Optional<Vec3> safe = EncounterPlacement.findSupportedFeet(this, this.m_20185_(), this.m_20189_(),
                arenaOrigin().m_123342_() + 1.0, arenaOrigin().m_123342_() + 1.0,
                arenaOrigin().m_123342_() + 16.0, arenaPlacementBounds());
        if (safe.isEmpty()) {
            safe = EncounterPlacement.findSupportedFeet(this, arenaOrigin().m_123341_() + 0.5,
                    arenaOrigin().m_123343_() + 0.5, arenaOrigin().m_123342_() + 1.0,
                    arenaOrigin().m_123342_() + 1.0, arenaOrigin().m_123342_() + 16.0,
                    arenaPlacementBounds());
        }
        safe.ifPresent(pos -> {
            this.m_6021_(pos.f_82479_, pos.f_82480_ + hoverHeight, pos.f_82481_);
            super.m_20256_(Vec3.f_82478_);
            this.f_19789_ = 0.0F;
        });
    }

    /**
     * A square of half-width radius around the origin block's centre, from 1 to 18 blocks above
     * the origin. Radius 24 at origin (0, 64, 0) gives x and z from -23.5 to 24.5 and y from 65 to
     * 82.
     */
    private AABB arenaPlacementBounds() {
        double radius = arenaRadius();
        BlockPos center = arenaOrigin();
        return new AABB(center.m_123341_() + .5 - radius, center.m_123342_() + 1, center.m_123343_() + .5 - radius,
                center.m_123341_() + .5 + radius, center.m_123342_() + 18, center.m_123343_() + .5 + radius);
    }

    /**
     * Portal particles at the departure point and again at the arrival point; motion is zeroed
     * through the superclass because the boss's own override would keep a downward part.
     */
    private void performTeleport(ServerLevel server, Vec3 destination) {
        server.m_8767_(SSParticleRegistry.RED_PORTAL.get(), this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 30, 0.25, 0.5, 0.25, 0.02);
        this.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        super.m_20256_(Vec3.f_82478_);
        this.f_19789_ = 0.0F;
        server.m_8767_(SSParticleRegistry.RED_PORTAL.get(), destination.f_82479_, destination.f_82480_ + 1.0D, destination.f_82481_, 30, 0.25, 0.5, 0.25, 0.02);
        server.m_8767_(CalamityMod.particle(), destination.f_82479_, destination.f_82480_ + 1.0D, destination.f_82481_, 10, 0.4, 0.6, 0.4, 0.01);
    }

    private boolean hasLivingMinion() {
        // Minions are found by stored UUID on each call, and either one alive counts; clients
        // report none.
        if (!(m_9236_() instanceof ServerLevel server)) return false;
        Entity decay = decayUuid == null ? null : server.m_8791_(decayUuid);
        Entity ruin = ruinUuid == null ? null : server.m_8791_(ruinUuid);
        return decay != null && decay.m_6084_() || ruin != null && ruin.m_6084_();
    }

    /**
     * Drops every queued or warned attack and resets the attack timers; the dash is cancelled
     * without a cooldown so it can start again at once.
     */
    private void clearPendingAttacks() {
        GroundWarningVfx.cancel(this);
        attackCooldown = 0;
        pendingBasicShots.clear();
        rainCooldown = 0;
        rainElapsed = 0;
        rainWarningTicks = 0;
        rainWaveIndex = 0;
        pendingRain.clear();
        Arrays.fill(rainShots, 0);
        vortexCooldown = 0;
        vortexWarningTicks = 0;
        vortexTarget = null;
        abyssalCooldown = 0;
        abyssalWarningTicks = 0;
        abyssalTarget = null;
        abyssalBoltQueue = 0;
        abyssalBoltQueueTicks = 0;
        abyssalBoltEndpoint = null;
        pendingAbyssalBolts.clear();
        ambientRainSalvo = 0;
        ambientRainTicks = 0;
        ambientFissionSalvo = 0;
        ambientFissionTicks = 0;
        fissionBarrageTicks = 0;
        cancelDash(false);
    }

    /**
     * Picks phase 1..5 from the health thresholds at config indices 1..4. The epsilon makes a
     * value sitting on a threshold count as below it. Phase transitions and rain, vortex and
     * abyssal attacks are then gated by that phase.
     */
    private void tickPhaseAttacks(LivingEntity player) {
        double healthPercent = this.m_21223_() / Math.max(1.0F, this.m_21233_()) * 100.0;
        double epsilon = 0.0001;
        SSCommonConfig.BarragePhaseConfig[] posts = elementalMode()
                ? SSCommonConfig.ELEMENTAL_BARRAGE_PHASES : SSCommonConfig.BARRAGE_PHASES;
        int phase = healthPercent <= posts[4].healthThreshold.get() * 100.0 + epsilon ? 5
                : healthPercent <= posts[3].healthThreshold.get() * 100.0 + epsilon ? 4
                : healthPercent <= posts[2].healthThreshold.get() * 100.0 + epsilon ? 3
                : healthPercent <= posts[1].healthThreshold.get() * 100.0 + epsilon ? 2 : 1;
        if (phaseTransitionTicks <= 0) {
            // Stands 0..3 belong to phases 2..5. Only the lowest stand not yet consumed is handled
            // per call: at phase 4, with stand 0 done, stand 1 starts its transition and stand 2
            // waits for a later call.
            int highestStand = Math.min(3, phase - 2);
            for (int stand = 0; stand <= highestStand; stand++) {
                if (isPhaseConsumed(stand)) continue;
                if (consumePhaseOnce(stand)) {
                    beginPhaseTransition();
                    pendingBarrageStand = stand;
                    // The last stand also queues the surround crystals for resolveBarrageInferno.
                    if (stand == 3) pendingSurroundCrystals = true;
                }
                break;
            }
        }
        lastPhase = Math.max(lastPhase, phase);
        // Nothing else fires while a transition runs.
        if (phaseTransitionTicks > 0) return;
        // Sustained rain for phase n reads stage config n-1; the abyssal bolt routine runs in
        // every phase and checks its own unlock.
        if (phase >= 2 && phaseConfig(Math.max(0, Math.min(4, phase - 1))).sustainedEnabled.get()) tickInfernoRain();
        if (phase >= 3 && RedesignConfig.VORTEX.get()) tickVortexAttack(player, phase);
        if (phase >= 4) tickAbyssalAttack(player, phase);
        tickAbyssalBoltAttack();
    }

    /**
     * Moves to the centre and starts the 20-tick transition; m_8119_ fires the pending barrage
     * near its end.
     */
    private void beginPhaseTransition() {
        teleportToArenaCenter();
        phaseTransitionTicks = 20;
        collapseLightOrb();
    }


    /**
     * The stand maps to stage stand+1, clamped to 0..4, and a stage with transitions disabled
     * returns before any timer is set. Setting openingTicks starts the opening barrage that
     * tickLegacyBarrageHell runs.
     */
    public void triggerFullBarrage(int stand) {
        castPose(2, 20);
        int stage = Math.min(4, Math.max(0, stand + 1));
        if (!phaseConfig(stage).transitionEnabled.get()) return;
        castPose(2, 20);
        barrageStageIndex = stage;
        barrageDamage = phaseConfig(stage).transitionInfernoDamage.get().floatValue();
        barrageSpawnTimer = 10;
        // Stage 2 queues the minion summon the first time only.
        if (stage == 2 && !barrage50Consumed) {
            barrage50Consumed = true;
            pendingMinionAfterBarrage = true;
        }
        openingTicks = phaseConfig(stage).transitionDurationTicks.get();
    }

    /**
     * Holds the cast pose while the 30-tick post-barrage delay runs before resolution.
     */
    private void onBarrageInfernoComplete() {
        castPose(2, 15);
        postBarrageDelayTicks = 30;
        barrageResolutionPending = true;
    }

    /**
     * After a barrage, the first resolution with a queued minion summon handles only the minions
     * and returns. Otherwise queued surround crystals are spawned once; in the orbit phase
     * surround crystals appear once. Outside it, standing crystals near the arena are replaced by
     * a new ring.
     */
    private void resolveBarrageInferno() {
        if (pendingMinionAfterBarrage) {
            pendingMinionAfterBarrage = false;
            pendingCrystalsAfterMinions = true;
            summonMinionsOnce();
            return;
        }
        double percent = this.m_21223_() / Math.max(1.0F, this.m_21233_()) * 100.0;
        boolean orbitPhase = surroundCrystalsSummoned
                || percent <= SSCommonConfig.SUPREME_SORCERER_CRYSTAL_SURROUND_HEALTH_PERCENT.get();
        // Everything after this point spawns or removes entities, so the client stops here.
        if (!(this.m_9236_() instanceof ServerLevel)) return;
        if (pendingSurroundCrystals) { pendingSurroundCrystals = false; ensureSurroundCrystalsSpawned(); return; }
        if (orbitPhase) {
            if (!surroundCrystalsSummoned) { surroundCrystalsSummoned = true; spawnSurroundCrystals(); }
        } else {
            BlockPos center = arenaOrigin();
            // Looks four blocks past the arena edge and from 4 below to 16 above the origin;
            // orbiting crystals are kept.
            double radius = arenaRadius() + 4;
            for (SupremeCrystalEntity crystal : this.m_9236_().m_45976_(
                    SupremeCrystalEntity.class,
                    new AABB(center.m_123341_() - radius, center.m_123342_() - 4, center.m_123343_() - radius,
                            center.m_123341_() + radius, center.m_123342_() + 16, center.m_123343_() + radius))) {
                if (!crystal.isOrbiting()) crystal.m_146870_();
            }
            spawnTrialCrystals();
        }
    }

    /**
     * Sends waves from all four sides. Each side gets ceil(radius × density) shots, so radius 24
     * and density 0.25 give 6 per side and 24 in all. Each side starts after a random 0–7 tick
     * offset and then spaces its shots by interval / count, 60 / 6 = 10 ticks before the
     * coefficient.
     */
    private void tickInfernoRain() {
        int stage = Math.max(0, Math.min(4, currentBarrageStage()));
        int interval = phaseConfig(stage).sustainedSpawnIntervalTicks.get();
        double density = phaseConfig(stage).sustainedDensity.get();
        barrageDamage = (int) Math.round(phaseConfig(stage).sustainedInfernoDamage.get());
        // A new wave is set up only after the previous one and its cooldown are over.
        if (rainElapsed <= 0) {
            if (rainCooldown > 0) {
                rainCooldown--;
                return;
            }
            rainWaveCount = Math.max(1, (int) Math.ceil(arenaRadius() * density));
            prepareFissionReplacements(rainWaveCount * 4, stage, false);
            rainElapsed = Math.max(1, interval);
            for (int side = 0; side < 4; side++) {
                rainShots[side] = rainWaveCount;
                rainTimers[side] = f_19796_.m_188503_(8);
            }
        }
        int spacing = bossInterval(Math.max(1, Math.max(1, interval) / rainWaveCount));
        for (int side = 0; side < 4; side++) {
            // Timers are pre-decremented, so a side whose offset rolled 0 fires on the same tick.
            if (rainShots[side] <= 0 || --rainTimers[side] > 0) continue;
            // Lanes fall between one block in from either arena edge.
            double lane = -arenaRadius() + 1 + f_19796_.m_188500_() * Math.max(0, 2 * arenaRadius() - 2);
            scheduleRainShot(side, lane, elementalInt(SSCommonConfig.SUPREME_SORCERER_WARNING_TICKS.get(),
                    SSCommonConfig.ELEMENTAL_WARNING_TICKS.get()));
            rainShots[side]--;
            rainTimers[side] = spacing;
        }
        // Keep the wave open until every queued shot has left.
        if (--rainElapsed <= 0 && (Arrays.stream(rainShots).sum() > 0 || !pendingRain.isEmpty())) rainElapsed = 1;
        // Once the wave is fully out, the cooldown is the interval divided by the frequency
        // multiplier, at least 1.
        if (rainElapsed == 0) rainCooldown = Math.max(1, interval / rainFrequencyMultiplier);
    }

    /**
     * Side 0 starts on the -x edge, 1 on the +x edge, 2 on -z and 3 on +z, each half a block
     * inside the radius and 1.4 above the origin. The lane moves the start along that edge, and
     * rainDirection points straight across the arena.
     */
    private Vec3 rainPosition(int side, double lane) {
        BlockPos center = arenaOrigin();
        double r = Math.max(0.25, arenaRadius() - 0.5);
        double x = center.m_123341_() + 0.5;
        double y = center.m_123342_() + 1.4;
        double z = center.m_123343_() + 0.5;
        return switch (side) {
            case 0 -> new Vec3(x - r, y, z + lane);
            case 1 -> new Vec3(x + r, y, z + lane);
            case 2 -> new Vec3(x + lane, y, z - r);
            default -> new Vec3(x + lane, y, z + r);
        };
    }

    private void fireRainSide(RainShot shot) {
        if (!(m_9236_() instanceof ServerLevel server)) return;
        Vec3 at = rainPosition(shot.side, shot.lane);
        SSCommonConfig.BarragePhaseConfig phase = phaseConfig(Math.max(0, Math.min(4, shot.stage)));
        // Speed is 0.55 × the mode's projectile speed × the phase speed; transition shots use the
        // transition speed.
        double phaseSpeed = shot.transition ? phase.transitionInfernoSpeed.get() : phase.sustainedInfernoSpeed.get();
        double speed = 0.55 * elementalDouble(SSCommonConfig.SUPREME_SORCERER_PROJECTILE_SPEED.get(),
                SSCommonConfig.ELEMENTAL_PROJECTILE_SPEED.get()) * phaseSpeed;
        // Fission shots never reach this method, so only inferno skulls take the rendered path.
        boolean rendered = !shot.fission && (shot.transition
                ? SSCommonConfig.RENDERED_INFERNO_BARRAGE_ENABLED.get()
                : SSCommonConfig.RENDERED_INFERNO_SUSTAINED_BARRAGE_ENABLED.get());
        spawnInfernoAt(server, at.f_82479_, at.f_82480_, at.f_82481_, rainDirection(shot.side), speed,
                shot.stage, shot.transition, rendered);
    }

    private Vec3 rainDirection(int side) {
        return switch (side) {
            case 0 -> new Vec3(1.0, 0.0, 0.0);
            case 1 -> new Vec3(-1.0, 0.0, 0.0);
            case 2 -> new Vec3(0.0, 0.0, 1.0);
            default -> new Vec3(0.0, 0.0, -1.0);
        };
    }

    /**
     * The warning length comes from the inferno-rain config, at least one tick. The first
     * rainFissionRemaining shots queued after prepareFissionReplacements become fission shots.
     * Stage and transition are fixed now, so a shot keeps its stats if the phase changes during
     * the warning.
     */
    private void scheduleRainShot(int side, double lane, int warning) {
        warning = Math.max(1, elementalInt(SSCommonConfig.INFERNO_RAIN_WARNING_TICKS.get(),
                SSCommonConfig.ELEMENTAL_WARNING_TICKS.get()));
        RainShot queued = new RainShot(side, lane, warning);
        queued.fission = rainFissionRemaining > 0;
        if (queued.fission) rainFissionRemaining--;
        queued.stage = openingTicks > 0 ? barrageStageIndex : currentBarrageStage();
        queued.transition = openingTicks > 0;
        pendingRain.add(queued);
        Vec3 at = rainPosition(side, lane);
        if (SSCommonConfig.INFERNO_RAIN_WARNING_ENABLED.get()) {
            // The warning ray runs the arena's width, 2 × radius − 1, matching the shot's path
            // across.
            GroundWarningVfx.circle(this, at.m_82520_(0.0, -0.4, 0.0), warning, 1.0, WarningColor.RED);
            GroundWarningVfx.ray(this, at, rainDirection(side), Math.max(1.0, arenaRadius() * 2.0 - 1.0), 1.0,
                    warning, WarningColor.RED);
        }
    }

    /**
     * Counts down each queued shot's warning and fires it at zero, removing it through the
     * iterator.
     */
    private void advancePendingRain() {
        Iterator<RainShot> it = pendingRain.iterator();
        while (it.hasNext()) {
            RainShot shot = it.next();
            if (--shot.warning > 0) continue;
            if (shot.fission && m_9236_() instanceof ServerLevel server) {
                Vec3 at = rainPosition(shot.side, shot.lane);
                Vec3 dir = rainDirection(shot.side);
                SSCommonConfig.BarragePhaseConfig config = phaseConfig(Math.max(0, Math.min(4, shot.stage)));
                // Fission shots travel at 0.35 of the base speed instead of 0.55, and they deal
                // the phase's fission damage.
                double speed = 0.35 * elementalDouble(SSCommonConfig.SUPREME_SORCERER_PROJECTILE_SPEED.get(),
                        SSCommonConfig.ELEMENTAL_PROJECTILE_SPEED.get())
                        * (shot.transition ? config.transitionInfernoSpeed.get() : config.sustainedInfernoSpeed.get());
                float damage = (float) ((shot.transition ? config.transitionFissionDamage.get()
                        : config.sustainedFissionDamage.get())
                        * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get());
                // Rendered fission needs the global rendered-bolt switch as well as the rain-kind
                // switch.
                boolean rendered = SSCommonConfig.RENDERED_COMBAT_BOLTS_ENABLED.get() && (shot.transition
                        ? SSCommonConfig.RENDERED_INFERNO_BARRAGE_ENABLED.get()
                        : SSCommonConfig.RENDERED_INFERNO_SUSTAINED_BARRAGE_ENABLED.get());
                if (rendered) {
                    RenderedBolts.spawnBarrage(this, 1, at, dir.m_82490_(speed), damage, 600, shot.stage, shot.transition);
                } else {
                    FissionSkullEntity skull = new FissionSkullEntity(m_9236_(), this, dir.f_82479_ * speed,
                            dir.f_82480_ * speed, dir.f_82481_ * speed, damage, shot.transition);
                    skull.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
                    server.m_7967_(skull);
                }
            } else {
                fireRainSide(shot);
            }
            it.remove();
        }
    }

    /**
     * A null target gives the boss's own height and is then dropped by the overload.
     */
    private void fireBasicInferno(Vec3 target) {
        fireBasicInferno(target, target == null ? m_20186_() : target.f_82480_);
    }

    /**
     * Fires a fan of scorch bolts at the target from castOrigin, checking the level-wide cap
     * before each one. Count 3 gives offsets of -15, 0 and 15 degrees; count 4 gives -22.5, -7.5,
     * 7.5 and 22.5.
     */
    private void fireBasicInferno(Vec3 target, double targetMinY) {
        if (target == null || !(m_9236_() instanceof ServerLevel server)) return;
        int cap = elementalInt(SSCommonConfig.SCORCH_BOLT_MAX_COUNT.get(), SSCommonConfig.ELEMENTAL_SCORCH_BOLT_MAX_COUNT.get());
        boolean capped = barrageCapReached(server, ScorchBoltEntity.class, cap);
        int count = scorchBoltCountForPhase();
        Vec3 launch = castOrigin();
        // Lift the launch point out of solid blocks, at most four blocks.
        int guard = 0;
        while (m_9236_().m_8055_(BlockPos.m_274446_(launch)).m_280555_() && guard++ < 4) launch = launch.m_82520_(0.0, 1.0, 0.0);
        // Aims 0.9 above the target position.
        Vec3 aim = target.m_82520_(0.0, 0.9, 0.0).m_82546_(launch).m_82541_();
        float damage = (float) (elementalDouble(SSCommonConfig.SCORCH_BOLT_DAMAGE.get(), SSCommonConfig.ELEMENTAL_SCORCH_DAMAGE.get())
                * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get());
        double speed = 0.55 * elementalDouble(SSCommonConfig.SUPREME_SORCERER_PROJECTILE_SPEED.get(),
                SSCommonConfig.ELEMENTAL_PROJECTILE_SPEED.get()) * SSCommonConfig.SCORCH_BOLT_PROJECTILE_SPEED.get();
        for (int i = 0; i < count && !capped; i++) {
            // Fan the bolts 15 degrees apart around the aim line.
            Vec3 ray = aim.m_82524_((float) Math.toRadians((i - (count - 1) / 2.0) * 15.0));
            ScorchBoltEntity bolt = new ScorchBoltEntity(m_9236_(), this, ray.f_82479_ * speed, ray.f_82480_ * speed,
                    ray.f_82481_ * speed, damage);
            bolt.m_6034_(launch.f_82479_, launch.f_82480_, launch.f_82481_);
            server.m_7967_(bolt);
            shotPose();
            capped = barrageCapReached(server, ScorchBoltEntity.class, cap);
        }
        // Health at or below 75% unlocks abyssal bolts for the rest of the trial; the flag is
        // saved.
        if (!abyssalBoltUnlocked && m_21223_() / m_21233_() * 100.0F <= 75.0) abyssalBoltUnlocked = true;
    }

    /**
     * Counts phase 1..4 from the thresholds at indices 1..3, with no epsilon, and returns that
     * phase's configured bolt count for the current mode.
     */
    public int scorchBoltCountForPhase() {
        double percent = m_21223_() / Math.max(1.0F, m_21233_()) * 100.0;
        SSCommonConfig.BarragePhaseConfig[] phases = elementalMode()
                ? SSCommonConfig.ELEMENTAL_BARRAGE_PHASES : SSCommonConfig.BARRAGE_PHASES;
        int phase = percent <= phases[3].healthThreshold.get() * 100.0 ? 4
                : percent <= phases[2].healthThreshold.get() * 100.0 ? 3
                : percent <= phases[1].healthThreshold.get() * 100.0 ? 2 : 1;
        if (elementalMode()) {
            return switch (phase) {
                case 2 -> SSCommonConfig.ELEMENTAL_BOSS_BARRAGE_COUNT_2.get();
                case 3 -> SSCommonConfig.ELEMENTAL_BOSS_BARRAGE_COUNT_3.get();
                case 4 -> SSCommonConfig.ELEMENTAL_BOSS_BARRAGE_COUNT_4.get();
                default -> SSCommonConfig.ELEMENTAL_BOSS_BARRAGE_COUNT_1.get();
            };
        }
        return switch (phase) {
            case 2 -> SSCommonConfig.BOSS_BARRAGE_COUNT_2.get();
            case 3 -> SSCommonConfig.BOSS_BARRAGE_COUNT_3.get();
            case 4 -> SSCommonConfig.BOSS_BARRAGE_COUNT_4.get();
            default -> SSCommonConfig.BOSS_BARRAGE_COUNT_1.get();
        };
    }

    /**
     * Same phase split as scorchBoltCountForPhase, returning the crystal barrage count instead.
     */
    public int crystalFlareCountForPhase() {
        double percent = m_21223_() / Math.max(1.0F, m_21233_()) * 100.0;
        SSCommonConfig.BarragePhaseConfig[] phases = elementalMode()
                ? SSCommonConfig.ELEMENTAL_BARRAGE_PHASES : SSCommonConfig.BARRAGE_PHASES;
        int phase = percent <= phases[3].healthThreshold.get() * 100.0 ? 4
                : percent <= phases[2].healthThreshold.get() * 100.0 ? 3
                : percent <= phases[1].healthThreshold.get() * 100.0 ? 2 : 1;
        if (elementalMode()) {
            return switch (phase) {
                case 2 -> SSCommonConfig.ELEMENTAL_CRYSTAL_BARRAGE_COUNT_2.get();
                case 3 -> SSCommonConfig.ELEMENTAL_CRYSTAL_BARRAGE_COUNT_3.get();
                case 4 -> SSCommonConfig.ELEMENTAL_CRYSTAL_BARRAGE_COUNT_4.get();
                default -> SSCommonConfig.ELEMENTAL_CRYSTAL_BARRAGE_COUNT_1.get();
            };
        }
        return switch (phase) {
            case 2 -> SSCommonConfig.CRYSTAL_BARRAGE_COUNT_2.get();
            case 3 -> SSCommonConfig.CRYSTAL_BARRAGE_COUNT_3.get();
            case 4 -> SSCommonConfig.CRYSTAL_BARRAGE_COUNT_4.get();
            default -> SSCommonConfig.CRYSTAL_BARRAGE_COUNT_1.get();
        };
    }

    /**
     * Runs in three stages. First, due pending bolts fire, or are dropped if the cap is reached at
     * that moment. Then, while the queue holds bolts, one is warned every bossInterval(10) ticks.
     * When it is empty, the cooldown counts down and then refills it with 4, 6 or 8 bolts by
     * health.
     */
    private void tickAbyssalBoltAttack() {
        if (!abyssalBoltUnlocked || !(m_9236_() instanceof ServerLevel server)) return;
        int cap = SSCommonConfig.ABYSSAL_BOLT_MAX_COUNT.get();
        Iterator<PendingAbyssalBolt> it = pendingAbyssalBolts.iterator();
        while (it.hasNext()) {
            PendingAbyssalBolt pending = it.next();
            if (--pending.ticks > 0) continue;
            if (!barrageCapReached(server, AbyssalBoltEntity.class, cap)) {
                server.m_7967_(new AbyssalBoltEntity(m_9236_(), this, pending.start, pending.end, pending.bend,
                        pending.arcWidth, pending.duration, pending.damage));
                shotPose();
            }
            it.remove();
        }
        // The early return means the cooldown counts down only while the queue is empty.
        if (abyssalBoltQueue > 0) {
            if (--abyssalBoltQueueTicks <= 0) {
                abyssalBoltQueueTicks = bossInterval(10);
                abyssalBoltQueue--;
                // Each queued bolt picks its target again, so one queue can aim at different
                // players.
                LivingEntity tracked = SupremeTrialManager.selectTarget(this);
                if (tracked != null && !barrageCapReached(server, AbyssalBoltEntity.class, cap)) {
                    float damage = (float) (elementalDouble(SSCommonConfig.ABYSSAL_BOLT_DAMAGE.get(),
                            SSCommonConfig.ELEMENTAL_ABYSSAL_DAMAGE.get())
                            * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get());
                    Vec3 toTarget = tracked.m_20182_().m_82546_(groundCaster().m_20182_());
                    Vec3 forward = new Vec3(toTarget.f_82479_, 0.0, toTarget.f_82481_);
                    // A target straight above or below gives no horizontal direction, so the
                    // boss's facing is used instead.
                    if (forward.m_82556_() < 1.0E-6) {
                        forward = new Vec3(-Math.sin(Math.toRadians(m_146908_())), 0.0, Math.cos(Math.toRadians(m_146908_())));
                    }
                    forward = forward.m_82541_();
                    // Consecutive bolts bend to alternating sides.
                    Vec3 side = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_).m_82490_(abyssalBoltSide);
                    abyssalBoltSide = -abyssalBoltSide;
                    // Bolts start 1.25 blocks to the side of the cast origin, lifted out of solid
                    // blocks by at most four.
                    Vec3 start = castOrigin().m_82549_(side.m_82490_(1.25));
                    int guard = 0;
                    while (m_9236_().m_8055_(BlockPos.m_274446_(start)).m_280555_() && guard++ < 4) start = start.m_82520_(0.0, 1.0, 0.0);
                    Vec3 end = tracked.m_20182_().m_82520_(0.0, tracked.m_20206_() * 0.5, 0.0);
                    double speed = 0.55 * elementalDouble(SSCommonConfig.SUPREME_SORCERER_PROJECTILE_SPEED.get(),
                            SSCommonConfig.ELEMENTAL_PROJECTILE_SPEED.get()) * SSCommonConfig.ABYSSAL_BOLT_PROJECTILE_SPEED.get();
                    // The arc is a quarter of the travel distance, at least 2 and at most a
                    // quarter of the arena radius. For 16 blocks in a 24-block arena: max(2, 4) =
                    // 4 and min(6, 4) = 4.
                    double arcWidth = Math.min(arenaRadius() * 0.25, Math.max(2.0, start.m_82554_(end) * 0.25));
                    // Duration is the path length plus twice the arc width, divided by speed, at
                    // least 10. With the numbers above at speed 0.55, (16 + 8) / 0.55 = 43.6,
                    // truncated to 43 ticks.
                    int duration = Math.max(10, (int) ((start.m_82554_(end) + arcWidth * 2.0) / Math.max(0.1, speed)));
                    int lead = Math.max(1, elementalInt(SSCommonConfig.ABYSSAL_BOLT_WARNING_TICKS.get(),
                            SSCommonConfig.ELEMENTAL_WARNING_TICKS.get()));
                    if (SSCommonConfig.ABYSSAL_BOLT_WARNING_ENABLED.get()) {
                        GroundWarningVfx.ray(this, start, end.m_82546_(start), start.m_82554_(end), 1.0, lead, WarningColor.RED);
                    }
                    // The bolt waits the same lead time as its warning ray before firing.
                    pendingAbyssalBolts.add(new PendingAbyssalBolt(start, end, side, arcWidth, duration, damage, lead));
                }
            }
            return;
        }
        if (abyssalBoltCooldown > 0) {
            abyssalBoltCooldown--;
            return;
        }
        // The cooldown is four trial intervals divided by the frequency multiplier, at least 1.
        abyssalBoltCooldown = Math.max(1, SupremeTrialManager.trialInterval(this) * 4 / rainFrequencyMultiplier);
        double percent = m_21223_() / Math.max(1.0F, m_21233_()) * 100.0;
        abyssalBoltQueue = percent <= SSCommonConfig.phaseThresholdPercent(3) ? 8
                : percent <= SSCommonConfig.phaseThresholdPercent(2) ? 6 : 4;
        abyssalBoltQueueTicks = 1;
    }

    /**
     * Scales a base tick count by the configured coefficient and rounds: 200 × 0.75 gives 150. The
     * result is at least 1, so zero or negative coefficients still leave a one-tick interval.
     */
    private int bossInterval(int baseTicks) {
        return Math.max(1, (int) Math.round(baseTicks * SSCommonConfig.SUPREME_SORCERER_ATTACK_INTERVAL_COEFFICIENT.get()));
    }

    /**
     * Light orbs and volleys exclude each other: no orb is cast while a volley runs. The cast pose
     * lasts LIGHT_BEAM_CAST_TICKS before the orb spawns, and a new cast starts only after the
     * previous orb ends and the cooldown runs out.
     */
    private void tickLightOrb() {
        if (volleyActive() || !(m_9236_() instanceof ServerLevel server)) return;
        if (lightOrbCastTicks > 0) {
            if (--lightOrbCastTicks == 0) spawnLightOrb(server);
            return;
        }
        boolean orbActive = goldActive();
        // When an orb that was active is gone, the cooldown restarts from the low-health interval,
        // replacing the value spawnLightOrb set.
        if (lightOrbWasActive && !orbActive) {
            lightOrbCooldown = bossInterval(elementalInt(SSCommonConfig.LIGHT_BEAM_LOW_INTERVAL.get(),
                    SSCommonConfig.ELEMENTAL_LIGHT_BEAM_LOW_INTERVAL.get()));
        }
        lightOrbWasActive = orbActive;
        if (orbActive) return;
        if (lightOrbCooldown > 0) {
            lightOrbCooldown--;
            return;
        }
        lightOrbCastTicks = LIGHT_BEAM_CAST_TICKS;
        castPose(2, LIGHT_BEAM_CAST_TICKS);
    }

    /**
     * Places an orb 2.5 blocks above the arena centre, with a beam radius of 1.5 × the arena
     * radius. Below the four-way threshold (if above 0) it uses the low-health settings. Below the
     * phase-1 threshold it uses the high-health settings after a chance roll. Otherwise no orb
     * spawns and the cast is retried in 20 ticks.
     */
    private void spawnLightOrb(ServerLevel server) {
        double percent = m_21223_() / Math.max(1.0F, m_21233_()) * 100.0;
        BlockPos center = arenaOrigin();
        LivingEntity aim = m_5448_();
        float baseYaw = 0.0F;
        if (aim != null) {
            double ox = center.m_123341_() + 0.5;
            double oz = center.m_123343_() + 0.5;
            // The base yaw points from the arena centre toward the target, then turns back 15
            // degrees; a target straight along +z gives atan2(0, positive) = 0, so -15.
            baseYaw = (float) (Math.toDegrees(Math.atan2(-(aim.m_20185_() - ox), aim.m_20189_() - oz)) - 15.0);
        }
        Vec3 orbPos = new Vec3(center.m_123341_() + 0.5, center.m_123342_() + 2.5, center.m_123343_() + 0.5);
        int fourWay = elementalInt(SSCommonConfig.LIGHT_BEAM_FOUR_WAY_HEALTH_PERCENT.get(),
                SSCommonConfig.ELEMENTAL_LIGHT_BEAM_FOUR_WAY_HEALTH.get());
        LightOrbEntity orb;
        if (fourWay > 0 && percent <= fourWay) {
            lightOrbCooldown = bossInterval(elementalInt(SSCommonConfig.LIGHT_BEAM_LOW_INTERVAL.get(),
                    SSCommonConfig.ELEMENTAL_LIGHT_BEAM_LOW_INTERVAL.get()));
            orb = new LightOrbEntity(m_9236_(), orbPos,
                    elementalInt(SSCommonConfig.LIGHT_BEAM_LOW_DIRECTION_COUNT.get(),
                            SSCommonConfig.ELEMENTAL_LIGHT_BEAM_LOW_DIRECTION.get()),
                    SSCommonConfig.LIGHT_BEAM_LOW_WARNING_TICKS.get(),
                    GroundWarningVfx.enabled(this) && (elementalMode()
                            ? SSCommonConfig.ELEMENTAL_LIGHT_BEAM_LOW_WARNING.get()
                            : SSCommonConfig.LIGHT_BEAM_LOW_WARNING_ENABLED.get()),
                    elementalInt(SSCommonConfig.LIGHT_BEAM_LOW_DURATION.get(),
                            SSCommonConfig.ELEMENTAL_LIGHT_BEAM_LOW_DURATION.get()),
                    (float) (elementalDouble(SSCommonConfig.LIGHT_BEAM_LOW_DAMAGE.get(),
                            SSCommonConfig.ELEMENTAL_LIGHT_BEAM_LOW_DAMAGE.get())
                            * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get()),
                    (float) (elementalDouble(SSCommonConfig.LIGHT_BEAM_LOW_ROTATION_SPEED.get(),
                            SSCommonConfig.ELEMENTAL_LIGHT_BEAM_LOW_ROTATION.get()) * LIGHT_BEAM_ROTATION_SCALE),
                    (float) (arenaRadius() * 1.5), this);
        } else if (percent <= SSCommonConfig.phaseThresholdPercent(1)
                && f_19796_.m_188503_(100) < SSCommonConfig.LIGHT_BEAM_EARLY_CHANCE_PERCENT.get()) {
            lightOrbCooldown = bossInterval(elementalInt(SSCommonConfig.LIGHT_BEAM_HIGH_INTERVAL.get(),
                    SSCommonConfig.ELEMENTAL_LIGHT_BEAM_HIGH_INTERVAL.get()));
            orb = new LightOrbEntity(m_9236_(), orbPos,
                    elementalInt(SSCommonConfig.LIGHT_BEAM_HIGH_DIRECTION_COUNT.get(),
                            SSCommonConfig.ELEMENTAL_LIGHT_BEAM_HIGH_DIRECTION.get()),
                    SSCommonConfig.LIGHT_BEAM_HIGH_WARNING_TICKS.get(),
                    GroundWarningVfx.enabled(this) && (elementalMode()
                            ? SSCommonConfig.ELEMENTAL_LIGHT_BEAM_HIGH_WARNING.get()
                            : SSCommonConfig.LIGHT_BEAM_HIGH_WARNING_ENABLED.get()),
                    elementalInt(SSCommonConfig.LIGHT_BEAM_HIGH_DURATION.get(),
                            SSCommonConfig.ELEMENTAL_LIGHT_BEAM_HIGH_DURATION.get()),
                    (float) (elementalDouble(SSCommonConfig.LIGHT_BEAM_HIGH_DAMAGE.get(),
                            SSCommonConfig.ELEMENTAL_LIGHT_BEAM_HIGH_DAMAGE.get())
                            * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get()),
                    (float) (elementalDouble(SSCommonConfig.LIGHT_BEAM_HIGH_ROTATION_SPEED.get(),
                            SSCommonConfig.ELEMENTAL_LIGHT_BEAM_HIGH_ROTATION.get()) * LIGHT_BEAM_ROTATION_SCALE),
                    (float) (arenaRadius() * 1.5), this);
        } else {
            lightOrbCooldown = 20;
            return;
        }
        orb.setBaseYaw(baseYaw);
        server.m_7967_(orb);
        activeLightOrb = orb;
        lightOrbWasActive = true;
    }

    /**
     * Runs one stage of the ground dash per call: counting the warning down, moving, counting the
     * cooldown down, or planning a new dash.
     */
    private void tickDashAttack(LivingEntity target) {
        if (dashWarningTicks > 0) {
            if (--dashWarningTicks == 0) beginDashMovement();
            return;
        }
        if (dashActiveTicks > 0) {
            dashActiveTicks--;
            Vec3 requested = dashVelocity;
            Vec3 before = m_20182_();
            // Move in steps of at most 0.4 blocks so collisions are not skipped.
            int substeps = Math.max(1, (int) Math.ceil(requested.m_82553_() / 0.4));
            Vec3 step = requested.m_82490_(1.0 / substeps);
            for (int i = 0; i < substeps; i++) m_6478_(MoverType.SELF, step);
            Vec3 actual = m_20182_().m_82546_(before);
            double minimumY = arenaOrigin().m_123342_() + 1.0;
            // The boss is kept at least one block above the arena origin.
            if (m_20186_() < minimumY) m_6034_(m_20185_(), minimumY, m_20189_());
            if (m_9236_() instanceof ServerLevel server) {
                Vec3 side = new Vec3(-actual.f_82481_, 0.0, actual.f_82479_).m_82541_();
                DustParticleOptions dust = new DustParticleOptions(new Vector3f(1.0F, 0.05F, 0.02F), 1.0F);
                server.m_8767_(dust, m_20185_() + side.f_82479_ * 0.8, m_20186_() + 0.5, m_20189_() + side.f_82481_ * 0.8,
                        3, 0.2, 0.2, 0.2, 0.0);
                server.m_8767_(dust, m_20185_() - side.f_82479_ * 0.8, m_20186_() + 0.5, m_20189_() - side.f_82481_ * 0.8,
                        3, 0.2, 0.2, 0.2, 0.0);
            }
            boolean arrived = dashDestination != null && m_20182_().m_82554_(dashDestination) < 0.75;
            // The dash counts as blocked when the real move differs from the requested one by more
            // than 0.2 blocks (0.04 squared).
            boolean blocked = actual.m_82557_(requested) > 0.04;
            if (arrived || blocked || dashActiveTicks <= 0) {
                // On arrival or blocking the boss is put on the planned landing spot; a dash that
                // simply ran out of ticks stays where it ended.
                if (dashDestination != null && (arrived || blocked)) {
                    m_6034_(dashDestination.f_82479_, dashDestination.f_82480_, dashDestination.f_82481_);
                }
                snapOutOfBlocks();
                cancelDash(true);
            }
            return;
        }
        if (dashCooldown > 0) {
            dashCooldown--;
            return;
        }
        prepareDash(target);
    }

    /**
     * Lifts the boss one block at a time, at most four, until the collision check on its bounding
     * box passes.
     */
    private void snapOutOfBlocks() {
        for (int i = 0; i < 4 && !m_9236_().m_45756_(this, m_20191_()); i++) m_6034_(m_20185_(), m_20186_() + 1.0, m_20189_());
    }

    /**
     * Plans a dash toward the target. The boss must fit 0.25 blocks higher, or it retries after 40
     * ticks. The dash covers at least 8 blocks: a target 3 blocks away still gives 8 along that
     * direction. The landing is clamped inside radius − 1 of the centre and must have a floor.
     */
    private void prepareDash(LivingEntity target) {
        Vec3 raised = m_20182_().m_82520_(0.0, 0.25, 0.0);
        if (!m_9236_().m_45756_(this, m_20191_().m_82386_(0.0, 0.25, 0.0))) {
            dashCooldown = 40;
            return;
        }
        m_6034_(raised.f_82479_, raised.f_82480_, raised.f_82481_);
        m_6853_(false);
        // The previous no-gravity flag is saved so cancelDash can restore it after flight.
        dashPreviousNoGravity = m_20068_();
        m_20242_(true);
        super.m_20256_(Vec3.f_82478_);
        Vec3 toPlayer = target.m_20182_().m_82546_(m_20182_());
        double horizontal = Math.max(8.0, toPlayer.m_165924_());
        // With the target straight above or below, the direction comes from the boss's yaw plus 90
        // degrees.
        Vec3 direction = toPlayer.m_165924_() < 0.0001
                ? new Vec3(Math.cos(Math.toRadians(m_146908_() + 90.0F)), 0.0, Math.sin(Math.toRadians(m_146908_() + 90.0F))).m_82541_()
                : new Vec3(toPlayer.f_82479_, 0.0, toPlayer.f_82481_).m_82541_();
        BlockPos center = arenaOrigin();
        double r = arenaRadius() - 1.0;
        double landX = Mth.m_14008_(m_20185_() + direction.f_82479_ * horizontal, center.m_123341_() + 0.5 - r, center.m_123341_() + 0.5 + r);
        double landZ = Mth.m_14008_(m_20189_() + direction.f_82481_ * horizontal, center.m_123343_() + 0.5 - r, center.m_123343_() + 0.5 + r);
        Optional<Vec3> safe = EncounterPlacement.findSupportedFeet(this, landX, landZ,
                arenaOrigin().m_123342_() + 1.0, arenaOrigin().m_123342_() + 1.0, arenaOrigin().m_123342_() + 16.0,
                arenaPlacementBounds());
        if (safe.isEmpty()) {
            cancelDash(false);
            dashCooldown = 40;
            return;
        }
        dashStart = m_20182_();
        Vec3 feet = safe.get();
        double minimumY = arenaOrigin().m_123342_() + 1.0;
        dashDestination = new Vec3(feet.f_82479_, Math.max(minimumY, feet.f_82480_), feet.f_82481_);
        dashWarningTicks = Math.max(1, elementalInt(SSCommonConfig.DASH_WARNING_TICKS.get(),
                SSCommonConfig.ELEMENTAL_WARNING_TICKS.get()));
        if (SSCommonConfig.DASH_WARNING_ENABLED.get()) {
            Vec3 path = dashDestination.m_82546_(dashStart);
            // The warning ray covers the horizontal path and is 1.4 wide.
            GroundWarningVfx.ray(this, dashStart, path, path.m_165924_(), 1.4, dashWarningTicks, WarningColor.RED);
        }
    }

    private void beginDashMovement() {
        if (dashDestination == null) {
            cancelDash(false);
            return;
        }
        // Flight ticks are the distance divided by 1.5 × the speed multiplier, rounded up: 12
        // blocks at multiplier 1 gives 8 ticks of 1.5 blocks.
        int flightTicks = Math.max(1, (int) Math.ceil(m_20182_().m_82554_(dashDestination)
                / (1.5 * SSCommonConfig.SUPREME_SORCERER_DASH_SPEED_MULTIPLIER.get())));
        dashVelocity = dashDestination.m_82546_(m_20182_()).m_82490_(1.0 / flightTicks);
        dashActiveTicks = flightTicks;
    }

    /**
     * The no-gravity flag is written back only when a dash saved it and it differs.
     */
    private void cancelDash(boolean applyCooldown) {
        dashWarningTicks = 0;
        dashActiveTicks = 0;
        dashVelocity = Vec3.f_82478_;
        dashDestination = null;
        dashStart = null;
        if (dashPreviousNoGravity != null && m_20068_() != dashPreviousNoGravity) m_20242_(dashPreviousNoGravity);
        dashPreviousNoGravity = null;
        // Only a finished dash sets the cooldown; cancelling from a failed plan leaves the
        // caller's 40-tick value.
        if (applyCooldown) dashCooldown = bossInterval(200);
    }

    /**
     * Collects owned light orbs first and discards them afterwards, outside the entity loop.
     */
    private void discardOwnedLightOrbs() {
        if (!(m_9236_() instanceof ServerLevel server)) return;
        List<Entity> doomed = new ArrayList<>();
        for (Entity entity : server.m_8583_()) if (entity instanceof LightOrbEntity orb && orb.hasOwner(this)) doomed.add(entity);
        doomed.forEach(Entity::m_146870_);
    }

    private void tickAmbientFissionSkulls() {
    }

    /**
     * Sets how many upcoming rain shots become fission shots: ceil(count × fraction), kept between
     * 0 and count. For 24 shots at 0.3 that is ceil(7.2) = 8; a disabled fission mode gives 0.
     */
    private void prepareFissionReplacements(int count, int stage, boolean transition) {
        SSCommonConfig.BarragePhaseConfig config = phaseConfig(Math.max(0, Math.min(4, stage)));
        boolean enabled = transition ? config.transitionFissionEnabled.get() : config.sustainedFissionEnabled.get();
        double fraction = transition ? config.transitionFissionReplacement.get() : config.sustainedFissionReplacement.get();
        rainFissionRemaining = enabled ? Math.min(count, Math.max(0, (int) Math.ceil(count * fraction))) : 0;
    }

    private void spawnInfernoAt(ServerLevel server, double x, double y, double z, Vec3 direction, double speed,
                                int shotStage, boolean transitionShot, boolean renderedInfernoBarrage) {
        // When the inferno cap is reached the shot is lost, not delayed.
        if (barrageCapReached(server, InfernoSkullEntity.class, SSCommonConfig.INFERNO_SKULL_MAX_COUNT.get())) return;
        int stage = Math.max(0, Math.min(4, shotStage));
        SSCommonConfig.BarragePhaseConfig config = phaseConfig(stage);
        double phaseDamage = transitionShot ? config.transitionInfernoDamage.get() : config.sustainedInfernoDamage.get();
        float damage = (float) (phaseDamage * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get());
        // Rendered barrages return before a skull entity is built; both paths use the same damage.
        if (renderedInfernoBarrage && SSCommonConfig.RENDERED_COMBAT_BOLTS_ENABLED.get()) {
            RenderedBolts.spawnBarrage(this, 0, new Vec3(x, y, z), direction.m_82490_(speed), damage, 600, stage, transitionShot);
            return;
        }
        InfernoSkullEntity skull = new InfernoSkullEntity(m_9236_(), this, direction.f_82479_ * speed,
                direction.f_82480_ * speed, direction.f_82481_ * speed, damage);
        skull.m_6034_(x, y, z);
        server.m_7967_(skull);
    }

    /**
     * Summons at most one vortex per trial, since vortexSummoned stays true until beginTrial
     * clears it. The spot is taken at the player's position when the warning starts, 1.01 above
     * the origin, and the vortex appears there when the warning ends.
     */
    private void tickVortexAttack(LivingEntity player, int phase) {
        if (!RedesignConfig.VORTEX.get() || vortexSummoned) return;
        if (vortexWarningTicks > 0) {
            if (--vortexWarningTicks == 0 && vortexTarget != null && m_9236_() instanceof ServerLevel server) {
                server.m_7967_(new WhisperingVortexEntity(m_9236_(), vortexTarget, SSCommonConfig.VORTEX_LIFETIME.get(), this));
                vortexSummoned = true;
            }
            return;
        }
        if (vortexCooldown > 0) {
            vortexCooldown--;
            return;
        }
        vortexTarget = new Vec3(player.m_20185_(), arenaOrigin().m_123342_() + 1.01, player.m_20189_());
        vortexWarningTicks = Math.max(1, elementalInt(SSCommonConfig.VORTEX_WARNING_TICKS.get(),
                SSCommonConfig.ELEMENTAL_WARNING_TICKS.get()));
        if (SSCommonConfig.VORTEX_WARNING_ENABLED.get()) {
            GroundWarningVfx.circle(this, vortexTarget, vortexWarningTicks, SSCommonConfig.VORTEX_RADIUS.get(), WarningColor.PURPLE);
        }
        // The cooldown is the scaled interval divided by the frequency multiplier, at least 1.
        vortexCooldown = Math.max(1, bossInterval(elementalInt(SSCommonConfig.SUPREME_SORCERER_VORTEX_INTERVAL_TICKS.get(),
                SSCommonConfig.ELEMENTAL_VORTEX_INTERVAL.get())) / rainFrequencyMultiplier);
    }

    /**
     * Locks the player's position when the warning starts. At the end it fires a 15-degree fan of
     * skulls at a point 0.8 above that spot, computed from the current cast origin, checking the
     * cap once before the loop.
     */
    private void tickAbyssalAttack(LivingEntity player, int phase) {
        if (abyssalWarningTicks > 0) {
            if (--abyssalWarningTicks == 0 && abyssalTarget != null && m_9236_() instanceof ServerLevel server) {
                Vec3 direction = abyssalTarget.m_82520_(0.0, 0.8, 0.0).m_82546_(castOrigin()).m_82541_();
                double speed = 0.55 * elementalDouble(SSCommonConfig.SUPREME_SORCERER_PROJECTILE_SPEED.get(),
                        SSCommonConfig.ELEMENTAL_PROJECTILE_SPEED.get())
                        * SSCommonConfig.SUPREME_SORCERER_ABYSSAL_PROJECTILE_SPEED.get();
                int count = SSCommonConfig.ABYSSAL_VOLLEY_COUNT.get();
                boolean capped = barrageCapReached(server, AbyssalScorchSkullEntity.class,
                        elementalInt(SSCommonConfig.ABYSSAL_SKULL_MAX_COUNT.get(), SSCommonConfig.ELEMENTAL_ABYSSAL_SKULL_MAX_COUNT.get()));
                for (int i = 0; i < count && !capped; i++) {
                    Vec3 ray = direction.m_82524_((float) Math.toRadians((i - (count - 1) / 2.0) * 15.0));
                    AbyssalScorchSkullEntity skull = new AbyssalScorchSkullEntity(m_9236_(), this, ray.f_82479_ * speed,
                            ray.f_82480_ * speed, ray.f_82481_ * speed);
                    Vec3 origin = castOrigin();
                    skull.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
                    shotPose();
                    server.m_7967_(skull);
                }
            }
            return;
        }
        // A cooldown of zero starts a new warning at once; otherwise it counts down and starts one
        // when it reaches zero.
        if (abyssalCooldown > 0) abyssalCooldown--;
        if (abyssalCooldown != 0) return;
        abyssalTarget = player.m_20182_();
        abyssalWarningTicks = Math.max(1, elementalInt(SSCommonConfig.ABYSSAL_SKULL_WARNING_TICKS.get(),
                SSCommonConfig.ELEMENTAL_WARNING_TICKS.get()));
        // The warning rays use the same fan offsets as the shots, two arena radii long.
        Vec3 aim = abyssalTarget.m_82520_(0.0, 0.8, 0.0).m_82546_(castOrigin()).m_82541_();
        int count = SSCommonConfig.ABYSSAL_VOLLEY_COUNT.get();
        if (SSCommonConfig.ABYSSAL_SKULL_WARNING_ENABLED.get()) {
            for (int i = 0; i < count; i++) {
                Vec3 ray = aim.m_82524_((float) Math.toRadians((i - (count - 1) / 2.0) * 15.0));
                GroundWarningVfx.ray(this, castOrigin(), ray, arenaRadius() * 2.0, 1.2, abyssalWarningTicks, WarningColor.RED);
            }
        }
        abyssalCooldown = Math.max(1, bossInterval(elementalInt(SSCommonConfig.SUPREME_SORCERER_ABYSSAL_INTERVAL_TICKS.get(),
                SSCommonConfig.ELEMENTAL_ABYSSAL_INTERVAL.get())) / rainFrequencyMultiplier);
    }

    /**
     * Spawns one salvo of transition rain shots per spawn interval. The post-decrement means a
     * timer of 10 lets the first salvo out on the 11th call. No salvo comes on the barrage's last
     * tick, which tickLegacyBarrageHell keeps for completion.
     */
    private void tickOpeningBarrage() {
        if (!(m_9236_() instanceof ServerLevel server)) return;
        if (openingTicks <= 1 || barrageSpawnTimer-- > 0) return;
        int stage = Math.max(0, Math.min(4, barrageStageIndex));
        // A salvo has ceil(radius × transition density) shots, each on a random side and lane.
        int density = Math.max(1, (int) Math.ceil(arenaRadius() * phaseConfig(stage).transitionDensity.get()));
        // The cap is checked once per salvo, before any of its shots are queued.
        if (barrageCapReached(server, InfernoSkullEntity.class, SSCommonConfig.INFERNO_SKULL_MAX_COUNT.get())) return;
        prepareFissionReplacements(density, stage, true);
        for (int i = 0; i < density; i++) {
            int side = f_19796_.m_188503_(4);
            double lane = -arenaRadius() + 1 + f_19796_.m_188500_() * Math.max(0, 2 * arenaRadius() - 2);
            scheduleRainShot(side, lane, elementalInt(SSCommonConfig.SUPREME_SORCERER_WARNING_TICKS.get(),
                    SSCommonConfig.ELEMENTAL_WARNING_TICKS.get()));
        }
        barrageSpawnTimer = Math.max(1, phaseConfig(stage).transitionSpawnIntervalTicks.get());
    }

    /**
     * Config list helpers: an index out of range or a value of the wrong type gives the fallback.
     * cfgInt also raises numbers below 1 to 1, while cfgDouble returns them unchanged.
     */
    private static boolean cfgBool(List<?> values, int index, boolean fallback) {
        return index >= 0 && index < values.size() && values.get(index) instanceof Boolean b ? b : fallback;
    }

    private static int cfgInt(List<?> values, int index, int fallback) {
        return index >= 0 && index < values.size() && values.get(index) instanceof Number n ? Math.max(1, n.intValue()) : fallback;
    }

    private static double cfgDouble(List<?> values, int index, double fallback) {
        return index >= 0 && index < values.size() && values.get(index) instanceof Number n ? n.doubleValue() : fallback;
    }

    private boolean elementalMode() {
        // Reads the persistent tag, which the server keeps; the synced copy is read by
        // isElementalTrialClient.
        return getPersistentData().m_128471_("ElementalTrial");
    }

    private double elementalDouble(double normal, double elemental) {
        return elementalMode() ? elemental : normal;
    }

    private int elementalInt(int normal, int elemental) {
        return elementalMode() ? elemental : normal;
    }

    private SSCommonConfig.BarragePhaseConfig phaseConfig(int index) {
        // Reads the same persistent flag as elementalMode, so phase stats follow the server's
        // trial mode.
        return SSCommonConfig.phaseFor(getPersistentData().m_128471_("ElementalTrial"), index);
    }

    /**
     * Stage 0..4 from the thresholds at indices 1..4, with no epsilon. With thresholds 0.8, 0.6,
     * 0.4, 0.2, health at 55% is stage 2.
     */
    public int currentBarrageStage() {
        double p = m_21223_() / Math.max(1.0F, m_21233_()) * 100.0;
        SSCommonConfig.BarragePhaseConfig[] phases = elementalMode()
                ? SSCommonConfig.ELEMENTAL_BARRAGE_PHASES : SSCommonConfig.BARRAGE_PHASES;
        return p <= phases[4].healthThreshold.get() * 100.0 ? 4
                : p <= phases[3].healthThreshold.get() * 100.0 ? 3
                : p <= phases[2].healthThreshold.get() * 100.0 ? 2
                : p <= phases[1].healthThreshold.get() * 100.0 ? 1 : 0;
    }

    public boolean isBarrageTransitionActive() {
        return openingTicks > 0;
    }

    /**
     * Same rule as cfgInt: in-range numbers are raised to at least 1, and anything else gives the
     * fallback.
     */
    private static int phaseBarrageInt(List<?> values, int index, int fallback) {
        if (index >= 0 && index < values.size() && values.get(index) instanceof Number n) return Math.max(1, n.intValue());
        return fallback;
    }

    /**
     * Skips effects that fail the category check, then removes those whose registry id string is
     * in the configured list. The loop walks a copy, so removing an effect does not disturb it.
     */
    private void cleansePositiveEffects() {
        List<?> blacklist = SSCommonConfig.SUPREME_SORCERER_CLEANSE_BLACKLIST.get();
        for (MobEffectInstance effect : new ArrayList<>(m_21220_())) {
            if (!effect.m_19544_().m_19486_()) continue;
            ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(effect.m_19544_());
            if (id != null && blacklist.contains(id.toString())) m_21195_(effect.m_19544_());
        }
    }

    /**
     * Per-side countdown, in ticks, to that side's next rain shot.
     */
    private final int[] rainTimers = new int[4];
    /**
     * One warned rain shot waiting in pendingRain; side and lane fix its path, and warning counts
     * down to the shot.
     */
    private static final class RainShot {
        boolean fission;
        boolean transition;
        int stage;
        final int side;
        final double lane;
        int warning;
        RainShot(int side, double lane, int warning) { this.side = side; this.lane = lane; this.warning = warning; }
    }
    private final List<RainShot> pendingRain = new ArrayList<>();
    /**
     * One warned abyssal bolt; ticks counts down the warning lead, and the rest is passed to the
     * bolt entity when it fires.
     */
    private static final class PendingAbyssalBolt {
        final Vec3 start, end, bend;
        final double arcWidth;
        final int duration;
        final float damage;
        int ticks;

        PendingAbyssalBolt(Vec3 start, Vec3 end, Vec3 bend, double arcWidth, int duration,
                           float damage, int ticks) {
            this.start = start;
            this.end = end;
            this.bend = bend;
            this.arcWidth = arcWidth;
            this.duration = duration;
            this.damage = damage;
            this.ticks = ticks;
        }
    }

    private final List<PendingAbyssalBolt> pendingAbyssalBolts = new ArrayList<>();

    private static final class PendingBasicShot {
        final Vec3 target;
        final double targetMinY;
        int ticks;

        PendingBasicShot(Vec3 target, double targetMinY, int ticks) {
            this.target = target;
            this.targetMinY = targetMinY;
            this.ticks = ticks;
        }
    }

    private final List<PendingBasicShot> pendingBasicShots = new ArrayList<>();

    /**
     * Rain shots each side still has to send in the current wave.
     */
    private final int[] rainShots = new int[4];

    private boolean minionsSummoned;

    /**
     * Minion identities kept across saves; hasLivingMinion and endTrial look them up again each
     * time.
     */
    private UUID decayUuid;
    private UUID ruinUuid;
    private boolean decayDead;
    private boolean ruinDead;
    private boolean minionAttackPause;

    private int emptyTicks;

    private int attackCooldown;

    private int rainCooldown;
    private int rainElapsed;
    private int rainWarningTicks;
    private int rainWaveIndex;
    private int rainWaveCount;

    /**
     * Divisor for the rain, vortex and abyssal intervals.
     */
    private int rainFrequencyMultiplier = 1;
    private int abyssalCooldown;
    private int vortexCooldown;
    private int abyssalWarningTicks;
    private int vortexWarningTicks;
    private Vec3 abyssalTarget;
    private Vec3 vortexTarget;
    /**
     * Ticks left in the opening barrage; isBarrageTransitionActive and the rendered damage rules
     * read it.
     */
    private int openingTicks;
    private int barrageSpawnTimer;
    private int barrageStageIndex;
    private int hellApproachTicks;
    private int hellHoldTicks;
    private int hellStageNumber;
    private float barrageDamage;
    private int postBarrageDelayTicks;
    private boolean barrageResolutionPending;
    private int openingRepeatIndex;
    /**
     * Highest phase reached, 1..5; it only rises during a trial, is saved as ReachedPhase, and is
     * clamped to 1..5 on load.
     */
    private int lastPhase = 1;
    /**
     * One bit per threshold stand 0..3, set once by consumePhaseOnce and cleared only by
     * beginTrial.
     */
    private int consumedPhaseMask;
    private boolean minionSummonConsumed;
    private boolean barrage50Consumed;
    private int phaseTransitionTicks;
    /**
     * Stand whose full barrage waits for the end of the phase transition, or -1 for none.
     */
    private int pendingBarrageStand = -1;
    private boolean pendingSurroundCrystals;
    private boolean vortexSummoned;
    private boolean surroundCrystalsSummoned;
    /**
     * Per-stand flags; consumePhaseOnce sets indices 0..3, and a set index 4 stops idle
     * regeneration.
     */
    private final boolean[] thresholdStands = new boolean[5];

    public void suppressThresholdStands() {
        // Setting all five flags, including the last, also turns off idle regeneration.
        Arrays.fill(thresholdStands, true);
    }

    public boolean[] thresholdStandsForTest() {
        // Returns the live array, so changes by the caller reach the boss.
        return thresholdStands;
    }
    private int scorchBoltCooldown;
    private int abyssalBoltCooldown;
    private int abyssalBoltQueue;
    private int abyssalBoltQueueTicks;
    private Vec3 abyssalBoltEndpoint;
    private int lightOrbCooldown;
    private boolean lightOrbWasActive;
    /**
     * Ticks between the cast pose and the orb spawn in tickLightOrb.
     */
    private static final int LIGHT_BEAM_CAST_TICKS = 10;
    private static final float LIGHT_BEAM_ROTATION_SCALE = 0.421875F;
    private int lightOrbCastTicks;
    private LightOrbEntity activeLightOrb;
    private BeamVolleyEntity activeBeamVolley;
    private int dashCooldown;
    private int dashWarningTicks;
    private int dashActiveTicks;
    private Vec3 dashVelocity = Vec3.f_82478_;
    private Vec3 dashDestination;
    private Vec3 dashStart;
    /**
     * Null when no dash has saved the flag, so cancelDash restores it only after a real dash.
     */
    private Boolean dashPreviousNoGravity;

    private int ambientRainTicks;
    private int ambientFissionTicks;
    private int ambientRainSalvo;
    private boolean ambientRainActive;
    private boolean ambientFissionActive;
    private int ambientFissionSalvo;
    private int playerReturnGraceTicks;
    private boolean abyssalBoltUnlocked;
    private boolean pendingMinionAfterBarrage;
    private boolean pendingCrystalsAfterMinions;
    private int fissionBarrageTicks;
    private boolean targetlessLastTick;
    private static final int IDLE_RECOVERY_DELAY_TICKS = 20;
    private int idleRecoveryTicks;
    private BlockPos lastArenaOrigin;
    private boolean arenaOriginMissingLogged;

    /**
     * +1 or -1; flips after each abyssal bolt so bends alternate sides.
     */
    private int abyssalBoltSide = 1;
    /**
     * Fission shots left to hand out in the current wave or salvo.
     */
    private int rainFissionRemaining;
    @SuppressWarnings("unused")
    private static final boolean SURROUND_CRYSTALS_ENABLED = false;

    public void setArena(int x, int y, int z, int radius, boolean barrier, int color) {
        // Only the server's writes reach clients, and every geometry helper reads these values
        // fresh on each call.
        f_19804_.m_135381_(ARENA, new BlockPos(x, y, z));
        f_19804_.m_135381_(RADIUS, radius);
        f_19804_.m_135381_(BARRIER, barrier);
        f_19804_.m_135381_(BARRIER_COLOR, color);
    }
    /**
     * Normally returns the synced origin and remembers it. If that is ever null, the server logs
     * one warning and the last known origin is reused; with none remembered, the boss's own block
     * position is taken.
     */
    public BlockPos arenaOrigin() {
        BlockPos origin = f_19804_.m_135370_(ARENA);
        if (origin != null) {
            lastArenaOrigin = origin;
            return origin;
        }
        if (!m_9236_().f_46443_ && !arenaOriginMissingLogged) {
            arenaOriginMissingLogged = true;
            SupremeSorcerer.LOGGER.warn(
                    "[trial] arena origin missing on {} ({}); reusing the last known value",
                    this,
                    m_20148_()
            );
        }
        if (lastArenaOrigin == null) {
            lastArenaOrigin = new BlockPos(
                    Mth.m_14107_(m_20185_()),
                    Mth.m_14107_(m_20186_()),
                    Mth.m_14107_(m_20189_())
            );
        }
        return lastArenaOrigin;
    }
    /**
     * These fall back to the defines' defaults if the synced value is missing.
     */
    public int arenaRadius() { Integer r = f_19804_.m_135370_(RADIUS); return r == null ? 24 : r; }
    public boolean arenaBarrier() { Boolean b = f_19804_.m_135370_(BARRIER); return b == null || b; }
    public int arenaColor() { Integer c = f_19804_.m_135370_(BARRIER_COLOR); return c == null ? 0xFF0000 : c; }

    /**
     * Starts a trial: writes the persistent and synced flags, resets health to the configured
     * value and clears per-trial progress. It finishes by setting up a stage-0 opening barrage and
     * resetting Combat.
     */
    public void beginTrial(ServerPlayer player, boolean elemental) {
        this.getPersistentData().m_128379_("SupremeSorcerer", true);
        getPersistentData().m_128379_("SupremeTrialActive", true);
        getPersistentData().m_128379_("ElementalTrial", elemental);
        f_19804_.m_135381_(TRIAL_ACTIVE, true);
        f_19804_.m_135381_(ELEMENTAL_TRIAL, elemental);
        this.alignHealthToConfiguredBaseline();

        // Commits the full configured value directly, since under fortified defense the superclass
        // write can leave the authoritative value unchanged.
        this.commitVital(this.getConfiguredMaxHealth());

        this.minionsSummoned = false;
        minionSummonConsumed = false;
        barrage50Consumed = false;
        teleportTicks = 0;
        openingRepeatIndex = 0;
        lastPhase = 1;
        phaseTransitionTicks = 0;
        Arrays.fill(thresholdStands, false);
        consumedPhaseMask = 0;
        vortexSummoned = false;
        surroundCrystalsSummoned = false;
        abyssalBoltUnlocked = false;
        pendingMinionAfterBarrage = false;
        decayDead = ruinDead = false;
        minionAttackPause = false;
        targetlessLastTick = false;
        playerReturnGraceTicks = 0;
        barrageStageIndex = 0;
        barrageSpawnTimer = 0;
        barrageDamage = (float) phaseConfig(0).transitionInfernoDamage.get().doubleValue();
        // Setting openingTicks starts the stage-0 barrage that tickLegacyBarrageHell runs when the
        // legacy mode is on.
        openingTicks = phaseConfig(0).transitionDurationTicks.get();
        castPose(2, 20);
        Combat.reset(this);
    }

    private void spawnMinions() {
    }

    private void summonMinionsOnce() {
    }

    /**
     * Indices outside 0..3 count as consumed, so the stand loop skips them.
     */
    private boolean isPhaseConsumed(int r) { return r < 0 || r >= 4 || (consumedPhaseMask & (1 << r)) != 0; }

    /**
     * Marks a stand used once and returns whether this call did so. For r = 1 the mask gains bit
     * 2, stand 1 is flagged, lastPhase rises to at least 3 and stand 1 becomes the pending
     * barrage.
     */
    private boolean consumePhaseOnce(int r) {
        if (r < 0 || r >= 4) return false;
        int bit = 1 << r;
        if ((consumedPhaseMask & bit) != 0) return false;
        consumedPhaseMask |= bit;
        thresholdStands[r] = true;
        lastPhase = Math.max(lastPhase, r + 2);
        pendingBarrageStand = r;
        return true;
    }

    /**
     * Tries the preferred spot, then the boss's position; if neither has a floor, the minion stays
     * at the preferred spot one block above the origin.
     */
    private void placeMinion(AbstractSupremeMinion minion, double preferredX, double preferredZ) {
        minion.m_7678_(preferredX, arenaOrigin().m_123342_() + 1.0, preferredZ, 0.0F, 0.0F);
        Optional<Vec3> safe = EncounterPlacement.findSupportedFeet(minion, preferredX, preferredZ,
                arenaOrigin().m_123342_() + 1.0, arenaOrigin().m_123342_() + 1.0, arenaOrigin().m_123342_() + 16.0,
                arenaPlacementBounds());
        if (safe.isEmpty()) {
            safe = EncounterPlacement.findSupportedFeet(minion, this.m_20185_(), this.m_20189_(),
                    arenaOrigin().m_123342_() + 1.0, arenaOrigin().m_123342_() + 1.0,
                    arenaOrigin().m_123342_() + 16.0, arenaPlacementBounds());
        }
        safe.ifPresent(pos -> minion.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F));
    }
    /**
     * Arena crystals stand evenly around the arena centre, two blocks above the origin, at the
     * fixed radius or, when that is 0, the spread fraction of the arena radius. Their first shots
     * are spread over one crystal interval.
     */
    public void spawnTrialCrystals() {
        if (!(m_9236_() instanceof ServerLevel server)) return;
        BlockPos center = arenaOrigin();
        int count = SSCommonConfig.SUPREME_SORCERER_CRYSTAL_ARENA_COUNT.get();
        double radius = SSCommonConfig.SUPREME_SORCERER_CRYSTAL_ARENA_RADIUS.get() > 0.0
                ? SSCommonConfig.SUPREME_SORCERER_CRYSTAL_ARENA_RADIUS.get()
                : arenaRadius() * SSCommonConfig.SUPREME_SORCERER_CRYSTAL_SPREAD_FRACTION.get();
        int interval = elementalInt(SSCommonConfig.CRYSTAL_INTERVAL.get(), SSCommonConfig.ELEMENTAL_CRYSTAL_INTERVAL.get());
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2.0 * i / count;
            SupremeCrystalEntity crystal = newCrystal();
            crystal.m_6034_(center.m_123341_() + 0.5 + Math.cos(angle) * radius, center.m_123342_() + 2.0,
                    center.m_123343_() + 0.5 + Math.sin(angle) * radius);
            // Four crystals with an interval of 80 get offsets 20, 40, 60 and 80.
            crystal.setAttackOffset(20 + i * interval / count);
            server.m_7967_(crystal);
        }
    }

    /**
     * True through the opening barrage and the delay after it.
     */
    public boolean isBarrageRecoveryActive() { return openingTicks > 0 || postBarrageDelayTicks > 0; }

    /**
     * Orbit angles are evenly spaced: three crystals start at 0, 120 and 240 degrees.
     */
    private void spawnSurroundCrystals() {
        if (!(m_9236_() instanceof ServerLevel server)) return;
        int count = SSCommonConfig.SUPREME_SORCERER_CRYSTAL_SURROUND_COUNT.get();
        for (int i = 0; i < count; i++) {
            SupremeCrystalEntity crystal = newCrystal();
            crystal.setOrbit(360.0F * i / count);
            server.m_7967_(crystal);
        }
    }

    /**
     * Crystals never expire on their own and start full at the configured maximum health, scaled
     * as the crystal's own tick scales it.
     */
    private SupremeCrystalEntity newCrystal() {
        SupremeCrystalEntity crystal = new SupremeCrystalEntity(m_9236_(), this, 0);
        AttributeInstance health = crystal.m_21051_(Attributes.f_22276_);
        // Max health is the mode's configured value times the trial's side-health multiplier, and
        // the crystal is then filled to it.
        if (health != null) health.m_22100_(elementalDouble(SSCommonConfig.SUPREME_SORCERER_CRYSTAL_MAX_HEALTH.get(),
                SSCommonConfig.ELEMENTAL_CRYSTAL_MAX_HEALTH.get()) * SupremeTrialManager.sideHealthMultiplier(this));
        crystal.m_21153_(crystal.m_21233_());
        return crystal;
    }

    /**
     * Runs at most once per trial and only while the trial is active.
     */
    private void ensureSurroundCrystalsSpawned() {
        if (surroundCrystalsSummoned || !SupremeTrialManager.isActive(this)) return;
        surroundCrystalsSummoned = true;
        spawnSurroundCrystals();
    }

    /**
     * A max of zero or less means no cap. Every entity of the type in the level counts, not only
     * this boss's, and each call walks the whole entity list.
     */
    public static boolean barrageCapReached(ServerLevel level, Class<? extends Entity> type, int max) {
        if (max <= 0) return false;
        int count = 0;
        for (Entity entity : level.m_8583_()) if (type.isInstance(entity)) count++;
        return count >= max;
    }

    public boolean isSupremeMinionRaging(Entity minion) {
        // A minion counts as raging once its partner is dead: decay checks ruin, and any other
        // entity checks decay.
        return minion != null && (minion.m_20148_().equals(decayUuid) ? ruinDead : decayDead);
    }

    public void onSupremeMinionDeath(AbstractSupremeMinion deadMinion) {
    }

    /**
     * Only live, owned, non-orbiting crystals within 128 blocks shield the boss; clients always
     * report no shield.
     */
    public boolean isShieldedByCrystals() {
        if (m_9236_().f_46443_) return false;
        return !m_9236_().m_6443_(SupremeCrystalEntity.class, m_20191_().m_82400_(128.0),
                crystal -> crystal.m_6084_()
                        && crystal.hasOwner(m_20148_())
                        && !crystal.isOrbiting()).isEmpty();
    }

    public float getConfiguredMaxHealth() {
        return Combat.configuredHealth(this);
    }
    /**
     * Sets the health attribute to the configured value. Current health is kept, clamped, only if
     * it was set up before, is above zero and the maximum did not change. Otherwise health is
     * refilled: a config change from 3000 to 5000 resets health to 5000.
     */
    public void alignHealthToConfiguredBaseline() {
        AttributeInstance health = this.m_21051_(Attributes.f_22276_);

        if (health == null) {
            return;
        }

        double configured = getConfiguredMaxHealth();
        double previousMax = health.m_22115_();
        health.m_22100_(configured);

        if (this.getPersistentData().m_128441_("SupremeHealthInitialized")
                && this.m_21223_() > 0.0F
                && previousMax == configured) {
            this.m_21153_(Math.min(this.m_21223_(), this.m_21233_()));
            return;
        }

        this.m_21153_((float) configured);
        this.getPersistentData().m_128379_("SupremeHealthInitialized", true);
    }
    public float filterProtectedHealthWrite(float requested) {
        return Combat.filterHealth(this, requested);
    }
    /**
     * Applies damage outside the superclass hurt path but with the same blocking, reductions and
     * i-frames. Non-finite or non-positive amounts and client calls are ignored. An amount of 100
     * with a 0.2 distance reduction enters defendAmount as 80. It returns false when the filter
     * leaves health unchanged.
     */
    public boolean applyUnsafeHealthDamage(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_ || !Float.isFinite(amount) || amount <= 0.0F) return false;
        if (blocksIncomingDamage(source)) {
            notifyProtection(source);
            return false;
        }
        if (bossIFramesEnabled() && independentInvulnerabilityTicks > 0) return false;
        float before = this.m_21223_();
        float next = filterProtectedHealthWrite(before - defendAmount((float) (amount * (1.0 - distanceReduction(source)))));
        if (next >= before) return false;
        commitVital(next);
        // A living cause entity becomes the revenge target, and the loss is recorded in the combat
        // tracker.
        if (source.m_7639_() instanceof LivingEntity attacker) this.m_6703_(attacker);
        this.m_21231_().m_289194_(source, before - next);
        this.f_19802_ = 0;
        startIndependentInvulnerability();
        return true;
    }
    public float getCustomHealth() { return this.m_21223_(); }
    /**
     * Uses the transition rules of the current stage while an opening barrage runs and transitions
     * are enabled, otherwise the sustained rules. The stage comes from health, not from
     * barrageStageIndex.
     */
    public void applyRenderedInfernoDamage(LivingEntity target, float amount, Entity projectile) {
        int stage = Math.max(0, Math.min(4, currentBarrageStage()));
        var phase = phaseConfig(stage);
        var rules = Boolean.TRUE.equals(phase.transitionEnabled.get())
                && isBarrageTransitionActive()
                ? phase.transitionInfernoDamageConfig
                : phase.sustainedInfernoDamageConfig;
        SSDamageSources.applyPhaseAttackDamage(target, amount,
                SSDamageTypeRegistry.SUPREME_MAGIC, projectile, this,
                Boolean.TRUE.equals(rules.minimumPercentEnabled.get()),
                Boolean.TRUE.equals(rules.minimumPercentAddsBase.get()),
                rules.minimumPercent.get(),
                Boolean.TRUE.equals(rules.invulnerableTimeReductionEnabled.get()),
                rules.invulnerableTimeReduction.get());
    }
    public void setCustomHealth(float value) { this.m_21153_(value); }
    public float getDeadOrDyingData() { return this.m_21223_(); }
    public void setDeadOrDyingData(float value) { this.m_21153_(value); }
    public void refreshConfiguredState() {
        this.alignHealthToConfiguredBaseline();
    }
    public boolean isShowingCastPose() { return this.castPose() == 2; }
    public void updateRenderFacing() { faceTarget(); }
    public boolean isEntranceActive() { return this.f_19804_.m_135370_(ENTRANCE); }

    @Override
    public boolean m_6087_() {
        return !isEntranceActive()
                && this.f_19804_.m_135370_(REVEAL_TICKS) <= 0
                && super.m_6087_();
    }

    @Override
    public boolean m_20177_(Player player) {
        return isEntranceActive()
                || this.f_19804_.m_135370_(REVEAL_TICKS) > 0
                || super.m_20177_(player);
    }

    public boolean isTrialActiveClient() {
        return this.f_19804_.m_135370_(TRIAL_ACTIVE);
    }

    public boolean isElementalTrialClient() {
        return this.f_19804_.m_135370_(ELEMENTAL_TRIAL);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (isKillDamage(source)) {
            this.discardForKillCommand();
            return true;
        }
        if (this.m_9236_().f_46443_
                || !Float.isFinite(amount)
                || amount <= 0.0F) {
            return false;
        }
        if (!SupremeTrialManager.isActive(this)) {
            if (SSCommonConfig.SUPREME_SORCERER_HURT_STARTS_TRIAL.get()
                    && source.m_7639_() instanceof ServerPlayer player) {
                SupremeTrialManager.startOnDamage(player, this);
            }
            return false;
        }
        if (blocksIncomingDamage(source)) {
            notifyProtection(source);
            return false;
        }
        this.f_19802_ = 0;
        boolean previous = normalHurtInProgress;
        normalHurtInProgress = true;
        try {
            return super.m_6469_(source, amount);
        } finally {
            normalHurtInProgress = previous;
        }
    }

    /**
     * The custom health path applies only after construction and with the config switch on.
     */
    private boolean fortifiedDefense() {
        return vitalReady && SSCommonConfig.FORTIFIED_DEFENSE.get();
    }
    /**
     * Temporary protection (barrage hell or boss i-frames) is checked first, then crystals,
     * minions and Combat's own rules.
     */
    private boolean blocksIncomingDamage(DamageSource source) {
        boolean temporary = barrageHellInvulnerable()
                || bossIFramesEnabled() && independentInvulnerabilityTicks > 0;
        return temporary
                || isShieldedByCrystals()
                || hasLivingMinion()
                || Combat.blocksDamage(this, source);
    }

    /**
     * Tells the attacking player why a hit was blocked, at most once per 20 game ticks per player,
     * with a timestamp in the player's persistent data. A missing timestamp counts as very old.
     * Reason 0 shows nothing; reasons 2 and 3 get their own messages, and reason 1 uses the
     * barrage message.
     */
    private void notifyProtection(DamageSource source) {
        if (!(source.m_7639_() instanceof ServerPlayer player)) return;
        int reason = protectionReasonServer();
        if (reason == 0) return;
        long last = player.getPersistentData().m_128441_("SupremeProtectionActionBarTick")
                ? player.getPersistentData().m_128454_("SupremeProtectionActionBarTick")
                : -1_000_000_000L;
        if (player.m_9236_().m_46467_() - last < 20L) return;
        player.getPersistentData().m_128356_("SupremeProtectionActionBarTick", player.m_9236_().m_46467_());

        // The boss name and the message share one colour: yellow in the normal trial, red in the
        // elemental one.
        int entityColor = elementalMode() ? 0xFF3030 : 0xFFFF00;
        int attackColor = entityColor;
        MutableComponent nameComp = m_5446_().m_6881_()
                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(entityColor)));
        String suffixKey = reason == 2
                ? "message.supreme_sorcerer.protected.crystal"
                : reason == 3
                ? "message.supreme_sorcerer.protected.minion"
                : "message.supreme_sorcerer.protected.barrage";

        MutableComponent body = Component.m_237110_(suffixKey, "")
                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(attackColor)));

        player.m_5661_(nameComp.m_7220_(body), true);
    }
    /**
     * Looks for any living entity in a square of the arena radius, from 2 below to 16 above the
     * origin. The boss, minions, dead entities and players failing the flag or health checks do
     * not count; any other mob does. Clients return true.
     */
    public boolean hasAnyAttackableTarget() {
        if (m_9236_().f_46443_) return true;
        BlockPos origin = arenaOrigin();
        double radius = arenaRadius();
        AABB area = new AABB(origin.m_123341_() - radius, origin.m_123342_() - 2,
                origin.m_123343_() - radius, origin.m_123341_() + radius,
                origin.m_123342_() + 16, origin.m_123343_() + radius);
        for (LivingEntity entity : m_9236_().m_45976_(LivingEntity.class, area)) {
            if (!entity.m_6084_() || entity == this || entity instanceof AbstractSupremeMinion) continue;
            if (entity instanceof Player player
                    && (player.m_7500_() || player.m_5833_() || player.m_21223_() <= 0.0F)) continue;
            return true;
        }
        return false;
    }
    /**
     * Percentage mode caps a hit at a share of max health, 3000 × 0.05 = 150; with the cap off
     * there is no limit.
     */
    private float configuredDamageCap() {
        if (!SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_ENABLED.get()) return Float.MAX_VALUE;
        return SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE_MODE.get()
                ? this.m_21233_() * SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE.get().floatValue()
                : SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_FIXED.get().floatValue();
    }
    /**
     * Applies the flat reduction, then the missing-health reduction, then the cap, then crossfire.
     * For 200 damage at 0.25 and 0.2: 200 × 0.75 × 0.8 = 120, below a 150 cap; crossfire at 0.5
     * gives 60.
     */
    private float defendAmount(float amount) {
        double missing = SSCommonConfig.missingHealthReduction(
                isElementalTrialClient(), true, m_21223_(), m_21233_());
        float value = Math.min(amount * (float) ((1.0 - SSCommonConfig.SUPREME_SORCERER_DAMAGE_REDUCTION.get())
                * (1.0 - missing)), configuredDamageCap());
        if (Combat.inCrossfire(this))
            value *= (float) (1.0 - SSCommonConfig.SUPREME_SORCERER_CROSSFIRE_DAMAGE_REDUCTION.get());
        return value;
    }
    /**
     * Grows with distance to the cause entity up to the configured maximum: 10 blocks × 0.02 =
     * 0.2. Sources without an entity get none.
     */
    private double distanceReduction(DamageSource source) {
        Entity attacker = source == null ? null : source.m_7639_();
        if (attacker == null) return 0.0;
        var config = isElementalTrialClient()
                ? SSCommonConfig.ELEMENTAL_BOSS_DISTANCE
                : SSCommonConfig.SUPREME_BOSS_DISTANCE;
        if (!config.enabled.get()) return 0.0;
        return Math.min(config.maximum.get(),
                Math.sqrt(this.m_20280_(attacker)) * config.perBlock.get());
    }
    /**
     * The counter is set only when boss i-frames are enabled for the current mode.
     */
    private void startIndependentInvulnerability() {
        if (bossIFramesEnabled()) independentInvulnerabilityTicks = bossIFrameTicks();
        this.f_19802_ = 0;
    }
    private boolean bossIFramesEnabled() {
        return isElementalTrialClient()
                ? SSCommonConfig.ELEMENTAL_BOSS_IFRAMES_ENABLED.get()
                : SSCommonConfig.SUPREME_SORCERER_IFRAMES_ENABLED.get();
    }

    private int bossIFrameTicks() {
        return isElementalTrialClient()
                ? SSCommonConfig.ELEMENTAL_BOSS_IFRAME_TICKS.get()
                : SSCommonConfig.SUPREME_SORCERER_IFRAME_TICKS.get();
    }
    /**
     * Applies reductions and blocking when called from m_6469_ or under fortified defense; other
     * callers pass the raw amount. authorizedVitalWrite lets the superclass lower health, and
     * i-frames start only if health fell.
     */
    @Override protected void m_6475_(DamageSource source, float amount) {
        boolean defend = normalHurtInProgress || fortifiedDefense();
        if (!Float.isFinite(amount) || amount <= 0.0F
                || defend && blocksIncomingDamage(source)) {
            return;
        }
        float before = this.m_21223_();
        boolean previous = authorizedVitalWrite;
        authorizedVitalWrite = true;
        try {
            super.m_6475_(source, defend
                    ? defendAmount((float) (amount * (1.0 - distanceReduction(source))))
                    : amount);
        } finally {
            authorizedVitalWrite = previous;
        }
        if (this.m_21223_() < before) startIndependentInvulnerability();
    }
    @Override public float m_21223_() {
        // During construction, loading, or with fortified defense off, the superclass value is
        // used; otherwise clients read the synced mirror and the server its own field.
        if (!vitalReady || loadingVital) return super.m_21223_();
        if (!fortifiedDefense()) return super.m_21223_();
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(CUSTOM_VITAL_DATA)
                : authoritativeVital;
    }
    @Override public void m_21153_(float health) {
        // Non-finite values are ignored, and writes during construction are kept for the
        // constructor body.
        if (!Float.isFinite(health)) return;
        if (!vitalReady) { pendingConstructionVital = health; return; }
        // Loads and client writes go to the superclass, and the server-side field copies the
        // result.
        if (loadingVital || this.m_9236_().f_46443_) {
            super.m_21153_(health);
            authoritativeVital = super.m_21223_();
            return;
        }
        // Under fortified defense, lowering health is refused outside m_6475_. An authorized drop
        // passes Combat's filter, and a raise is committed unchanged. Outside code setting 3000 to
        // 2500 therefore has no effect.
        if (fortifiedDefense() && health < m_21223_() && !authorizedVitalWrite) return;
        commitVital(fortifiedDefense() && health < m_21223_()
                ? filterProtectedHealthWrite(health) : health);
    }
    public boolean isPhaseTransitionActive() { return phaseTransitionTicks > 0; }
    private void commitVital(float value) {
        // Combat's filter runs first, then the value is clamped to 0..max health.
        authoritativeVital = Mth.m_14036_(Combat.filterCommitted(this, value), 0.0F, m_21233_());
        syncVitalMirrors();
    }

    /**
     * Copies the committed value into both custom mirrors and the superclass health accessor.
     * f_20919_ is held at 0 while the value is above zero. Negative float slots are cleared only
     * when the defense switch is on.
     */
    private void syncVitalMirrors() {
        f_19804_.m_135381_(CUSTOM_VITAL_DATA, authoritativeVital);
        f_19804_.m_135381_(DEAD_OR_DYING_DATA, authoritativeVital);
        f_19804_.m_135381_(HealthDataAccess.vanillaAccessor(), authoritativeVital);
        if (authoritativeVital > 0.0F) this.f_20919_ = 0;
        if (fortifiedDefense() && SSCommonConfig.DEFENSE_CLEAR_NEGATIVE_SLOTS.get())
            SSDirectHealthDamage.clearNegativeFloatSlots(this);
    }
    /**
     * The override here routes to the same discard path as kill damage.
     */
    @Override public void m_6074_() {
        if (this.m_213877_()) return;
        this.discardForKillCommand();
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Kill damage removes the boss instead of dying. Under fortified defense, death is ignored
        // while health is above zero or a trial is active; otherwise queued non-entity barrages
        // are cleared first.
        if (isKillDamage(source)) {
            this.discardForKillCommand();
            return;
        }
        if (fortifiedDefense() && (m_21223_() > 0.0F || SupremeTrialManager.isActive(this))) return;
        NonEntityBarrageManager.clear(this);
        super.m_6667_(source);
    }

    /**
     * Aborts the trial, tears it down and discards the boss. controlledRemoval lets the removal
     * override through and is reset in finally even if a step throws.
     */
    private void discardForKillCommand() {
        if (this.m_213877_()) return;
        controlledRemoval = true;
        try {
            SupremeTrialManager.abort(this);
            endTrial();
            this.m_146870_();
        } finally {
            controlledRemoval = false;
        }
    }

    /**
     * A null source is not a kill; otherwise the kill damage type or the "genericKill" or "kill"
     * message id counts.
     */
    private static boolean isKillDamage(DamageSource source) {
        if (source == null) return false;
        if (source.m_276093_(DamageTypes.f_286979_)) return true;
        String messageId = source.m_19385_();
        return "genericKill".equals(messageId) || "kill".equals(messageId);
    }

    protected boolean m_6125_() { return false; }
    /**
     * The loot hook taking looting and recentlyHit does nothing.
     */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { }
    protected void m_5907_() { }

    /**
     * Collapses the orb and removes owned shadows and volleys. It then clears the airborne, cast
     * and trial flags and the stored trial player, removes both minions if they are still loaded,
     * and stops Combat.
     */
    public void endTrial() {
        this.collapseLightOrb();
        clearRedesignChildren();
        f_19804_.m_135381_(AIRBORNE, false);
        f_19804_.m_135381_(CAST_TICKS, 0);
        this.getPersistentData().m_128473_("SupremeTrialActive");
        f_19804_.m_135381_(TRIAL_ACTIVE, false);
        f_19804_.m_135381_(ELEMENTAL_TRIAL, false);
        this.getPersistentData().m_128473_("SupremeTrialPlayer");
        if (m_9236_() instanceof ServerLevel server) {
            if (decayUuid != null && server.m_8791_(decayUuid) != null) server.m_8791_(decayUuid).m_146870_();
            if (ruinUuid != null && server.m_8791_(ruinUuid) != null) server.m_8791_(ruinUuid).m_146870_();
        }
        Combat.stop(this);
    }

    /**
     * Same guarded discard as the kill path, but without aborting through the trial manager.
     */
    public void discardAfterTrial() {
        this.controlledRemoval = true;
        try {
            this.endTrial();
            this.m_146870_();
        } finally {
            this.controlledRemoval = false;
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Under fortified defense, kill or discard removals are refused while the boss is
        // protected in any of these ways, unless they come from the boss's own removal paths.
        // Other removal reasons always pass.
        boolean destructive = reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED;
        if (!m_9236_().f_46443_
                && fortifiedDefense()
                && !controlledRemoval
                && destructive
                && (!SupremeTrialManager.isCombatReady(this)
                || isEntranceActive()
                || isShieldedByCrystals()
                || hasLivingMinion()
                || bossIFramesEnabled() && independentInvulnerabilityTicks > 0)) {
            return;
        }
        // Owned shadows and volleys go with the boss.
        if (!m_9236_().f_46443_) clearRedesignChildren();
        super.m_142687_(reason);
    }

    public boolean m_142391_() { return false; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("SupremeSorcerer", this.getPersistentData().m_128471_("SupremeSorcerer"));
        tag.m_128379_("MinionsSummoned", minionsSummoned);
        // A summoned minion also counts as a consumed summon in the save.
        tag.m_128379_("MinionSummonConsumed", minionSummonConsumed || minionsSummoned);
        tag.m_128379_("Barrage50Consumed", barrage50Consumed);
        tag.m_128379_("Airborne", isAirborne());
        tag.m_128405_("ReachedPhase", lastPhase);
        // Stands are packed into bits: stands 0 and 2 give 5.
        tag.m_128405_("ThresholdStands", IntStream.range(0, thresholdStands.length)
                .filter(i -> thresholdStands[i]).reduce(0, (mask, i) -> mask | (1 << i)));
        tag.m_128405_("ConsumedPhaseMask", consumedPhaseMask);
        tag.m_128379_("SurroundCrystalsSummoned", surroundCrystalsSummoned);
        tag.m_128405_("OpeningRepeatIndex", openingRepeatIndex);
        tag.m_128379_("AbyssalBoltUnlocked", abyssalBoltUnlocked);
        tag.m_128379_("PendingMinionAfterBarrage", pendingMinionAfterBarrage);
        tag.m_128379_("PendingCrystalsAfterMinions", pendingCrystalsAfterMinions);
        tag.m_128379_("DecayDead", decayDead);
        tag.m_128379_("RuinDead", ruinDead);
        if (decayUuid != null) tag.m_128362_("DecayUuid", decayUuid);
        if (ruinUuid != null) tag.m_128362_("RuinUuid", ruinUuid);
        // Saves the value returned by the health getter, which under fortified defense is the
        // server's own field.
        tag.m_128350_("SupremeVital", m_21223_());
        tag.m_128405_("SupremeIndependentIFrames", independentInvulnerabilityTicks);
        tag.m_128405_("RevealTicks", this.f_19804_.m_135370_(REVEAL_TICKS));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Custom fields are read before the superclass load; the derived values are rebuilt from
        // what was saved.
        minionsSummoned = tag.m_128471_("MinionsSummoned");
        minionSummonConsumed = tag.m_128441_("MinionSummonConsumed")
                ? tag.m_128471_("MinionSummonConsumed") : minionsSummoned;
        // A consumed minion summon also marks the 50% barrage as used.
        barrage50Consumed = tag.m_128471_("Barrage50Consumed") || minionSummonConsumed;
        f_19804_.m_135381_(AIRBORNE, tag.m_128471_("Airborne"));
        lastPhase = Math.max(1, Math.min(5, tag.m_128451_("ReachedPhase")));
        int saved = tag.m_128451_("ThresholdStands");
        for (int i = 0; i < thresholdStands.length; i++) thresholdStands[i] = (saved & (1 << i)) != 0;
        int reached = 0;
        for (int i = 0; i < 4; i++) if (lastPhase >= i + 2) reached |= 1 << i;
        // Saves without a consumed mask rebuild it from the saved stands plus every stand below
        // the reached phase: ReachedPhase 4 gives bits 0, 1 and 2, so 7. The mask is limited to
        // four bits.
        consumedPhaseMask = tag.m_128441_("ConsumedPhaseMask") ? tag.m_128451_("ConsumedPhaseMask") & 15
                : ((saved | reached) & 15);
        // Every consumed stand also gets its stand flag, so the two records agree.
        for (int i = 0; i < 4; i++) if ((consumedPhaseMask & (1 << i)) != 0) thresholdStands[i] = true;
        surroundCrystalsSummoned = tag.m_128471_("SurroundCrystalsSummoned");
        openingRepeatIndex = Math.max(0, tag.m_128451_("OpeningRepeatIndex"));
        abyssalBoltUnlocked = tag.m_128471_("AbyssalBoltUnlocked");
        pendingMinionAfterBarrage = tag.m_128471_("PendingMinionAfterBarrage");
        pendingCrystalsAfterMinions = tag.m_128471_("PendingCrystalsAfterMinions");
        decayDead = tag.m_128471_("DecayDead");
        ruinDead = tag.m_128471_("RuinDead");
        decayUuid = tag.m_128403_("DecayUuid") ? tag.m_128342_("DecayUuid") : null;
        ruinUuid = tag.m_128403_("RuinUuid") ? tag.m_128342_("RuinUuid") : null;
        // The superclass load runs with loadingVital set, so its health write goes straight to the
        // superclass.
        loadingVital = true;
        try {
            super.m_7378_(tag);
        } finally {
            loadingVital = false;
        }
        // The saved custom value wins when present; it is then filtered and clamped like any
        // commit.
        commitVital(tag.m_128441_("SupremeVital")
                ? tag.m_128457_("SupremeVital") : super.m_21223_());
        independentInvulnerabilityTicks = Math.max(0,
                tag.m_128451_("SupremeIndependentIFrames"));
        f_19804_.m_135381_(REVEAL_TICKS, Math.max(0, tag.m_128451_("RevealTicks")));
        this.getPersistentData().m_128379_("SupremeSorcerer", tag.m_128471_("SupremeSorcerer"));
    }

    public int getEntranceTick() {
        return this.f_19804_.m_135370_(ENTRANCE_TICK);
    }

    /**
     * Resets the entrance count, clears the reveal and shows the ring at full opacity.
     */
    public void startTrialEntrance() {
        this.f_19804_.m_135381_(ENTRANCE, true);
        this.f_19804_.m_135381_(ENTRANCE_TICK, 0);
        this.f_19804_.m_135381_(REVEAL_TICKS, 0);
        this.f_19804_.m_135381_(RING_ALPHA, 1.0F);
    }

    public void tickTrialEntrance(int tick) {
        this.f_19804_.m_135381_(ENTRANCE_TICK, tick);
    }

    public void prepareTrialEntranceDevices() { }

    public void finishTrialEntrance() {
        // Starts the 10-tick reveal and tells the trial manager the entrance has ended.
        this.f_19804_.m_135381_(ENTRANCE, false);
        this.f_19804_.m_135381_(REVEAL_TICKS, 10);
        SupremeTrialManager.onEntranceComplete(this);
    }

    public int getRevealTicks() { return this.f_19804_.m_135370_(REVEAL_TICKS); }

    public float getRevealProgress(float partialTicks) {
        // Rises from 0 to 1 as the reveal counts down, smoothed by partial ticks: 5 ticks left at
        // partial 0.5 gives 1 − 4.5 / 10 = 0.55.
        return Mth.m_14036_(1.0F - ((this.f_19804_.m_135370_(REVEAL_TICKS) - partialTicks) / 10.0F), 0.0F, 1.0F);
    }

    public boolean isTrialEntranceRingActive() {
        return this.f_19804_.m_135370_(RING_ALPHA) > 0.0F;
    }

    public float getTrialEntranceRingAlpha() {
        return this.f_19804_.m_135370_(RING_ALPHA);
    }

    public void tickTrialEntranceRing(int tick) {
        // Tick 10 gives 0.5, and tick 20 or later gives 0.
        this.f_19804_.m_135381_(RING_ALPHA, Math.max(0.0F, 1.0F - tick / 20.0F));
    }

    public void finishTrialEntranceRing() {
        this.f_19804_.m_135381_(RING_ALPHA, 0.0F);
    }

    public int getSupremeExitTicks() {
        return this.f_19804_.m_135370_(EXIT_TICKS);
    }

    public void startSupremeExitAnimation() {
        // Sixty ticks of exit animation, counted down in m_8119_.
        this.f_19804_.m_135381_(EXIT_TICKS, 60);
    }

    /**
     * While the exit runs, this goes to the arena floor even for an airborne boss.
     */
    public void returnToArenaCenterForExit() {
        teleportToArenaCenter();
    }

    public void tickSupremeExitAnimation() {
        this.f_19804_.m_135381_(EXIT_TICKS, Math.max(0, this.f_19804_.m_135370_(EXIT_TICKS) - 1));
    }

    public void pauseTrialCombat() {
        // Drops the target and every warned or queued attack.
        this.m_6710_(null);
        clearPendingAttacks();
    }

    /**
     * Fills only empty armour slots, so gear already worn stays.
     */
    public void ensureDefaultEquipment() {
        if (this.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
            this.m_8061_(EquipmentSlot.HEAD, new ItemStack(SSItemRegistry.SUPREME_SORCERER_HELMET_BASE.get()));
        }
        if (this.m_6844_(EquipmentSlot.CHEST).m_41619_()) {
            this.m_8061_(EquipmentSlot.CHEST, new ItemStack(SSItemRegistry.SUPREME_SORCERER_CHESTPLATE_BASE.get()));
        }
        if (this.m_6844_(EquipmentSlot.LEGS).m_41619_()) {
            this.m_8061_(EquipmentSlot.LEGS, new ItemStack(SSItemRegistry.SUPREME_SORCERER_LEGGINGS_BASE.get()));
        }
        if (this.m_6844_(EquipmentSlot.FEET).m_41619_()) {
            this.m_8061_(EquipmentSlot.FEET, new ItemStack(SSItemRegistry.SUPREME_SORCERER_BOOTS_BASE.get()));
        }
    }
}
