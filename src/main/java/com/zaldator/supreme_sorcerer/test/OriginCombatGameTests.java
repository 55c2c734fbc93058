/*
 * Runs Forge game tests that push damage through SSDamageSources and a real SupremeSorcererEntity
 * under different SSCommonConfig switches, then check health values, call counters and
 * persistent-data flags. The config values are global, so each test saves every entry it changes
 * and writes it back in finally, even when a check throws partway through. The nested mobs count
 * their m_6469_ calls and refuse them, so any health drop they show must come through a different
 * damage route. DefenseBoss lets the test call the boss's protected m_6475_. The second test puts
 * a FakePlayer into the server's player map by reflection for its duration.
 */
package com.zaldator.supreme_sorcerer.test;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.AbstractSupremeMinion;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.HealthDataAccess;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Both tests use the "empty" template in the "origin" batch, and their tick limits are 40 and 80.
 */
@GameTestHolder("supreme_sorcerer")
@PrefixGameTestTemplate(false)
public final class OriginCombatGameTests {
    /**
     * A single BlockingMob, target, is reused across several steps, so its health carries over: 20
     * after the rejected hit, then 15, then 12, then 0.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "origin", m_177042_ = 40)
    public static void directDamageSwitchAndCustomHealth(GameTestHelper helper) {
        // These four saved values are restored in finally, so later tests see the config as it was
        // before this one ran.
        boolean oldDirect = SSCommonConfig.DIRECT_HEALTH_ENABLED.get();
        double oldFraction = SSCommonConfig.DIRECT_HEALTH_FRACTION.get();
        boolean oldManager = SSCommonConfig.DIRECT_BOSS_DAMAGECAP_MODE.get();
        boolean oldCustom = SSCommonConfig.DIRECT_CUSTOM_HEALTH.get();
        try {
            var source = SSDamageSources.source(helper.m_177100_(), SSDamageTypeRegistry.SUPREME_MAGIC);
            var target = new BlockingMob(helper.m_177100_());
            // With direct health off, only the ordinary path is tried. BlockingMob.m_6469_ counts
            // the call and returns false, so health stays 20 and normalCalls becomes 1.
            SSCommonConfig.DIRECT_HEALTH_ENABLED.set(false);
            helper.m_277053_(SSDamageSources.applyOriginDamage(target, source, 5.0f),
                    "Disabled: normal hurt gate must apply");
            helper.m_246336_(target.m_21223_() == 20.0f && target.normalCalls == 1,
                    "Disabled: no direct writes");

            SSCommonConfig.DIRECT_HEALTH_ENABLED.set(true);
            // A fraction of 1.0 sends all 5 points directly, giving 20 - 5 = 15. normalCalls stays
            // 1 because m_6469_ is never reached.
            SSCommonConfig.DIRECT_HEALTH_FRACTION.set(1.0D);
            helper.m_246336_(SSDamageSources.applyOriginDamage(target, source, 5.0f),
                    "First direct hit must succeed");
            helper.m_246336_(target.m_21223_() == 15.0f && target.normalCalls == 1,
                    "Direct damage bypasses hurt/setHealth exactly once");

            // A fraction of 0.5 splits 6 into 3 plus 3. The 3 sent through m_6469_ are counted
            // (normalCalls 2) and rejected, and only the direct 3 land, giving 15 - 3 = 12.
            SSCommonConfig.DIRECT_HEALTH_FRACTION.set(0.5D);
            SSDamageSources.applyOriginDamage(target, source, 6.0f);
            helper.m_246336_(target.m_21223_() == 12.0f && target.normalCalls == 2,
                    "Split: normal portion once, direct portion once");

            SSCommonConfig.DIRECT_HEALTH_FRACTION.set(1.0D);
            // ManagedMob exposes getDamageCapManager, and its m_21223_ reads manager.progress. The
            // check expects progress to go from 20 to 20 - 7 = 13 and the cooldown to go from 15
            // to 0.
            SSCommonConfig.DIRECT_BOSS_DAMAGECAP_MODE.set(true);
            var managed = new ManagedMob(helper.m_177100_());
            helper.m_246336_(SSDamageSources.applyOriginDamage(managed, source, 7.0f),
                    "CombatProgress route must apply");
            helper.m_246336_(managed.m_21223_() == 13.0f && managed.manager.cooldown == 0,
                    "Real manager health and cooldown must change");

            // SlotMob reports 80 from its VITAL slot, so a 9-point hit through that slot should
            // leave 80 - 9 = 71.
            SSCommonConfig.DIRECT_CUSTOM_HEALTH.set(true);
            var slot = new SlotMob(helper.m_177100_());
            helper.m_246336_(SSDamageSources.applyOriginDamage(slot, source, 9.0f),
                    "Custom synchronized vital slot route must apply");
            helper.m_246336_(slot.m_21223_() == 71.0f, "Custom health slot loses exact amount");

            // A fresh SlotMob is used so its 80 is untouched. With the custom switch off, the hit
            // goes to m_6469_ once and is rejected, leaving 80.
            SSCommonConfig.DIRECT_CUSTOM_HEALTH.set(false);
            var fallback = new SlotMob(helper.m_177100_());
            helper.m_277053_(SSDamageSources.applyOriginDamage(fallback, source, 9.0f),
                    "Custom slot switch off retains hurt rejection");
            helper.m_246336_(fallback.m_21223_() == 80.0f && fallback.normalCalls == 1,
                    "Unsupported route falls back once");

            // target is at 12 and takes 30, and the check expects 0, not -18. BlockingMob.m_21153_
            // drops every lowering write while lock is true, so this drop to 0 cannot have come
            // through m_21153_. m_6667_ raises deaths to 1.
            SSDamageSources.applyOriginDamage(target, source, 30.0f);
            helper.m_246336_(target.m_21223_() == 0.0f && target.deaths == 1,
                    "Zero health invokes normal death once");
            // A second hit on the dead target is checked for its return value, and deaths must
            // still be 1 afterwards.
            helper.m_277053_(SSDamageSources.applyOriginDamage(target, source, 30.0f),
                    "Dead targets cannot be damaged again");
            helper.m_246336_(target.deaths == 1, "No duplicated death processing");
            helper.m_177412_();
        } finally {
            SSCommonConfig.DIRECT_HEALTH_ENABLED.set(oldDirect);
            SSCommonConfig.DIRECT_HEALTH_FRACTION.set(oldFraction);
            SSCommonConfig.DIRECT_BOSS_DAMAGECAP_MODE.set(oldManager);
            SSCommonConfig.DIRECT_CUSTOM_HEALTH.set(oldCustom);
        }
    }

    /**
     * One DefenseBoss and one registered TestPlayer go through a trial in stages. Later steps
     * depend on the health left by earlier ones: fullHealth, then fullHealth - 40, then one more
     * capped hit.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "origin", m_177042_ = 80)
    public static void fortifiedDefenseAndTrialFloor(GameTestHelper helper) {
        // Twelve config entries are saved here, and the same twelve are restored in finally.
        boolean oldFortify = SSCommonConfig.FORTIFIED_DEFENSE.get();
        boolean oldIFrames = SSCommonConfig.SUPREME_SORCERER_IFRAMES_ENABLED.get();
        boolean oldCapEnabled = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_ENABLED.get();
        boolean oldCapPercent = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE_MODE.get();
        double oldCap = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_FIXED.get();
        double oldReduction = SSCommonConfig.SUPREME_SORCERER_DAMAGE_REDUCTION.get();
        boolean oldDirect = SSCommonConfig.DIRECT_HEALTH_ENABLED.get();
        boolean oldPlayers = SSCommonConfig.SUPREME_SORCERER_CAN_KILL_PLAYERS.get();
        boolean oldSummons = SSCommonConfig.SUPREME_SORCERER_CAN_KILL_SUMMONS.get();
        boolean oldSummonDamage = SSCommonConfig.SUPREME_SORCERER_ALLOW_PLAYER_SUMMONS.get();
        var oldDurations = SSCommonConfig.BARRAGE_TRANSITION_DURATION.get();
        var oldInvulnerable = SSCommonConfig.BARRAGE_TRANSITION_INVULNERABLE.get();
        // The boss is created before the try blocks so the finally block can still remove it.
        var boss = new DefenseBoss(helper.m_177100_());
        // TestPlayer answers false from m_6673_ for every DamageSource.
        class TestPlayer extends FakePlayer {
            TestPlayer(ServerLevel level, GameProfile profile) {
                super(level, profile);
            }

            @Override
            public boolean m_6673_(DamageSource source) {
                return false;
            }
        }
        var player = new TestPlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "origin-test"));
        Map<UUID, ServerPlayer> online;
        try {
            // PlayerList keeps playersByUUID private, so it is read by reflection. Any reflective
            // failure becomes an IllegalStateException before any config has been changed.
            Field field = PlayerList.class.getDeclaredField("playersByUUID");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            var cast = (Map<UUID, ServerPlayer>) field.get(player.f_8924_.m_6846_());
            online = cast;
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
        try {
            // The player is added to the map by UUID for the test and removed again in finally.
            online.put(player.m_20148_(), player);
            SSCommonConfig.FORTIFIED_DEFENSE.set(true);
            SSCommonConfig.SUPREME_SORCERER_IFRAMES_ENABLED.set(true);
            SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_ENABLED.set(true);
            SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE_MODE.set(false);
            // The fixed cap is 40, percentage mode is off and reduction is 0, so an allowed
            // 500-point hit should lower health by exactly 40.
            SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_FIXED.set(40.0D);
            SSCommonConfig.SUPREME_SORCERER_DAMAGE_REDUCTION.set(0.0D);
            SSCommonConfig.BARRAGE_TRANSITION_DURATION.set(List.of(1, 300, 300, 300, 300));
            SSCommonConfig.BARRAGE_TRANSITION_INVULNERABLE.set(List.of(false, true, true, true, true));

            var pos = helper.m_177449_(new BlockPos(20, 2, 20));
            boss.m_6027_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            boss.m_21557_(true);
            player.m_6027_(pos.m_123341_() + 2, pos.m_123342_(), pos.m_123343_());
            helper.m_177100_().m_8834_(player);
            helper.m_177100_().m_7967_(boss);
            var source = helper.m_177100_().m_269111_().m_269075_(player);
            // fullHealth is read after spawning, and every later boss health check is measured
            // against it.
            float fullHealth = boss.m_21223_();

            // No trial has started yet. Both the m_21153_(0) write and the 500-point m_6475_ call
            // are expected to leave health at fullHealth.
            boss.m_21153_(0.0F);
            boss.bypassHurt(source, 500.0F);
            helper.m_246336_(boss.m_21223_() == fullHealth,
                    "Idle fortification blocks setter and actuallyHurt");

            // After startOnDamage, three checks follow: an m_146870_ discard must not remove the
            // boss, health must stay put, and applyUnsafeHealthDamage is checked for its return
            // value.
            helper.m_246336_(SupremeTrialManager.startOnDamage(player, boss),
                    "Start defense test trial");
            boss.bypassHurt(source, 500.0F);
            boss.m_146870_();
            helper.m_277053_(boss.m_213877_(), "Crystal shield blocks external discard");
            helper.m_246336_(boss.m_21223_() == fullHealth, "Crystal shield guards actuallyHurt");
            helper.m_277053_(boss.applyUnsafeHealthDamage(source, 500.0F),
                    "Crystal shield guards direct API");
            // Crystals and minions within 60 blocks of the boss's bounding box are discarded, so
            // the steps after this run without them.
            helper.m_177100_().m_45976_(SupremeCrystalEntity.class,
                    boss.m_20191_().m_82400_(60.0D)).forEach(SupremeCrystalEntity::m_146870_);
            helper.m_177100_().m_45976_(AbstractSupremeMinion.class,
                    boss.m_20191_().m_82400_(60.0D)).forEach(AbstractSupremeMinion::m_146870_);

            // A hit during the entrance phase must leave health at fullHealth. finishTrialEntrance
            // must run before the next direct hit can count.
            boss.startTrialEntrance();
            boss.bypassHurt(source, 500.0F);
            helper.m_246336_(boss.m_21223_() == fullHealth, "Entrance protects bottom-layer damage");
            boss.finishTrialEntrance();

            // The 500-point direct hit is capped to 40, giving fullHealth - 40.
            helper.m_246336_(boss.applyUnsafeHealthDamage(source, 500.0F),
                    "Allowed direct hit must apply");
            helper.m_246336_(boss.m_21223_() == fullHealth - 40.0F,
                    "Direct entry respects configured cap");

            // Zeroing f_19802_ right after that hit must not let the next m_6475_ call or
            // applyUnsafeHealthDamage lower health. The boss keeps its own hit frames apart from
            // that field.
            boss.f_19802_ = 0;
            boss.bypassHurt(source, 500.0F);
            helper.m_277053_(boss.applyUnsafeHealthDamage(source, 500.0F),
                    "Clearing vanilla timer must not bypass independent frames");
            helper.m_246336_(boss.m_21223_() == fullHealth - 40.0F,
                    "Bottom layer respects independent frames");

            // Writing 0 straight into the vanilla synced slot does not change m_21223_. One
            // m_8119_ call must copy fullHealth - 40 back into that slot.
            boss.m_20088_().m_135381_(HealthDataAccess.vanillaAccessor(), 0.0F);
            helper.m_246336_(boss.m_21223_() == fullHealth - 40.0F,
                    "External vanilla slot write is not authoritative");
            boss.m_8119_();
            helper.m_246336_(boss.m_20088_().m_135370_(HealthDataAccess.vanillaAccessor())
                    == fullHealth - 40.0F, "Tick repairs vanilla mirror");

            // Saving to a CompoundTag and loading into a new DefenseBoss must carry over
            // fullHealth - 40, not reset health to full.
            var disk = new CompoundTag();
            boss.m_7380_(disk);
            var loaded = new DefenseBoss(helper.m_177100_());
            loaded.m_7378_(disk);
            helper.m_246336_(loaded.m_21223_() == boss.m_21223_(),
                    "NBT load preserves non-full authoritative health");

            // With frames off, one more capped hit lands. Health must fall below fullHealth - 40
            // but stay at or above fullHealth - 80, that is, at most one more cap of 40.
            SSCommonConfig.SUPREME_SORCERER_IFRAMES_ENABLED.set(false);
            boss.bypassHurt(source, 500.0F);
            helper.m_246336_(boss.m_21223_() < fullHealth - 40.0F
                    && boss.m_21223_() >= fullHealth - 80.0F,
                    "Disabling frames allows bottom-layer hit with cap");

            // With fortification off, a plain m_21153_(100) takes effect. Fortification is turned
            // back on, and direct health is enabled for the player and summon steps that follow.
            SSCommonConfig.FORTIFIED_DEFENSE.set(false);
            boss.m_21153_(100.0F);
            helper.m_246336_(boss.m_21223_() == 100.0F,
                    "Fortification off restores direct setter behavior");
            SSCommonConfig.FORTIFIED_DEFENSE.set(true);
            SSCommonConfig.DIRECT_HEALTH_ENABLED.set(true);

            // With f_19802_ at 20, a 100-point hit is checked for its return value, and the
            // player's health must stay 20.
            SSCommonConfig.SUPREME_SORCERER_CAN_KILL_PLAYERS.set(false);
            player.f_19802_ = 20;
            player.m_21153_(20.0F);
            helper.m_277053_(SSDamageSources.applyDamage(player, 100.0F,
                            SSDamageTypeRegistry.SUPREME_MAGIC, boss, boss),
                    "Trial player invulnerability is preserved");
            helper.m_246336_(player.m_21223_() == 20.0F,
                    "Invulnerable trial player loses no health");

            // With f_19802_ cleared, 100 points against 20 health must stop at 2 with the player
            // still alive. The hit must also set SupremeTrialEliminationPending in the player's
            // persistent data.
            player.f_19802_ = 0;
            helper.m_246336_(SSDamageSources.applyDamage(player, 100.0F,
                            SSDamageTypeRegistry.SUPREME_MAGIC, boss, boss),
                    "Configured boss damage routes into direct health");
            helper.m_246336_(player.m_21223_() == 2.0F && player.m_6084_(),
                    "Direct damage must preserve trial two-HP floor");
            helper.m_246336_(player.getPersistentData()
                            .m_128471_("SupremeTrialEliminationPending"),
                    "Direct damage must enqueue trial elimination");

            SSCommonConfig.SUPREME_SORCERER_CAN_KILL_SUMMONS.set(false);
            SSCommonConfig.SUPREME_SORCERER_ALLOW_PLAYER_SUMMONS.set(true);
            // The wolf's owner is set to the player's UUID, and it is spawned at the player's
            // position with full health. The test then expects the summon floor of 2 and the
            // SupremeTrialSummonEliminationPending flag after a 100-point hit.
            Wolf wolf = EntityType.f_20499_.m_20615_(helper.m_177100_());
            wolf.m_21816_(player.m_20148_());
            wolf.m_7105_(true);
            wolf.m_20219_(player.m_20182_());
            wolf.m_21153_(wolf.m_21233_());
            helper.m_177100_().m_7967_(wolf);
            helper.m_246336_(SSDamageSources.applyDamage(wolf, 100.0F,
                            SSDamageTypeRegistry.SUPREME_MAGIC, boss, boss),
                    "Allowed summon direct hit must apply");
            helper.m_246336_(wolf.m_21223_() == 2.0F
                            && wolf.getPersistentData().m_128471_(
                            "SupremeTrialSummonEliminationPending"),
                    "Direct damage preserves summon floor and elimination");
            // The wolf is discarded so it does not stay in the test structure.
            wolf.m_146870_();

            // m_6074_ must both remove the fortified boss and leave SupremeTrialManager reporting
            // no active trial for it.
            boss.m_6074_();
            helper.m_246336_(boss.m_213877_() && !SupremeTrialManager.isActive(boss),
                    "Admin kill still clears fortified boss");
            helper.m_177412_();
        } finally {
            // m_6074_ runs only if the boss is still present, since a passing run has already
            // removed it at the end of the try block.
            if (!boss.m_213877_()) {
                boss.m_6074_();
            }
            player.m_146870_();
            online.remove(player.m_20148_());
            SSCommonConfig.FORTIFIED_DEFENSE.set(oldFortify);
            SSCommonConfig.SUPREME_SORCERER_IFRAMES_ENABLED.set(oldIFrames);
            SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_ENABLED.set(oldCapEnabled);
            SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE_MODE.set(oldCapPercent);
            SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_FIXED.set(oldCap);
            SSCommonConfig.SUPREME_SORCERER_DAMAGE_REDUCTION.set(oldReduction);
            SSCommonConfig.DIRECT_HEALTH_ENABLED.set(oldDirect);
            SSCommonConfig.SUPREME_SORCERER_CAN_KILL_PLAYERS.set(oldPlayers);
            SSCommonConfig.SUPREME_SORCERER_CAN_KILL_SUMMONS.set(oldSummons);
            SSCommonConfig.SUPREME_SORCERER_ALLOW_PLAYER_SUMMONS.set(oldSummonDamage);
            SSCommonConfig.BARRAGE_TRANSITION_DURATION.set(oldDurations);
            SSCommonConfig.BARRAGE_TRANSITION_INVULNERABLE.set(oldInvulnerable);
        }
    }

    /**
     * DefenseBoss is a real SupremeSorcererEntity built from the registered type. Its only
     * addition is bypassHurt, which lets the test call the protected m_6475_ directly.
     */
    private static final class DefenseBoss extends SupremeSorcererEntity {
        DefenseBoss(ServerLevel level) {
            super(SSEntityRegistry.SUPREME_SORCERER.get(), level);
        }

        void bypassHurt(DamageSource source, float amount) {
            this.m_6475_(source, amount);
        }
    }

    /**
     * BlockingMob's m_6469_ counts each call and always returns false without calling super. While
     * lock is true, its m_21153_ passes a write only when the value is at least the current
     * m_21223_: at 20, a write of 25 goes through and a write of 15 is dropped. deaths counts
     * m_6667_ calls before delegating to super.
     */
    private static class BlockingMob extends Zombie {
        boolean lock = true;
        int normalCalls;
        int deaths;

        BlockingMob(ServerLevel level) {
            super(EntityType.f_20501_, level);
        }

        @Override
        public boolean m_6469_(DamageSource source, float amount) {
            this.normalCalls++;
            return false;
        }

        @Override
        public void m_21153_(float amount) {
            if (!this.lock || amount >= this.m_21223_()) {
                super.m_21153_(amount);
            }
        }

        @Override
        public void m_6667_(DamageSource source) {
            this.deaths++;
            super.m_6667_(source);
        }
    }

    /**
     * VITAL is registered for SlotMob, and m_8097_ adds it with 80 after the inherited entries.
     * ready is false until the field initialisers run after the super constructor. Until then,
     * m_21223_ falls back to the inherited value.
     */
    private static final class SlotMob extends BlockingMob {
        private static final EntityDataAccessor<Float> VITAL =
                SynchedEntityData.m_135353_(SlotMob.class, EntityDataSerializers.f_135029_);
        boolean ready = true;

        SlotMob(ServerLevel level) {
            super(level);
        }

        @Override
        protected void m_8097_() {
            super.m_8097_();
            this.f_19804_.m_135372_(VITAL, 80.0F);
        }

        @Override
        public float m_21223_() {
            return this.ready ? this.f_19804_.m_135370_(VITAL) : super.m_21223_();
        }
    }

    /**
     * Manager starts with progress 20 and cooldown 15. Its public getters and setters are the only
     * way the shown code changes these values. Once manager exists, m_21223_ reports progress, so
     * changing progress changes the health the test sees. setVanillaHealth writes the vanilla
     * synced slot without touching progress.
     */
    public static final class ManagedMob extends BlockingMob {
        public static final class Manager {
            float progress = 20.0F;
            int cooldown = 15;

            public float getCombatProgress() {
                return this.progress;
            }

            public void setCombatProgress(float value) {
                this.progress = value;
            }

            public void setHitCooldown(int value) {
                this.cooldown = value;
            }
        }

        final Manager manager = new Manager();

        ManagedMob(ServerLevel level) {
            super(level);
        }

        public Manager getDamageCapManager() {
            return this.manager;
        }

        public void setVanillaHealth(float value) {
            this.m_20088_().m_135381_(HealthDataAccess.vanillaAccessor(), value);
        }

        // manager is still null while the superclass constructor runs
        @Override
        public float m_21223_() {
            return this.manager == null ? super.m_21223_() : this.manager.progress;
        }
    }
}
