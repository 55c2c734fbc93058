/*
 * Runs server-side boss trials, each keyed by its boss's UUID in a shared static map. A trial
 * starts through the altar, command or damage entry points, which all go through start: it builds
 * a Trial, records which players may fight, saves block snapshots to ArenaRecoveryData and sets up
 * music and a boss bar. tick then drives every trial once per server tick, enforcing the arena,
 * updating attempts, counting timeouts and checking for victory. Any ending goes through
 * beginFinish, which starts a 60-tick exit; finish then restores blocks, pays out rewards and
 * removes the trial, while abort tears a trial down at once. The public static queries, used by
 * entity and damage code, read the same map together with the shared eliminated-player set.
 */
package com.zaldator.supreme_sorcerer.trial;

import com.zaldator.supreme_sorcerer.calamity.ArenaPlatform;
import com.zaldator.supreme_sorcerer.calamity.BattleRules;
import com.zaldator.supreme_sorcerer.calamity.Combat;
import com.zaldator.supreme_sorcerer.calamity.RenderedBolts;
import com.zaldator.supreme_sorcerer.calamity.TrialBridge;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.AbstractSupremeMinion;
import com.zaldator.supreme_sorcerer.entity.supreme.BeamVolleyEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.LightOrbEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.PrismSealEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeShadowEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.WhisperingVortexEntity;
import com.zaldator.supreme_sorcerer.item.ElementalRegaliaItem;
import com.zaldator.supreme_sorcerer.network.SSNetwork;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only static state and methods, so every trial on the server shares TRIALS,
 * ELIMINATED_PLAYERS and cleanseCache.
 */
public final class SupremeTrialManager {
    /**
     * One entry per boss UUID. isActive depends on this key, and finish and abort remove the
     * entry, which is why tick walks over a copy of the values.
     */
    private static final Map<UUID, Trial> TRIALS = new HashMap<>();
    /**
     * UUIDs of players knocked out by eliminatePlayer; isEligibleCombatant rejects them. start
     * clears the starter's entry, and finish and abort clear the entry of every player the trial
     * tracked.
     */
    private static final Set<UUID> ELIMINATED_PLAYERS = new HashSet<>();
    /**
     * MAX_VERTICAL sets the top of platformBounds at ground + 12 + 28, which is 40 blocks above
     * the trial's ground level.
     */
    private static final int MAX_VERTICAL = 12, BARRIER_HEIGHT = 33;
    /**
     * Set in a player's persistent data only when the arena adds night vision to a player who
     * lacks it, so clearArenaNightVision removes only the effect the arena added and leaves one
     * the player already had.
     */
    private static final String ARENA_NIGHT_VISION_TAG = "SupremeSorcererArenaNightVision";
    /**
     * The airborne limits: a tracked player inside the arena is pulled down once more than 8
     * blocks above ground or airborne for more than 60 ticks in a row. The new vertical speed is
     * min(-1.25, vy - 0.35), so vy 0.2 becomes -1.25 and vy -2.0 becomes -2.35.
     */
    private static final double AIRBORNE_MAX_HEIGHT = 8.0;
    private static final int AIRBORNE_MAX_TICKS = 60;
    private static final double AIRBORNE_PUSH = 0.35;
    private static final double AIRBORNE_FALL_CAP = -1.25;

    private SupremeTrialManager() {
    }

    /**
     * Returns false for every input, so right-clicking the boss with an item starts no trial
     * through this path.
     */
    @SuppressWarnings("unused")
    public static boolean tryInteract(ServerPlayer player, SupremeSorcererEntity boss, ItemStack held) {
        return false;
    }

    /**
     * Spawns a boss on top of the altar block and starts a trial for the holder of a configured
     * trigger item. It refuses on peaceful difficulty, when the player is already tracked by a
     * trial, when the item matches neither trigger, and when the elemental item is held while the
     * elemental trial is disabled; in that last case it does not fall back to an ordinary trial.
     */
    public static boolean tryUseAltar(ServerPlayer player, BlockPos pos, ItemStack held) {
        if (player.m_284548_().m_46791_() == Difficulty.PEACEFUL) return false;
        if (isPlayerInTrial(player)) return false;
        boolean elementalItem = matches(held, SSCommonConfig.ELEMENTAL_TRIAL_TRIGGER_ITEM.get());
        boolean ordinaryItem = matches(held, SSCommonConfig.SUPREME_SORCERER_TRIGGER_ITEM.get());
        if (!elementalItem && !ordinaryItem) return false;
        if (elementalItem && !SSCommonConfig.ELEMENTAL_TRIAL_ENABLED.get()) return false;
        ServerLevel level = player.m_284548_();
        SupremeSorcererEntity boss = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level);
        if (boss == null) return false;
        // Centres the boss on the altar block one block above it, facing 180 degrees from the
        // player's yaw so that it looks back at the player.
        boss.m_7678_(pos.m_123341_() + .5, pos.m_123342_() + 1.0, pos.m_123343_() + .5, player.m_146908_() + 180F, 0F);
        // The Trial constructor reads this tag as its ground level. With the altar at y 64 the
        // ground is 63; without the tag it would fall back to the boss's block y minus one, which
        // is 64 here.
        boss.getPersistentData().m_128405_("AltarGround", pos.m_123342_() - 1);
        // Started before the entity is added to the level so that the spawned boss already carries
        // the entrance state; start turns it on again for cinematic trials.
        if (SSCommonConfig.SUPREME_SORCERER_ENTRANCE_ANIMATION.get()) boss.startTrialEntrance();
        level.m_7967_(boss);
        // Because && binds tighter than ||, this reads elementalItem || (ordinaryItem && enabled
        // && regalia equipped): the ordinary trigger becomes an elemental trial only when the
        // elemental trial is enabled and the player wears the regalia.
        boolean elemental = elementalItem || ordinaryItem
                && SSCommonConfig.ELEMENTAL_TRIAL_ENABLED.get() && ElementalRegaliaItem.equipped(player).isPresent();
        boolean started = start(player, boss, true, elemental);
        // The boss is already in the level at this point, so a rejected start discards it rather
        // than leaving a boss with no trial.
        if (!started) boss.discardAfterTrial();
        return started;
    }

    /**
     * Starts a trial when a player damages a boss outside any trial: no cinematic and never
     * elemental. start rejects the call if this boss already has a trial, so repeated hits do
     * nothing.
     */
    public static boolean startOnDamage(ServerPlayer player, SupremeSorcererEntity boss) {
        return start(player, boss, false, false);
    }

    /**
     * Builds and registers a Trial. The order matters: attempts are set before the player-count
     * scaling reads them, the trial is in TRIALS before sealing and music, and the arena is
     * prepared before its block snapshots are serialized.
     */
    private static boolean start(ServerPlayer player, SupremeSorcererEntity boss, boolean fromAltar, boolean elemental) {
        // Rejects a missing player or boss, a boss that already has a trial, a player tracked by
        // any trial, and a player for whom m_5833_ holds.
        if (player == null || boss == null || isActive(boss) || isPlayerInTrial(player) || player.m_5833_()) return false;
        if (!(boss.m_9236_() instanceof ServerLevel level)) return false;
        Trial trial = new Trial(player, boss, level, elemental);
        // Two trials in the same level may not have overlapping bounds; the check compares the new
        // trial's box with every active one.
        if (TRIALS.values().stream().anyMatch(candidate ->
                candidate.level == level && candidate.bounds().m_82381_(trial.bounds()))) return false;
        boss.setArena(trial.cx, trial.ground, trial.cz, trial.radius, trial.barrier, trial.barrierColor);
        initializeBattleAttempts(trial);
        // Counts the players who got attempts, with a minimum of 1. The starter plus two players
        // inside the arena gives 3; players near the arena but outside it get 0 attempts and are
        // not counted.
        trial.scalingPlayerCount = Math.max(1, (int) trial.battleAttempts.values().stream().filter(c -> c > 0).count());
        // Clears an old elimination for the starter, since isEligibleCombatant would otherwise
        // reject them in the new trial.
        ELIMINATED_PLAYERS.remove(player.m_20148_());
        TRIALS.put(boss.m_20148_(), trial);
        sealUnavailablePlayers(trial);
        sendMusicToTrackedPlayers(trial, false, true);
        boss.beginTrial(player, elemental);
        prepareArena(trial);
        // Serializes the snapshots taken by prepareArena (position as a long, the block state, and
        // the block entity tag if any) into ArenaRecoveryData under the boss UUID; restoreArena
        // clears that entry after putting the blocks back.
        ListTag snapshots = new ListTag();
        trial.blocks.forEach((pos, snapshot) -> {
            CompoundTag tag = new CompoundTag();
            tag.m_128356_("Pos", pos.m_121878_());
            tag.m_128365_("State", NbtUtils.m_129202_(snapshot.state()));
            if (snapshot.blockEntity() != null) tag.m_128365_("BlockEntity", snapshot.blockEntity());
            snapshots.add(tag);
        });
        ArenaRecoveryData.get(level).store(boss.m_20148_(), snapshots);
        level.m_8895_().m_78151_();
        // cinematicRequested remembers that the trial came from an altar or command even when the
        // entrance animation is off in the config, while cinematic is true only when the animation
        // actually plays.
        boolean cinematic = fromAltar && SSCommonConfig.SUPREME_SORCERER_ENTRANCE_ANIMATION.get();
        trial.cinematic = cinematic;
        trial.cinematicRequested = fromAltar;
        if (cinematic) {
            boss.startTrialEntrance();
        } else {
            trial.preparationTicks = 100;
            expandArena(trial);
        }
        String title = elemental ? "elemental_trial" : "supreme_trial";
        // The bar's title key depends on the trial type and its value starts at 0; it stays hidden
        // until addTrackedPlayersToBossBar makes it visible after the entrance.
        trial.bossBar = new SupremeBossInfoServer(Component.m_237115_("boss.supreme_sorcerer.supreme_sorcerer." + title)
                , BossEvent.BossBarColor.RED, 0);
        trial.bossBar.m_8321_(false);
        // Non-cinematic trials finish their entrance at once, which shows the bar and starts the
        // music in the same call.
        if (!cinematic) onEntranceComplete(boss);
        return true;
    }

    /**
     * Idempotent: it does nothing once the trial is finishing or the entrance is already complete.
     * entranceComplete has to be set before addTrackedPlayersToBossBar, because that method
     * returns early until the flag is true.
     */
    public static void onEntranceComplete(SupremeSorcererEntity boss) {
        Trial trial = trial(boss);
        if (trial == null || trial.finishing || trial.entranceComplete) return;
        boss.alignToArenaHover(3.0); trial.entranceComplete = true;
        addTrackedPlayersToBossBar(trial);
        sendMusicToTrackedPlayers(trial, true);
    }

    /**
     * Like tryUseAltar, but places the boss at any given position, skips the item checks and never
     * starts an elemental trial. With no AltarGround tag, the ground becomes the boss's block y
     * minus one.
     */
    public static boolean summonAndStartCommandTrial(ServerPlayer player, Vec3 position, boolean ignored) {
        if (player == null || position == null || isPlayerInTrial(player)) return false;
        ServerLevel level = player.m_284548_();
        SupremeSorcererEntity boss = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level);
        if (boss == null) return false;
        boss.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, player.m_146908_() + 180F, 0F);
        boss.getPersistentData().m_128379_("SupremeSorcerer", true);
        if (SSCommonConfig.SUPREME_SORCERER_ENTRANCE_ANIMATION.get()) boss.startTrialEntrance();
        level.m_7967_(boss);
        boolean started = start(player, boss, true, false);
        if (!started) boss.discardAfterTrial();
        return started;
    }

    /**
     * Starts a command trial at the player's own position vector.
     */
    @SuppressWarnings("unused")
    public static boolean forceStart(ServerPlayer player) {
        return summonAndStartCommandTrial(player, player.m_20182_(), false);
    }

    /**
     * Main per-server-tick driver. It first advances the shared barrage and bolt managers, then
     * handles each trial: a finishing trial only counts down and restores blocks, while a running
     * trial goes through arena enforcement, the flight rules, the timeout counters and the victory
     * check, in that order.
     */
    public static void tick(MinecraftServer server) {
        NonEntityBarrageManager.tick(server);
        RenderedBolts.tick(server);
        // Iterates over a copy because finish, abort and beginFinish's follow-up calls can remove
        // the trial from TRIALS while the loop runs.
        for (Trial trial : new HashSet<>(TRIALS.values())) {
            if (trial.finishing) {
                clearArenaNightVision(trial);
                // During the last 40 of the 60 exit ticks, up to 256 blocks are restored per tick,
                // outermost first, which covers up to 10,240 blocks before finishAt.
                if (server.m_129921_() < trial.finishAt) {
                    if (trial.finishAt - server.m_129921_() <= 40) restoreArenaBatch(trial, 256);
                    continue;
                }
                // At finishAt up to 4096 more blocks go back before finish, whose restoreArena
                // puts back whatever is still left. If ArenaPlatform.finishReady refuses, finish
                // returns and this branch runs again on the next tick.
                if (trial.blocks.isEmpty()) finish(server, trial, trial.victory);
                else {
                    restoreArenaBatch(trial, 4096); finish(server, trial, trial.victory);
                }
                continue;
            }
            // Switching the level to peaceful ends the trial as a failure on the next tick.
            if (trial.level.m_46791_() == Difficulty.PEACEFUL) {
                beginFinish(server, trial, false); continue;
            }
            // The music start packet is resent every 20 server ticks, so a player who comes into
            // range picks the music up within that window.
            if (trial.entranceComplete && !trial.finishing && server.m_129921_() % 20 == 0)
                sendMusicToTrackedPlayers(trial, true);
            // A boss that fails m_6084_ is aborted directly, with no exit animation, no
            // finishReady wait and no reward.
            if (!trial.sorcerer.m_6084_()) {
                abort(trial.sorcerer); continue;
            }
            updateBattleAttempts(trial);
            if (trial.entranceComplete && !trial.finishing && server.m_129921_() % 10 == 0)
                updateBossBarTracking(trial);
            tickArenaNightVision(trial);
            if (trial.preparationTicks < 100) trial.preparationTicks += 1;
            expandArena(trial);
            // The title goes out once, when the cinematic entrance reaches tick 120, and only to
            // online tracked players with attempts left who fail both m_7500_ and m_5833_; 140 is
            // passed as its display length.
            int entranceTick = trial.sorcerer.getEntranceTick();
            if (trial.cinematic && entranceTick >= 120 && !trial.titleSent) {
                trial.titleSent = true;
                for (UUID id : trial.battleAttempts.keySet()) {
                    ServerPlayer viewer = server.m_6846_().m_11259_(id);
                    if (viewer != null && trial.battleAttempts.getOrDefault(id, 0) > 0
                            && !viewer.m_7500_() && !viewer.m_5833_())
                        SSNetwork.sendSupremeTitle(viewer, 140);
                }
            }
            if (!trial.cinematic && trial.cinematicRequested
                    && trial.preparationTicks >= 100 && !trial.entranceComplete)
                onEntranceComplete(trial.sorcerer);
            // On even ticks the full enforceArena runs, and it ends with clampToArena; odd ticks
            // only clamp. Clamping therefore happens every tick while the heavier scans run every
            // other tick.
            if ((server.m_129921_() & 1) == 0) enforceArena(trial);
            else clampToArena(trial);
            // Flight dispel must run before tickAirbornePunish, because the latter clears flight
            // flags and tickFlightDispel only records players who still have them.
            tickFlightDispel(trial);
            tickGravityGrounding(trial);
            tickAirbornePunish(trial);
            boolean creative = hasCreativeSpectator(trial);
            boolean participants = hasAvailablePlayers(trial);
            // The return grace is dropped while an eligible player is inside the arena, or when no
            // tracked player has attempts left, since no one could come back.
            if (participants || trial.battleAttempts.values().stream().noneMatch(c -> c > 0))
                trial.returnGraceUntil = 0L;
            boolean resurrecting = trial.returnGraceUntil > 0L;
            // Grace expiry is measured in level time. With a 600-tick grace granted at level time
            // 1000, the trial fails at 1600 unless an eligible player is back inside, or a player
            // that hasCreativeSpectator accepts is present.
            if (resurrecting && !creative && trial.level.m_46467_() >= trial.returnGraceUntil) {
                beginFinish(server, trial, false); continue;
            }
            // The outside counter grows only while the starter is outside the arena and nothing
            // else keeps the trial alive; any of those conditions failing resets it to 0, so the
            // limit needs an unbroken run of ticks.
            if (trial.entranceComplete && !trial.inArena(trial.player) && !creative && !participants && !resurrecting) {
                if (++trial.outsideTicks >= (trial.elementalTrial ? SSCommonConfig.ELEMENTAL_OUTSIDE_TICKS.get()
                        : SSCommonConfig.SUPREME_SORCERER_OUTSIDE_TICKS.get())) {
                    beginFinish(server, trial, false); continue;
                }
            } else trial.outsideTicks = 0;
            // The empty counter ends the trial once no eligible player is inside for the
            // configured number of consecutive ticks; requestEmptyExit can push it to the limit
            // directly.
            if (!creative && !participants && !resurrecting) {
                if (++trial.emptyTicks >= (trial.elementalTrial ? SSCommonConfig.ELEMENTAL_EMPTY_EXIT_TICKS.get()
                        : SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.get())) {
                    beginFinish(server, trial, false); continue;
                }
            } else trial.emptyTicks = 0;
            // Victory is declared at 1 health or less, but never during a phase transition and not
            // before Combat's ending has run. beginFinish ignores repeat calls, so falling through
            // here without continue is harmless.
            if (trial.sorcerer.m_21223_() <= 1F && !trial.sorcerer.isPhaseTransitionActive()
                    && !Combat.deferFinish(trial.sorcerer)) beginFinish(server, trial, true);
            // Combat.sky gets the raw health, while the bar's progress is health divided by the
            // configured maximum and clamped to 0..1, so 250 of 1000 shows as 0.25.
            if (trial.bossBar != null) {
                Combat.sky(trial.bossBar, trial.sorcerer.m_21223_());
                trial.bossBar.m_142711_(Math.max(0F, Math.min(1F,
                        trial.sorcerer.m_21223_() / trial.sorcerer.getConfiguredMaxHealth())));
            }
        }
    }

    /**
     * Keeps night vision on tracked players who have attempts left and stand in the arena, and
     * removes the arena's effect from everyone else each tick. The refresh interval and the effect
     * length are each forced to at least 1 tick.
     */
    private static void tickArenaNightVision(Trial trial) {
        boolean enabled = SSCommonConfig.ARENA_NIGHT_VISION_ENABLED.get();
        long time = trial.level.m_46467_();
        int refresh = Math.max(1, SSCommonConfig.ARENA_NIGHT_VISION_REFRESH_TICKS.get());
        for (UUID id : trial.battleAttempts.keySet()) {
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(id);
            if (player == null) continue;
            boolean eligible = enabled
                    && trial.battleAttempts.getOrDefault(id, 0) > 0
                    && trial.inArena(player);
            if (!eligible) {
                clearArenaNightVision(player); continue;
            }
            if (time % refresh == 0L) {
                // The tag is set only if the player lacks the effect before this first
                // application; later refreshes find the effect already present and leave the tag
                // as it is.
                if (!player.m_21023_(MobEffects.f_19611_))
                    player.getPersistentData().m_128379_(ARENA_NIGHT_VISION_TAG, true);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_,
                        Math.max(1, SSCommonConfig.ARENA_NIGHT_VISION_DURATION_TICKS.get()),
                        0, false, false, true));
            }
        }
    }

    /**
     * Removes the arena's night vision from every online tracked player; tick calls it on every
     * finishing tick, and finish and abort call it as well.
     */
    private static void clearArenaNightVision(Trial trial) {
        for (UUID id : trial.battleAttempts.keySet()) {
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(id);
            if (player != null) clearArenaNightVision(player);
        }
    }

    /**
     * Acts only when the arena tag is present, so a night vision effect the player had before the
     * trial is left alone.
     */
    private static void clearArenaNightVision(ServerPlayer player) {
        if (player.getPersistentData().m_128471_(ARENA_NIGHT_VISION_TAG)) {
            player.m_21195_(MobEffects.f_19611_);
            player.getPersistentData().m_128473_(ARENA_NIGHT_VISION_TAG);
        }
    }

    /**
     * Idempotent first half of ending a trial. It records victory or failure, starts the boss's
     * exit sequence, and sets finishAt 60 server ticks ahead, which tick waits for before calling
     * finish. It also hides the bar, stops the music, removes the boss's attacks and pauses
     * combat.
     */
    private static void beginFinish(MinecraftServer server, Trial trial, boolean victory) {
        if (trial.finishing) return;
        trial.finishing = true;
        trial.victory = victory;
        trial.sorcerer.returnToArenaCenterForExit();
        trial.sorcerer.collapseLightOrb();
        trial.sorcerer.startSupremeExitAnimation();
        trial.finishAt = server.m_129921_() + 60;
        if (trial.bossBar != null) trial.bossBar.m_8321_(false);
        sendMusicToTrackedPlayers(trial, false);
        clearAttacks(trial);
        trial.sorcerer.pauseTrialCombat();
    }

    /**
     * Restores at most amount blocks per call. The order is built once and kept, with the cursor
     * carrying over between calls. Each restored position is removed from blocks, so the final
     * restoreArena and isProtectedGround no longer see it.
     */
    private static void restoreArenaBatch(Trial trial, int amount) {
        if (trial.blocks.isEmpty()) return;
        if (trial.restoreOrder == null) { trial.restoreOrder = buildRestoreOrder(trial); trial.restoreCursor = 0; }
        ListTag snapshots = new ListTag(); int restored = 0;
        while (trial.restoreCursor < trial.restoreOrder.size() && restored < amount) {
            BlockPos pos = trial.restoreOrder.get(trial.restoreCursor++);
            BlockSnapshot snapshot = trial.blocks.remove(pos);
            // A position may already be gone from blocks, so it is skipped without counting toward
            // amount.
            if (snapshot == null) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128356_("Pos", pos.m_121878_());
            tag.m_128365_("State", NbtUtils.m_129202_(snapshot.state()));
            if (snapshot.blockEntity() != null) tag.m_128365_("BlockEntity", snapshot.blockEntity().m_6426_());
            snapshots.add(tag); restored += 1;
        }
        if (!snapshots.isEmpty()) ArenaRecoveryData.restore(trial.level, snapshots);
        trial.modified.clear();
    }

    /**
     * Sorts by Chebyshev distance from the centre column, largest first, so outer rings are
     * restored before inner ones: (cx+10, cz+3) has distance 10 and comes before (cx+4, cz-6) with
     * distance 6. The sort is stable, so positions at equal distance keep the snapshot insertion
     * order.
     */
    private static List<BlockPos> buildRestoreOrder(Trial trial) {
        List<BlockPos> order = new ArrayList<>(trial.blocks.keySet());
        order.sort(Comparator.comparingInt((BlockPos p) ->
                Math.max(Math.abs(p.m_123341_() - trial.cx), Math.abs(p.m_123343_() - trial.cz))).reversed());
        return order;
    }

    /**
     * Second half of ending a trial. It waits until ArenaPlatform.finishReady allows it.
     * remove(key, value) removes only this exact trial, so a second finish call for the same trial
     * stops here. The trial's state is cleaned up before the starter gets a message and, on
     * success, rewards.
     */
    private static void finish(MinecraftServer server, Trial trial, boolean success) {
        if (!ArenaPlatform.finishReady(trial)) return;
        if (!TRIALS.remove(trial.sorcerer.m_20148_(), trial)) return;
        clearArenaNightVision(trial);
        NonEntityBarrageManager.clear(trial.sorcerer);
        clearAttacks(trial);
        restoreArena(trial); restoreTrialFlight(trial); clearPrismSeals(trial); returnSealedSummons(trial);
        ELIMINATED_PLAYERS.removeAll(trial.battleAttempts.keySet());
        trial.sorcerer.endTrial(); if (trial.bossBar != null) { trial.bossBar.m_7706_(); trial.bossBar.m_8321_(false); }
        sendMusicToTrackedPlayers(trial, false);
        // Messages, rewards and commands depend on the starter passing m_6084_; the advancement
        // inside goes to every tracked online player.
        if (trial.player.m_6084_()) {
            trial.player.m_213846_(trialMessage(success ? "message.supreme_sorcerer.trial.victory"
                    : "message.supreme_sorcerer.trial.failure"));
            if (success) {
                grantTrialAdvancement(server, trial); giveReward(trial);
                // Each configured command has {player} replaced by the starter's profile name and
                // one leading slash removed; blank results are skipped. "/give {player} diamond"
                // becomes "give <name> diamond" and runs through the server's command dispatcher
                // with the source m_81325_(2) returns.
                for (Object raw : SSCommonConfig.SUPREME_SORCERER_COMMANDS.get()) {
                    String command = raw.toString().replace("{player}", trial.player.m_36316_().getName());
                    if (command.startsWith("/")) command = command.substring(1);
                    if (!command.isBlank()) server.m_129892_().m_230957_(server.m_129893_().m_81325_(2), command);
                }
            }
        }
        // The boss is discarded unless m_213877_ already holds for it.
        if (!trial.sorcerer.m_213877_()) trial.sorcerer.discardAfterTrial();
    }

    /**
     * Reads a two-entry config list of item id then count, chosen by trial type and by whether the
     * irons_spellbooks mod is loaded. It returns silently when the list has fewer than two
     * entries, the count is not an integer or is at most 0, or the id is unknown. Items drop at
     * the arena centre 2.5 blocks above ground with zero velocity.
     */
    private static void giveReward(Trial trial) {
        boolean irons = ModList.get().isLoaded("irons_spellbooks");
        List<? extends Object> rewardValues;
        if (trial.elementalTrial) {
            rewardValues = irons ? SSCommonConfig.ELEMENTAL_TRIAL_REWARD_ISSB.get()
                    : SSCommonConfig.ELEMENTAL_TRIAL_REWARD_NO_ISSB.get();
        } else {
            rewardValues = irons ? SSCommonConfig.SUPREME_TRIAL_REWARD_ISSB.get()
                    : SSCommonConfig.SUPREME_TRIAL_REWARD_NO_ISSB.get();
        }
        // For a non-elemental trial without irons_spellbooks, when the list still names the nether
        // star first and SUPREME_SORCERER_REWARD_ITEM is set to anything other than the netherite
        // ingot, that single item is given once instead of the list.
        if (!trial.elementalTrial && !irons
                && "minecraft:nether_star".equals(SSCommonConfig.SUPREME_TRIAL_REWARD_NO_ISSB.get().get(0))
                && !"minecraft:netherite_ingot".equals(SSCommonConfig.SUPREME_SORCERER_REWARD_ITEM.get()))
            rewardValues = List.of(SSCommonConfig.SUPREME_SORCERER_REWARD_ITEM.get(), 1);
        Object[] values = rewardValues.toArray();
        if (values.length < 2) return; ResourceLocation id = ResourceLocation.m_135820_(String.valueOf(values[0]));
        int total;
        try { total = Integer.parseInt(String.valueOf(values[1])); }
        catch (NumberFormatException exception) { return; }
        if (total <= 0) return;
        if (id == null || ForgeRegistries.ITEMS.getValue(id) == null) return;
        Item item = ForgeRegistries.ITEMS.getValue(id); Vec3 pos = new Vec3(trial.cx + .5, trial.ground + 2.5, trial.cz + .5);
        // Splits the total into stacks capped by the item's m_41741_ value: 130 of a 64-cap item
        // drops 64, 64 and 2.
        while (total > 0) {
            int count = Math.min(total, item.m_7968_().m_41741_());
            ItemEntity drop = new ItemEntity(trial.level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    new ItemStack(item, count));
            drop.m_20256_(Vec3.f_82478_); trial.level.m_7967_(drop); total -= count;
        }
    }

    private static void grantTrialAdvancement(MinecraftServer server, Trial trial) {
        // Elemental trials grant "death_mode" and ordinary trials grant "stained_brutal_calamity",
        // both in the supreme_sorcerer namespace.
        grantAdvancement(server, trial, trial.elementalTrial ? "death_mode" : "stained_brutal_calamity");
    }

    /**
     * Awards every criterion of the advancement to each tracked online player, including players
     * tracked with 0 attempts, and stops awarding to a player once m_8193_ reports their progress.
     * A missing server or advancement skips the grant.
     */
    private static void grantAdvancement(MinecraftServer server, Trial trial, String path) {
        if (server == null) return;
        Advancement advancement = server.m_129889_().m_136041_(new ResourceLocation("supreme_sorcerer", path));
        if (advancement == null) return;
        for (UUID id : trial.battleAttempts.keySet()) {
            ServerPlayer player = server.m_6846_().m_11259_(id); if (player == null) continue;
            for (String criterion : advancement.m_138325_().keySet())
                if (!player.m_8960_().m_135996_(advancement).m_8193_())
                    player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    private static void prepareArena(Trial trial) { ArenaPlatform.prepare(trial); }
    /**
     * The first snapshot of a position wins, so a block changed after it was recorded is still
     * restored to its state from before the trial.
     */
    private static void snapshot(Trial trial, BlockPos pos) {
        if (trial.blocks.containsKey(pos)) return;
        BlockEntity blockEntity = trial.level.m_7702_(pos);
        trial.blocks.put(pos, new BlockSnapshot(trial.level.m_8055_(pos),
                blockEntity == null ? null : blockEntity.m_187480_()));
    }

    private static void expandArena(Trial trial) { ArenaPlatform.tick(trial); }
    /**
     * Puts back every block still recorded, reusing a partial restore order when one exists, then
     * resets the order and cursor, removes this boss's ArenaRecoveryData entry and lets
     * ArenaPlatform clear its own state.
     */
    private static void restoreArena(Trial trial) {
        List<BlockPos> order = trial.restoreOrder != null ? trial.restoreOrder : buildRestoreOrder(trial);
        ListTag snapshots = new ListTag();
        for (BlockPos pos : order) {
            BlockSnapshot snapshot = trial.blocks.get(pos); if (snapshot == null) continue;
            CompoundTag tag = new CompoundTag(); tag.m_128356_("Pos", pos.m_121878_());
            tag.m_128365_("State", NbtUtils.m_129202_(snapshot.state()));
            if (snapshot.blockEntity() != null) tag.m_128365_("BlockEntity", snapshot.blockEntity().m_6426_());
            snapshots.add(tag);
        }
        ArenaRecoveryData.restore(trial.level, snapshots); trial.modified.clear();
        trial.blocks.clear(); trial.restoreOrder = null; trial.restoreCursor = 0;
        ArenaRecoveryData.get(trial.level).clear(trial.sorcerer.m_20148_());
        trial.level.m_8895_().m_78151_(); ArenaPlatform.clear(trial);
    }

    /**
     * Every other tick: cleanses effects, then handles living entities near the arena that may not
     * fight, pushes out non-combatants and clamps combatants. Entities are left alone during the
     * first 140 ticks of an active entrance.
     */
    private static void enforceArena(Trial trial) {
        cleanseArenaEffects(trial);
        if (trial.sorcerer.isEntranceActive() && trial.sorcerer.getEntranceTick() < 140) return;
        double seal = SSCommonConfig.SUPREME_SORCERER_TELEPORT_SEAL_DISTANCE.get();
        // Candidates are entities within 1.5 blocks of the bounds, other than the boss, its
        // minions, crystals, players excluded by m_7500_ or m_5833_, and eligible combatants.
        for (LivingEntity entity : trial.level.m_6443_(LivingEntity.class, trial.bounds().m_82400_(1.5),
                candidate -> candidate != trial.sorcerer && !(candidate instanceof AbstractSupremeMinion)
                        && !(candidate instanceof SupremeCrystalEntity)
                        && !(candidate instanceof Player player && (player.m_7500_() || player.m_5833_()))
                        && !isEligibleCombatant(trial, candidate))) {
            if (PrismSealEntity.isSealed(entity.m_20148_()) || isSealExempt(entity)) continue;
            // Horizontal movement since f_19854_ and f_19856_. A move longer than the teleport
            // seal distance seals the entity outside the arena, and this applies to players too.
            double dx = entity.m_20185_() - entity.f_19854_;
            double dz = entity.m_20189_() - entity.f_19856_;
            if (Math.sqrt(dx * dx + dz * dz) > seal) { sealAbove(trial, entity); continue; }
            // Players who did not jump are handled only by evictNonCombatants; only non-player
            // entities go on to the teleport or damage rules.
            if (entity instanceof ServerPlayer) continue;
            boolean summon = isOwnedByTrackedPlayer(entity, trial);
            boolean allowed = summon ? SSCommonConfig.SUPREME_SORCERER_TELEPORT_PLAYER_SUMMONS.get()
                    : SSCommonConfig.SUPREME_SORCERER_TELEPORT_UNRELATED_ENTITIES.get();
            // Summons of tracked players and unrelated entities each have their own teleport
            // setting. When teleporting is off and lethal sealing is on, the damage is the larger
            // of 100 times max health and 100000, so a 20-health mob takes 100000.
            if (allowed) sealOutside(trial, entity);
            else if (SSCommonConfig.SUPREME_SORCERER_SEAL_LETHAL_DAMAGE.get()) SSDamageSources.applyOriginDamage(entity,
                    SSDamageSources.source(trial.level, SSDamageTypeRegistry.SUPREME_MAGIC,
                            trial.sorcerer, trial.sorcerer), Math.max(entity.m_21233_() * 100F, 100000F));
        }
        evictNonCombatants(trial);
        clampToArena(trial);
    }

    /**
     * Keeps combatants and tracked players' summons inside the arena's horizontal box every tick.
     * It checks living entities within 3 blocks of the arena plus every player in the level, even
     * one far away, so the skip checks matter for cost as well as behaviour.
     */
    private static void clampToArena(Trial trial) {
        AABB arena = trial.bounds();
        double horizontal = arena.m_82362_() * 0.5D;
        double bounce = SSCommonConfig.SUPREME_SORCERER_BARRIER_BOUNCE.get();
        List<LivingEntity> entities = new ArrayList<>(trial.level.m_6443_(LivingEntity.class,
                arena.m_82400_(3.0), LivingEntity::m_6084_));
        for (ServerPlayer player : trial.level.m_6907_()) if (!entities.contains(player)) entities.add(player);
        for (LivingEntity entity : entities) {
            if (entity == trial.sorcerer || PrismSealEntity.isSealed(entity.m_20148_())) continue;
            if (entity instanceof Player player && (player.m_5833_() || player.m_7500_())) continue;
            if (!isEligibleCombatant(trial, entity) && !isOwnedByTrackedPlayer(entity, trial)) continue;
            // A player listed in enteringPlayers is not clamped until their position is inside the
            // bounds grown by 0.01; after that they are removed from the set and clamped like
            // everyone else.
            if (entity instanceof ServerPlayer player && trial.enteringPlayers.contains(player.m_20148_())) {
                if (!arena.m_82400_(0.01D).m_82390_(player.m_20182_())) continue;
                trial.enteringPlayers.remove(player.m_20148_());
            }
            // The inset is half the entity's width plus 0.01, capped just below half the arena
            // size. A 0.6-wide entity gets 0.31, so with the bounds running from x 0 to 40, x 40.5
            // is clamped to 39.69.
            double collisionRadius = Math.min(horizontal - 0.05D, entity.m_20205_() * 0.5D + 0.01D);
            double x = Mth.m_14008_(entity.m_20185_(), arena.f_82288_ + collisionRadius, arena.f_82291_ - collisionRadius);
            double z = Mth.m_14008_(entity.m_20189_(), arena.f_82290_ + collisionRadius, arena.f_82293_ - collisionRadius);
            if (x == entity.m_20185_() && z == entity.m_20189_()) continue;
            // An axis that was clamped has its velocity reversed and scaled by the bounce factor;
            // the other horizontal axis and the vertical speed stay as they are.
            boolean bounced = x != entity.m_20185_();
            boolean throughDoor = z != entity.m_20189_();
            entity.m_6034_(x, entity.m_20186_(), z);
            Vec3 velocity = entity.m_20184_();
            entity.m_20334_(bounced ? -velocity.f_82479_ * bounce : velocity.f_82479_,
                    velocity.f_82480_,
                    throughDoor ? -velocity.f_82481_ * bounce : velocity.f_82481_);
            if (entity instanceof ServerPlayer player) player.f_19864_ = true;
        }
    }

    /**
     * Pushes online players with no attempts left, other than the starter, outward while they
     * stand in the arena, and does the same for living non-player entities owned by such players.
     * A push of 0 or less turns eviction off.
     */
    private static void evictNonCombatants(Trial trial) {
        double push = SSCommonConfig.SUPREME_SORCERER_EVICTION_PUSH.get();
        if (push <= 0D) return;
        for (ServerPlayer player : trial.level.m_6907_()) {
            if (!player.m_6084_() || player.m_7500_() || player.m_5833_()
                    || PrismSealEntity.isSealed(player.m_20148_())
                    || player.m_20148_().equals(trial.player.m_20148_())
                    || trial.battleAttempts.getOrDefault(player.m_20148_(), 0) > 0
                    || !trial.inArena(player)) continue;
            pushOutward(trial, player, push);
        }
        for (LivingEntity entity : trial.level.m_6443_(LivingEntity.class, trial.bounds(),
                candidate -> candidate.m_6084_() && !(candidate instanceof ServerPlayer)
                        && !PrismSealEntity.isSealed(candidate.m_20148_())
                        && candidate != trial.sorcerer && !(candidate instanceof AbstractSupremeMinion)
                        && isOwnedByNonCombatPlayer(trial, candidate)))
            pushOutward(trial, entity, push);
    }

    /**
     * Adds push times the unit vector from the centre column at cx+.5, cz+.5 to the entity's
     * velocity. An offset of (3, 4) has length 5 and gets (0.6, 0.8) times push; an entity within
     * 0.001 of the centre is pushed along +x.
     */
    private static void pushOutward(Trial trial, LivingEntity entity, double push) {
        double x = entity.m_20185_() - (trial.cx + .5), z = entity.m_20189_() - (trial.cz + .5);
        double length = Math.sqrt(x * x + z * z);
        if (length < .001) { x = 1; z = 0; length = 1; }
        Vec3 motion = entity.m_20184_();
        entity.m_20256_(motion.m_82520_(x / length * push, 0, z / length * push));
        if (entity instanceof ServerPlayer player) player.f_19864_ = true;
    }

    private static void tickFlightDispel(Trial trial) {
        // Runs before tickAirbornePunish, so players are remembered before that clears their
        // flight. A percent of 0 never triggers while the boss is alive.
        if (!SSCommonConfig.FLIGHT_DISPEL_ENABLED.get() || trial.sorcerer.m_21223_()
                > trial.sorcerer.m_21233_() * SSCommonConfig.FLIGHT_DISPEL_HEALTH_PERCENT.get()) return;
        // With the percent at 0.5 and a maximum of 1000, players lose flight once the boss is at
        // 500 health or less. Each player who had either flag set is recorded so that
        // restoreTrialFlight can hand back f_35936_ at the end.
        for (UUID id : trial.battleAttempts.keySet()) {
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(id);
            if (player == null || player.m_7500_() || player.m_5833_() || !trial.inArena(player)) continue;
            if (!player.m_150110_().f_35936_ && !player.m_150110_().f_35935_) continue;
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
            trial.flightDispelActive.add(id);
        }
    }

    /**
     * Sets f_35936_ back on with f_35935_ off and syncs the change through m_6885_; players for
     * whom m_7500_ or m_5833_ holds are left unchanged.
     */
    private static void restoreFlight(ServerPlayer player) {
        if (player == null) return;
        if (player.m_7500_() || player.m_5833_()) return;
        player.m_150110_().f_35936_ = true;
        player.m_150110_().f_35935_ = false;
        player.m_6885_();
    }

    private static void restoreTrialFlight(Trial trial) {
        for (UUID id : trial.flightDispelActive) {
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(id);
            if (player != null) restoreFlight(player);
        }
        trial.flightDispelActive.clear();
    }

    /**
     * For every online tracked player who passes the m_6084_, m_7500_ and m_5833_ checks, both
     * flight flags are cleared every tick, inside or outside the arena. Inside the arena the
     * airborne run is counted, and it resets on the first tick that touches ground, water, a
     * climbable or a vehicle.
     */
    private static void tickAirbornePunish(Trial trial) {
        for (UUID id : trial.battleAttempts.keySet()) {
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(id);
            if (player == null || !player.m_6084_() || player.m_7500_() || player.m_5833_()) {
                trial.airborneTicks.remove(id); continue;
            }
            if (player.m_150110_().f_35936_ || player.m_150110_().f_35935_) {
                player.m_150110_().f_35936_ = false;
                player.m_150110_().f_35935_ = false;
                player.m_6885_();
            }
            if (!trial.inArena(player)) { trial.airborneTicks.remove(id); continue; }
            boolean airborne = !player.m_20096_() && !player.m_20069_() && !player.m_6147_() && !player.m_20159_();
            if (!airborne) { trial.airborneTicks.remove(id); continue; }
            // merge starts a run at 1 and adds 1 per tick, so the 60-tick limit is first broken on
            // the 61st airborne tick.
            int ticks = trial.airborneTicks.merge(id, 1, Integer::sum);
            double above = player.m_20186_() - trial.ground;
            if (above <= AIRBORNE_MAX_HEIGHT && ticks <= AIRBORNE_MAX_TICKS) continue;
            Vec3 velocity = player.m_20184_();
            player.m_20334_(velocity.f_82479_, Math.min(AIRBORNE_FALL_CAP, velocity.f_82480_ - AIRBORNE_PUSH),
                    velocity.f_82481_);
            player.f_19789_ = 0F; player.f_19864_ = true;
        }
    }

    /**
     * Turned on per trial type. Unlike tickAirbornePunish it has no height or tick allowance: any
     * participant or unrelated combatant in the bounds who is off the ground gets the downward
     * pull and has f_19789_ zeroed.
     */
    private static void tickGravityGrounding(Trial trial) {
        if (!(trial.elementalTrial ? SSCommonConfig.ELEMENTAL_GRAVITY_GROUNDED_ENABLED.get()
                : SSCommonConfig.SUPREME_SORCERER_GRAVITY_GROUNDED_ENABLED.get())) return;
        // Participants and the unrelated combatants they fight are pulled down the same way as an
        // airborne player in tickAirbornePunish, but from the first airborne tick.
        for (LivingEntity entity : trial.level.m_6443_(LivingEntity.class, trial.bounds(),
                candidate -> isChallengeParticipant(trial, candidate) || isUnrelatedCombatant(trial, candidate))) {
            if (entity.m_20096_() || entity.m_20069_() || entity.m_6147_() || entity.m_20159_()) continue;
            Vec3 velocity = entity.m_20184_();
            entity.m_20334_(velocity.f_82479_, Math.min(AIRBORNE_FALL_CAP, velocity.f_82480_ - AIRBORNE_PUSH),
                    velocity.f_82481_);
            entity.f_19789_ = 0F; entity.f_19864_ = true;
        }
    }

    /**
     * A player counts when eligible. A non-player needs the allow-summons setting for this trial
     * type, ownership by a tracked player and eligibility; since isEligibleCombatant checks the
     * supreme setting, an elemental trial needs both settings on.
     */
    private static boolean isChallengeParticipant(Trial trial, LivingEntity entity) {
        if (entity instanceof Player player) return isEligibleCombatant(trial, player);
        boolean allowed = trial.elementalTrial ? SSCommonConfig.ELEMENTAL_ALLOW_PLAYER_SUMMONS.get()
                : SSCommonConfig.SUPREME_SORCERER_ALLOW_PLAYER_SUMMONS.get();
        return allowed && isOwnedByTrackedPlayer(entity, trial) && isEligibleCombatant(trial, entity);
    }

    /**
     * True when the entity belongs, through isOwnedBy, to an online tracked player whose attempts
     * are 0.
     */
    private static boolean isOwnedByNonCombatPlayer(Trial trial, Entity entity) {
        for (Map.Entry<UUID, Integer> entry : trial.battleAttempts.entrySet()) {
            if (entry.getValue() > 0) continue;
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(entry.getKey());
            if (player != null && isOwnedBy(entity, player)) return true;
        }
        return false;
    }

    /**
     * Exempt when the full entity type id equals an entry of the entity whitelist, or when the
     * id's m_135827_ part equals an entry of the mod whitelist.
     */
    private static boolean isSealExempt(Entity entity) {
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (type == null) return false;
        for (Object value : SSCommonConfig.SUPREME_SORCERER_SEAL_ENTITY_WHITELIST.get())
            if (type.toString().equals(String.valueOf(value))) return true;
        for (Object value : SSCommonConfig.SUPREME_SORCERER_SEAL_MOD_WHITELIST.get())
            if (type.m_135827_().equals(String.valueOf(value))) return true;
        return false;
    }

    /**
     * A point 3 blocks beyond the radius, in the entity's horizontal direction from the centre, at
     * the configured seal height above ground. With radius 20 and the entity 5 blocks along +z,
     * the spot is 23 blocks along +z; an entity at the centre goes along +x.
     */
    private static Vec3 sealSpot(Trial trial, Entity entity) {
        double x = entity.m_20185_() - (trial.cx + .5);
        double z = entity.m_20189_() - (trial.cz + .5);
        double length = Math.sqrt(x * x + z * z);
        if (length < .001) { x = 1; z = 0; length = 1; }
        double distance = trial.radius + 3.0;
        return new Vec3(trial.cx + .5 + x / length * distance,
                trial.ground + SSCommonConfig.SUPREME_SORCERER_SEAL_HEIGHT.get(),
                trial.cz + .5 + z / length * distance);
    }

    /**
     * Teleports, stops motion, and records the UUID, players included, so that returnSealedSummons
     * lands the entity on safe ground when the trial ends. The seal is spawned with lifetime 0 and
     * landOnRelease true.
     */
    private static void sealAtSpot(Trial trial, LivingEntity entity) {
        Vec3 spot = sealSpot(trial, entity);
        entity.m_6021_(spot.f_82479_, spot.f_82480_, spot.f_82481_);
        entity.m_20256_(Vec3.f_82478_);
        trial.sealedSummons.add(entity.m_20148_());
        spawnPrismSeal(trial, trial.level, entity, 0, true);
    }

    private static void sealAbove(Trial trial, LivingEntity entity) { sealAtSpot(trial, entity); }
    private static void sealOutside(Trial trial, LivingEntity entity) { sealAtSpot(trial, entity); }

    /**
     * Tracks every player within 8 blocks of the bounds, plus the starter. Those inside, and the
     * starter, get the full attempt count while the rest get 0 but still count as tracked. The
     * m_7500_ and m_5833_ checks come first, so they exclude even the starter.
     */
    private static void initializeBattleAttempts(Trial trial) {
        int attempts = trial.elementalTrial ? SSCommonConfig.ELEMENTAL_PLAYER_ATTEMPTS.get()
                : SSCommonConfig.SUPREME_SORCERER_PLAYER_BATTLE_ATTEMPTS.get();
        for (ServerPlayer player : trial.level.m_6907_()) {
            if (player.m_7500_() || player.m_5833_() || !trial.bounds().m_82400_(8D)
                    .m_82390_(player.m_20182_()) && !player.m_20148_().equals(trial.player.m_20148_()))
                continue;
            boolean inside = trial.inArena(player) || player.m_20148_().equals(trial.player.m_20148_());
            trial.battleAttempts.put(player.m_20148_(), inside ? attempts : 0);
            if (inside) trial.insidePlayers.add(player.m_20148_());
        }
    }

    private static void updateBattleAttempts(Trial trial) { TrialBridge.updateAttempts(trial); }

    /**
     * Seals every online tracked player who has no attempts or stands outside the arena and is not
     * already sealed; this includes a starter standing outside.
     */
    private static void sealUnavailablePlayers(Trial trial) {
        for (UUID id : new HashSet<>(trial.battleAttempts.keySet())) {
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(id);
            if (player != null && (trial.battleAttempts.getOrDefault(id, 0) <= 0 || !trial.inArena(player))
                    && !PrismSealEntity.isSealed(player.m_20148_())) sealAtSpot(trial, player);
        }
    }

    /**
     * Makes the bar visible and adds every online tracked player with attempts left. It does
     * nothing before the entrance completes or once the trial is finishing.
     */
    private static void addTrackedPlayersToBossBar(Trial trial) {
        if (trial.bossBar == null || !trial.entranceComplete || trial.finishing) return;
        trial.bossBar.m_8321_(true);
        for (UUID id : trial.battleAttempts.keySet()) {
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(id);
            if (player != null && trial.battleAttempts.getOrDefault(id, 0) > 0) trial.bossBar.m_6543_(player);
        }
    }

    private static void updateBossBarTracking(Trial trial) {
        if (trial.bossBar == null || !trial.entranceComplete || trial.finishing) return;
        // Tracking range is the larger of 64 and the radius plus 48; radius 30 gives 78 blocks,
        // compared as 6084 against squared distance from the centre at the boss's height.
        double distance = Math.max(64D, trial.radius + 48D), distanceSquared = distance * distance;
        Vec3 center = new Vec3(trial.cx + .5, trial.sorcerer.m_20186_(), trial.cz + .5);
        for (UUID id : trial.battleAttempts.keySet()) {
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(id);
            if (player == null || trial.battleAttempts.getOrDefault(id, 0) <= 0) continue;
            boolean nearby = player.m_20238_(center) <= distanceSquared;
            boolean tracked = trial.bossBar.m_8324_().contains(player);
            if (nearby && !tracked) trial.bossBar.m_6543_(player);
            else if (!nearby && tracked) trial.bossBar.m_6539_(player);
        }
    }

    /**
     * Defaults immediateStop to false.
     */
    private static void sendMusicToTrackedPlayers(Trial trial, boolean start) {
        sendMusicToTrackedPlayers(trial, start, false);
    }

    private static void sendMusicToTrackedPlayers(Trial trial, boolean start, boolean immediateStop) {
        for (UUID id : trial.battleAttempts.keySet()) {
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(id);
            // A start goes only to tracked players with attempts left and carries the boss's
            // m_19879_ id; a stop sends -1 to every online tracked player, including those with 0
            // attempts.
            if (player == null || start && trial.battleAttempts.getOrDefault(id, 0) <= 0) continue;
            SSNetwork.sendTrialMusic(player, start ? trial.sorcerer.m_19879_() : -1, false, start, immediateStop);
        }
    }

    /**
     * Built from the config list on first use. Nothing in this class resets it, so later edits to
     * the list are not seen until the class is loaded again.
     */
    private static Set<String> cleanseCache;

    /**
     * Every 20 level ticks, removes listed effects from every living entity in the bounds. If any
     * effect was removed, each online tracked player gets a notice, at most once per 100 ticks
     * each; the -100 default lets the first notice through.
     */
    @SuppressWarnings("deprecation")
    private static void cleanseArenaEffects(Trial trial) {
        if (trial.level.m_46467_() % 20L != 0L) return;
        if (cleanseCache == null) {
            Set<String> set = new HashSet<>();
            for (Object o : SSCommonConfig.SUPREME_SORCERER_ARENA_EFFECT_CLEANSE_LIST.get()) set.add(String.valueOf(o));
            cleanseCache = set;
        }
        if (cleanseCache.isEmpty()) return;
        boolean cleansed = false;
        for (LivingEntity entity : trial.level.m_6443_(LivingEntity.class, trial.bounds(), LivingEntity::m_6084_)) {
            // Copies the effect collection first, because removing effects while iterating the
            // live collection would change it during the loop.
            for (MobEffectInstance effect : new ArrayList<>(entity.m_21220_())) {
                ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(effect.m_19544_());
                if (id == null || !cleanseCache.contains(id.toString())) continue;
                entity.m_21195_(effect.m_19544_()); cleansed = true;
            }
        }
        if (cleansed) {
            long time = trial.level.m_46467_();
            for (UUID id : trial.battleAttempts.keySet()) {
                ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(id);
                long last = trial.effectMessageCooldown.getOrDefault(id, -100L);
                if (player != null && time - last >= 100L) {
                    trial.effectMessageCooldown.put(id, time);
                    player.m_213846_(trialMessage("message.supreme_sorcerer.trial.effect_cleansed"));
                }
            }
        }
    }

    public static boolean isActive(SupremeSorcererEntity boss) {
        return boss != null && TRIALS.containsKey(boss.m_20148_());
    }

    /**
     * Players tracked with 0 attempts also count, so they cannot start another trial while this
     * one runs.
     */
    public static boolean isPlayerInTrial(ServerPlayer player) {
        return player != null && TRIALS.values().stream().anyMatch(trial -> trial.battleAttempts.containsKey(player.m_20148_()));
    }

    public static boolean isElementalTrial(SupremeSorcererEntity boss) {
        Trial trial = trial(boss); return trial != null && trial.elementalTrial;
    }

    /**
     * Multiplies the elemental multiplier by the coefficient raised to the number of extra
     * players: elemental 2.0, coefficient 1.5 and 3 players give 2.0 x 1.5^2 = 4.5. Without a
     * trial the result is 1.
     */
    public static double sideHealthMultiplier(SupremeSorcererEntity boss) {
        Trial trial = trial(boss);
        if (trial == null) return 1D;
        double value = trial.elementalTrial ? SSCommonConfig.ELEMENTAL_TRIAL_HEALTH_MULTIPLIER.get() : 1D;
        if (SSCommonConfig.MULTIPLAYER_SCALING_ENABLED.get())
            value *= Math.pow(SSCommonConfig.MULTIPLAYER_HEALTH_COEFFICIENT.get(),
                    Math.max(0, trial.scalingPlayerCount - 1));
        return value;
    }

    /**
     * Resolves the source to its boss through damageOwner, then scales the same way as health:
     * coefficient 1.2 with 2 players multiplies by 1.2. Sources that belong to no boss get 1.
     */
    public static double sideDamageMultiplier(@Nullable Entity source) {
        SupremeSorcererEntity boss = damageOwner(source);
        if (boss == null) return 1D;
        double value = isElementalTrial(boss) ? SSCommonConfig.ELEMENTAL_TRIAL_DAMAGE_MULTIPLIER.get() : 1D;
        Trial trial = trial(boss);
        if (trial != null && SSCommonConfig.MULTIPLAYER_SCALING_ENABLED.get())
            value *= Math.pow(SSCommonConfig.MULTIPLAYER_DAMAGE_COEFFICIENT.get(),
                    Math.max(0, trial.scalingPlayerCount - 1));
        return value;
    }

    /**
     * True only for positions whose snapshot has not yet been restored, so protection shrinks
     * while restoreArenaBatch runs.
     */
    public static boolean isProtectedGround(ServerLevel level, BlockPos pos) {
        return TRIALS.values().stream().anyMatch(trial -> trial.level == level && trial.blocks.containsKey(pos));
    }

    /**
     * Blocks spawns whose block centre is horizontally within a trial's bounds and whose y is at
     * or below the top; there is no lower bound, so spawns below the arena are blocked too.
     */
    public static boolean isNaturalSpawnBlocked(ServerLevel level, BlockPos pos) {
        for (Trial trial : TRIALS.values()) {
            if (trial.level != level || !(trial.elementalTrial
                    ? SSCommonConfig.ELEMENTAL_BLOCK_NATURAL_SPAWNS.get()
                    : SSCommonConfig.TRIAL_BLOCK_NATURAL_SPAWNS.get())) continue;
            Vec3 center = new Vec3(pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5);
            AABB bounds = trial.bounds();
            if (center.f_82479_ >= bounds.f_82288_ && center.f_82479_ <= bounds.f_82291_
                    && center.f_82481_ >= bounds.f_82290_ && center.f_82481_ <= bounds.f_82293_
                    && pos.m_123342_() <= bounds.f_82292_) return true;
        }
        return false;
    }

    public static boolean isInActiveTrialArena(ServerLevel level, BlockPos pos) {
        Vec3 center = new Vec3(pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5);
        return TRIALS.values().stream().anyMatch(trial -> trial.level == level
                && trial.bounds().m_82390_(center));
    }

    /**
     * Removes every item entity within 1.75 blocks of the broken block's box when
     * shouldClearBlockDrops applies.
     */
    public static void clearBlockBreakDrops(ServerLevel level, BlockPos pos) {
        if (!shouldClearBlockDrops(level, pos)) return;
        for (ItemEntity item : level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(1.75D))) item.m_146870_();
    }

    public static boolean shouldClearBlockDrops(ServerLevel level, BlockPos pos) {
        return TRIALS.values().stream().anyMatch(trial -> trial.level == level
                && platformBounds(trial).m_82390_(pos.m_252807_())
                && (trial.elementalTrial ? SSCommonConfig.ELEMENTAL_CLEAR_BLOCK_DROPS.get()
                : SSCommonConfig.TRIAL_CLEAR_BLOCK_DROPS.get()));
    }

    /**
     * A fixed box from BattleRules.arena(3, false) around the centre, from 4 below the ground to
     * 40 above it; it does not use the trial's configured radius.
     */
    private static AABB platformBounds(Trial t) {
        double h = BattleRules.arena(3, false).horizontal();
        return new AABB(t.cx + .5 - h, t.ground - 4, t.cz + .5 - h,
                t.cx + .5 + h, t.ground + MAX_VERTICAL + 28, t.cz + .5 + h);
    }

    @Nullable
    public static ServerPlayer getTrialPlayer(SupremeSorcererEntity boss) {
        Trial trial = trial(boss); return trial == null ? null : trial.player;
    }

    /**
     * Scales the per-type spell interval by the attack coefficient and rounds: 40 x 0.75 gives 30.
     * The result is at least 1.
     */
    public static int trialInterval(SupremeSorcererEntity boss) {
        double base = isElementalTrial(boss) ? SSCommonConfig.ELEMENTAL_SPELL_INTERVAL.get()
                : SSCommonConfig.SUPREME_SORCERER_SPELL_INTERVAL.get();
        return Math.max(1, (int) Math.round(base * SSCommonConfig.SUPREME_SORCERER_ATTACK_INTERVAL_COEFFICIENT.get()));
    }

    public static LivingEntity selectTarget(SupremeSorcererEntity boss) {
        return Combat.target(boss);
    }

    /**
     * Picks the nearest candidate by m_20280_ when damage aggro is off. Otherwise it keeps the
     * current valid target until nextThreatSwitchTick, then picks the candidate with the most
     * recorded damage, falling back to the nearest when none has positive threat, and schedules
     * the next switch one interval later.
     */
    private static LivingEntity chooseThreatTarget(Trial trial, List<? extends LivingEntity> candidates) {
        if (!(trial.elementalTrial ? SSCommonConfig.ELEMENTAL_DAMAGE_THREAT_AGGRO.get()
                : SSCommonConfig.SUPREME_SORCERER_DAMAGE_THREAT_AGGRO.get()))
            return candidates.stream().min(Comparator.comparingDouble(trial.sorcerer::m_20280_)).orElse(null);
        long tick = trial.level.m_7654_().m_129921_();
        LivingEntity current = trial.sorcerer.m_5448_();
        boolean currentEligible = current != null && current.m_6084_() && candidates.contains(current);
        if (currentEligible && tick < trial.nextThreatSwitchTick) return current;
        LivingEntity best = candidates.stream()
                .max(Comparator.comparingDouble(entity -> trial.threatDamage.getOrDefault(entity.m_20148_(), 0D)))
                .orElse(null);
        if (best == null || trial.threatDamage.getOrDefault(best.m_20148_(), 0D) <= 0D)
            best = candidates.stream().min(Comparator.comparingDouble(trial.sorcerer::m_20280_)).orElse(null);
        trial.nextThreatSwitchTick = tick + (trial.elementalTrial
                ? SSCommonConfig.ELEMENTAL_THREAT_SWITCH_INTERVAL.get()
                : SSCommonConfig.SUPREME_SORCERER_THREAT_SWITCH_INTERVAL_TICKS.get());
        return best;
    }

    /**
     * When summon-hit aggro is on and the attacker is a summon of a tracked player, the boss
     * retaliates at once and the hit adds no threat. Otherwise, with damage aggro on, damage adds
     * to the threat of tracked players with attempts left or of tracked players' summons.
     */
    public static void recordThreat(SupremeSorcererEntity boss, Entity attacker, float amount) {
        Trial trial = trial(boss);
        if (trial == null || attacker == null || amount <= 0F) return;
        if ((trial.elementalTrial ? SSCommonConfig.ELEMENTAL_SUMMON_HIT_AGGRO.get()
                : SSCommonConfig.SUPREME_SORCERER_SUMMON_HIT_AGGRO.get())
                && attacker instanceof LivingEntity living && isOwnedByTrackedPlayer(living, trial)) {
            trial.retaliationTarget = living.m_20148_();
            trial.retaliationUntil = trial.level.m_46467_() + (trial.elementalTrial
                    ? SSCommonConfig.ELEMENTAL_THREAT_SWITCH_INTERVAL.get()
                    : SSCommonConfig.SUPREME_SORCERER_THREAT_SWITCH_INTERVAL_TICKS.get());
            boss.m_6710_(living);
            return;
        }
        if (!(trial.elementalTrial ? SSCommonConfig.ELEMENTAL_DAMAGE_THREAT_AGGRO.get()
                : SSCommonConfig.SUPREME_SORCERER_DAMAGE_THREAT_AGGRO.get())) return;
        if (attacker instanceof Player player && trial.battleAttempts.getOrDefault(player.m_20148_(), 0) > 0
                && !player.m_7500_() && !player.m_5833_())
            trial.threatDamage.merge(player.m_20148_(), (double) amount, Double::sum);
        else if (attacker instanceof LivingEntity summon && isOwnedByTrackedPlayer(summon, trial))
            trial.threatDamage.merge(summon.m_20148_(), (double) amount, Double::sum);
    }

    /**
     * True when the boss targets something that is neither a player nor owned by a tracked player.
     */
    public static boolean hasAcceleratedAggro(SupremeSorcererEntity boss) {
        LivingEntity target = boss == null ? null : boss.m_5448_();
        Trial trial = trial(boss);
        return trial != null && target != null && !(target instanceof Player) && !isOwnedByTrackedPlayer(target, trial);
    }

    /**
     * Sets the empty counter to the supreme threshold for every trial type, so on the next tick
     * the counter passes that threshold and ends the trial, unless a participant, grace or a
     * player that hasCreativeSpectator accepts resets it first. An elemental trial with a higher
     * threshold still counts on from there.
     */
    public static void requestEmptyExit(SupremeSorcererEntity boss) {
        Trial trial = trial(boss);
        if (trial != null) trial.emptyTicks = SSCommonConfig.SUPREME_SORCERER_EMPTY_EXIT_TICKS.get();
    }

    /**
     * Scans the bounds for any living entity other than the boss that passes isEligibleCombatant.
     */
    public static boolean hasValidCombatants(SupremeSorcererEntity boss) {
        Trial trial = trial(boss);
        if (trial == null) return false;
        return trial.level.m_45976_(LivingEntity.class, trial.bounds()).stream()
                .anyMatch(entity -> entity != boss && isEligibleCombatant(trial, entity));
    }

    /**
     * True when any living player in the arena passes m_7500_ and fails m_5833_; while one is
     * present, the grace, outside and empty timeouts do not end the trial.
     */
    private static boolean hasCreativeSpectator(Trial trial) {
        return trial.level.m_6907_().stream().anyMatch(player -> player.m_6084_() && player.m_7500_()
                && !player.m_5833_() && trial.inArena(player));
    }

    /**
     * True when at least one online tracked player with attempts left is eligible and inside the
     * arena.
     */
    private static boolean hasAvailablePlayers(Trial trial) {
        return trial.battleAttempts.entrySet().stream().anyMatch(entry -> {
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(entry.getKey());
            return entry.getValue() > 0 && player != null && isEligibleCombatant(trial, player)
                    && trial.inArena(player);
        });
    }

    /**
     * Players may hurt the boss only while they have attempts, are not sealed, are inside the
     * arena and fail both m_7500_ and m_5833_. Summons of tracked players and all other attackers
     * follow the per-type allow settings.
     */
    public static boolean isTrialDamageAllowed(SupremeSorcererEntity boss, Entity attacker) {
        Trial trial = trial(boss);
        if (trial == null || attacker == null) return false;
        if (attacker instanceof Player player)
            return trial.battleAttempts.getOrDefault(player.m_20148_(), 0) > 0 && !player.m_7500_()
                    && !player.m_5833_() && !PrismSealEntity.isSealed(player.m_20148_()) && trial.inArena(player);
        if (isOwnedByTrackedPlayer(attacker, trial))
            return trial.elementalTrial ? SSCommonConfig.ELEMENTAL_ALLOW_PLAYER_SUMMONS.get()
                    : SSCommonConfig.SUPREME_SORCERER_ALLOW_PLAYER_SUMMONS.get();
        return trial.elementalTrial ? SSCommonConfig.ELEMENTAL_ALLOW_UNRELATED_ENTITIES.get()
                : SSCommonConfig.SUPREME_SORCERER_ALLOW_UNRELATED_ENTITIES.get();
    }

    /**
     * Only damage from the boss, its minions or crystals is changed. The trial is the first one
     * whose starter is the target, whose starter owns the target, or whose bounds contain the
     * target. Tracked players are never denied; a denied combatant takes at least 100 times its
     * max health.
     */
    public static float clampDamage(LivingEntity target, @Nullable Entity source, float amount) {
        if (!(source instanceof SupremeSorcererEntity) && !(source instanceof AbstractSupremeMinion)
                && !(source instanceof SupremeCrystalEntity)) return amount;
        Trial trial = TRIALS.values().stream().filter(candidate -> candidate.player == target
                || isOwnedBy(target, candidate.player)
                || candidate.level == target.m_9236_() && candidate.bounds().m_82390_(target.m_20182_()))
                .findFirst().orElse(null);
        boolean playerTarget = trial != null && target instanceof ServerPlayer player
                && trial.battleAttempts.containsKey(player.m_20148_());
        boolean summonTarget = trial != null && !playerTarget && isOwnedByTrackedPlayer(target, trial);
        // Combatants that are neither allowed to fight nor to be teleported out take lethal damage
        boolean deniedCombatant = trial != null && (summonTarget
                ? !(trial.elementalTrial ? SSCommonConfig.ELEMENTAL_ALLOW_PLAYER_SUMMONS.get()
                : SSCommonConfig.SUPREME_SORCERER_ALLOW_PLAYER_SUMMONS.get())
                && !(trial.elementalTrial ? SSCommonConfig.ELEMENTAL_TELEPORT_PLAYER_SUMMONS.get()
                : SSCommonConfig.SUPREME_SORCERER_TELEPORT_PLAYER_SUMMONS.get())
                : !playerTarget
                && !(trial.elementalTrial ? SSCommonConfig.ELEMENTAL_ALLOW_UNRELATED_ENTITIES.get()
                : SSCommonConfig.SUPREME_SORCERER_ALLOW_UNRELATED_ENTITIES.get())
                && !(trial.elementalTrial ? SSCommonConfig.ELEMENTAL_TELEPORT_UNRELATED_ENTITIES.get()
                : SSCommonConfig.SUPREME_SORCERER_TELEPORT_UNRELATED_ENTITIES.get()));
        if (deniedCombatant) return Math.max(amount, target.m_21233_() * 100F);
        boolean protectedTarget = playerTarget && !SSCommonConfig.SUPREME_SORCERER_CAN_KILL_PLAYERS.get()
                || summonTarget && !SSCommonConfig.SUPREME_SORCERER_CAN_KILL_SUMMONS.get();
        // With health 10 and 15 damage the hit becomes 8, leaving 2, and the target is flagged; at
        // health 1.5 the hit becomes 0 and the flag is still set, since health is already at or
        // below 2.
        if (protectedTarget) {
            // Protected targets stay at 2 health and are flagged for elimination instead of dying
            float clamped = Math.min(amount, Math.max(0F, target.m_21223_() - 2F));
            if (target.m_21223_() <= 2.0001F || clamped >= target.m_21223_() - 2F - 0.0001F)
                target.getPersistentData().m_128379_(playerTarget ? "SupremeTrialEliminationPending"
                        : "SupremeTrialSummonEliminationPending", true);
            return clamped;
        }
        return amount;
    }

    public static boolean isTrialOpponent(SupremeSorcererEntity boss, Entity target) {
        return Combat.canHit(boss, target);
    }

    /**
     * True for any tracked player of any trial, including players who have no attempts left.
     */
    public static boolean isTrialPlayer(LivingEntity target) {
        if (target instanceof ServerPlayer player)
            return TRIALS.values().stream().anyMatch(trial -> trial.battleAttempts.containsKey(player.m_20148_()));
        return false;
    }

    /**
     * Bosses and all players are always protected; summons of tracked players are protected only
     * while the config forbids killing summons.
     */
    public static boolean isProtectedFromForceKill(LivingEntity target) {
        if (target instanceof SupremeSorcererEntity) return true;
        if (target instanceof Player) return true;
        return !SSCommonConfig.SUPREME_SORCERER_CAN_KILL_SUMMONS.get()
                && TRIALS.values().stream().anyMatch(trial -> isOwnedByTrackedPlayer(target, trial));
    }

    /**
     * Matches only the starter, by object identity, and ends the trial as a failure at once,
     * without the exit animation; finish still waits for ArenaPlatform.finishReady.
     */
    public static void cancelTrialForPlayer(ServerPlayer player) {
        Trial trial = player == null ? null
                : TRIALS.values().stream().filter(candidate -> candidate.player == player).findFirst().orElse(null);
        if (trial != null) finish(player.f_8924_, trial, false);
    }

    /**
     * Matches by the stored UUID, since the starter's player object may no longer be valid after
     * logout, and aborts only when the config ends trials on logout.
     */
    public static void onPlayerLoggedOut(UUID playerId, MinecraftServer server) {
        if (playerId == null) return;
        Trial trial = TRIALS.values().stream().filter(candidate -> candidate.playerUuid.equals(playerId))
                .findFirst().orElse(null);
        if (trial != null && SSCommonConfig.SUPREME_SORCERER_END_TRIAL_ON_PLAYER_LOGOUT.get()) abort(trial.sorcerer);
    }

    /**
     * Rebinds the trial to the new player object, because identity checks such as candidate.player
     * == target compare objects, and re-adds the player to the bar.
     */
    public static void onPlayerLoggedIn(ServerPlayer player) {
        if (player == null) return;
        Trial trial = TRIALS.values().stream().filter(candidate -> candidate.playerUuid.equals(player.m_20148_()))
                .findFirst().orElse(null);
        if (trial == null || SSCommonConfig.SUPREME_SORCERER_END_TRIAL_ON_PLAYER_LOGOUT.get()) return;
        trial.player = player;
        if (trial.bossBar != null) trial.bossBar.m_6543_(player);
    }

    public static void cancelTrialForSorcerer(SupremeSorcererEntity boss) {
        Trial trial = trial(boss);
        if (trial != null && boss.m_9236_().m_7654_() != null) finish(boss.m_9236_().m_7654_(), trial, false);
    }

    /**
     * Only players who still had attempts open a grace window; it also resets both exit counters
     * so a timeout running at that moment does not end the trial inside the window.
     */
    private static void grantDefeatReturnGrace(Trial trial, UUID defeatedPlayer) {
        if (trial.battleAttempts.getOrDefault(defeatedPlayer, 0) <= 0) return;
        trial.returnGraceUntil = trial.level.m_46467_() + SSCommonConfig.DEFEAT_RETURN_GRACE_TICKS.get();
        trial.emptyTicks = 0;
        trial.outsideTicks = 0;
    }

    public static int remainingAttempts(SupremeSorcererEntity boss, UUID player) {
        Trial trial = trial(boss);
        return trial == null ? 0 : trial.battleAttempts.getOrDefault(player, 0);
    }

    /**
     * Costs one attempt only for players still in insidePlayers, the same set eliminatePlayer
     * removes from, so one defeat cannot be counted by both paths.
     */
    public static void onPlayerRespawn(ServerPlayer player) {
        for (Trial trial : TRIALS.values()) {
            if (!trial.insidePlayers.remove(player.m_20148_())) continue;
            trial.battleAttempts.computeIfPresent(player.m_20148_(), (id, count) -> Math.max(0, count - 1));
            grantDefeatReturnGrace(trial, player.m_20148_());
        }
    }

    public static void eliminatePlayer(ServerPlayer player) {
        eliminatePlayer(player, false);
    }

    /**
     * Costs one attempt, sets health to 2, marks the player eliminated and seals their summons.
     * With no attempts left the player is sealed beside the arena; otherwise they go to their
     * respawn position in its level, or to the shared spawn, one block up, and a 200-tick seal
     * shows the remaining count. Already sealed or untracked players are ignored.
     */
    private static void eliminatePlayer(ServerPlayer player, boolean forcedRespawn) {
        Trial trial = player == null ? null : TRIALS.values().stream()
                .filter(candidate -> candidate.battleAttempts.containsKey(player.m_20148_())).findFirst().orElse(null);
        if (trial == null || PrismSealEntity.isSealed(player.m_20148_())) return;
        trial.insidePlayers.remove(player.m_20148_());
        trial.battleAttempts.computeIfPresent(player.m_20148_(), (id, count) -> Math.max(0, count - 1));
        int remaining = trial.battleAttempts.getOrDefault(player.m_20148_(), 0);
        grantDefeatReturnGrace(trial, player.m_20148_());
        player.m_21153_(2F);
        player.m_21195_(MobEffects.f_19615_);
        ELIMINATED_PLAYERS.add(player.m_20148_());
        for (LivingEntity summon : trial.level.m_6443_(LivingEntity.class, trial.bounds().m_82400_(2D),
                entity -> entity.m_6084_() && entity != trial.sorcerer && isOwnedBy(entity, player)))
            sealAtSpot(trial, summon);
        // With 3 attempts the first elimination leaves 2 and sends the player away; the third
        // leaves 0 and seals them beside the arena instead.
        if (remaining <= 0 && !forcedRespawn) { sealAtSpot(trial, player); return; }
        BlockPos respawn = player.m_8961_();
        ServerLevel destination = player.m_284548_();
        if (respawn != null && player.m_8963_() != null) {
            ServerLevel respawnLevel = player.f_8924_.m_129880_(player.m_8963_());
            if (respawnLevel != null) destination = respawnLevel;
        }
        BlockPos pos = respawn != null ? respawn : destination.m_220360_();
        if (destination != player.m_284548_())
            player.m_8999_(destination, pos.m_123341_() + .5, pos.m_123342_() + 1.0, pos.m_123343_() + .5,
                    player.m_146908_(), player.m_146909_());
        else player.m_6021_(pos.m_123341_() + .5, pos.m_123342_() + 1.0, pos.m_123343_() + .5);
        spawnPrismSeal(trial, player.m_284548_(), player, 200, false, remaining);
    }

    /**
     * Leaves the summon at 2 health and seals it beside the arena of the first trial whose tracked
     * player owns it.
     */
    public static void eliminateSummon(LivingEntity summon) {
        Trial trial = TRIALS.values().stream().filter(candidate -> isOwnedByTrackedPlayer(summon, candidate))
                .findFirst().orElse(null);
        if (trial == null || !summon.m_6084_() || PrismSealEntity.isSealed(summon.m_20148_())) return;
        summon.m_21153_(2F);
        sealAtSpot(trial, summon);
    }

    /**
     * Defaults landOnRelease to false and attempts to 0.
     */
    private static void spawnPrismSeal(Trial trial, ServerLevel level, Entity target, int lifetime) {
        spawnPrismSeal(trial, level, target, lifetime, false, 0);
    }

    /**
     * Defaults attempts to 0.
     */
    private static void spawnPrismSeal(Trial trial, ServerLevel level, Entity target, int lifetime,
            boolean landOnRelease) {
        spawnPrismSeal(trial, level, target, lifetime, landOnRelease, 0);
    }

    private static void spawnPrismSeal(Trial trial, ServerLevel level, Entity target, int lifetime,
            boolean landOnRelease, int attempts) {
        // Every seal's UUID is recorded so that clearPrismSeals can find and discard it when the
        // trial ends.
        PrismSealEntity seal = new PrismSealEntity(level, target, lifetime, landOnRelease);
        seal.setSealInfo(attempts, trial.elementalTrial);
        level.m_7967_(seal);
        trial.prismSeals.add(seal.m_20148_());
    }

    /**
     * Searches every level, because eliminatePlayer spawns seals at a respawn point that may be in
     * another level.
     */
    private static void clearPrismSeals(Trial trial) {
        for (ServerLevel level : trial.level.m_7654_().m_129785_())
            for (UUID id : trial.prismSeals)
                if (level.m_8791_(id) instanceof PrismSealEntity seal) seal.m_146870_();
        trial.prismSeals.clear();
    }

    /**
     * Lands each sealed entity that is still living in the trial level on the nearest safe ground
     * below it, players included; the set is then cleared.
     */
    private static void returnSealedSummons(Trial trial) {
        for (UUID id : trial.sealedSummons) {
            if (trial.level.m_8791_(id) instanceof LivingEntity living && living.m_6084_()) {
                BlockPos landing = nearestSafeGround(trial.level, living);
                living.m_6021_(landing.m_123341_() + .5, landing.m_123342_(), landing.m_123343_() + .5);
            }
        }
        trial.sealedSummons.clear();
    }

    public static void say(ServerPlayer player, String key) {
        player.m_213846_(trialMessage(key));
    }

    /**
     * Builds "<boss name> message", with the angle brackets in dark red and both the name and the
     * translated key in gold.
     */
    private static Component trialMessage(String key) {
        return Component.m_237119_().m_7220_(Component.m_237113_("<").m_130940_(ChatFormatting.DARK_RED))
                .m_7220_(Component.m_237115_("entity.supreme_sorcerer.supreme_sorcerer").m_130940_(ChatFormatting.GOLD))
                .m_7220_(Component.m_237113_("> ").m_130940_(ChatFormatting.DARK_RED))
                .m_7220_(Component.m_237115_(key).m_130940_(ChatFormatting.GOLD));
    }

    private static Trial trial(SupremeSorcererEntity boss) {
        return boss == null ? null : TRIALS.get(boss.m_20148_());
    }

    /**
     * Compares the stack item's registry id string with the configured value, such as
     * "minecraft:nether_star"; an item with no id never matches.
     */
    private static boolean matches(ItemStack stack, String configured) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && id.toString().equals(configured);
    }

    /**
     * Depth 2 allows up to three ownership links: a projectile whose shooter is a pet owned by the
     * player matches, with a link checked at depths 2, 1 and 0.
     */
    private static boolean isOwnedBy(Entity entity, LivingEntity owner) {
        return isOwnedBy(entity, owner, 2, new HashSet<>());
    }

    /**
     * Any online tracked player counts, including players with 0 attempts.
     */
    private static boolean isOwnedByTrackedPlayer(Entity entity, Trial trial) {
        for (UUID id : trial.battleAttempts.keySet()) {
            ServerPlayer player = trial.level.m_7654_().m_6846_().m_11259_(id);
            if (player != null && isOwnedBy(entity, player)) return true;
        }
        return false;
    }

    // Follows projectile shooters and tamed owners up to the given depth
    private static boolean isOwnedBy(Entity entity, LivingEntity owner, int depth, Set<UUID> visited) {
        // The visited set stops ownership cycles; an entity seen again returns false instead of
        // recursing.
        if (entity == null || owner == null || depth < 0 || !visited.add(entity.m_20148_())) return false;
        LivingEntity direct = null;
        if (entity instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity shooter)
            direct = shooter;
        else if (entity instanceof OwnableEntity ownable) direct = ownable.m_269323_();
        return direct == owner || direct != null && isOwnedBy(direct, owner, depth - 1, visited);
    }

    /**
     * Crystals, sealed or dead entities, the boss and minions are excluded. Players need attempts
     * and no elimination, and must fail m_7500_ and m_5833_. A summon needs the supreme allow
     * setting and an eligible player in the level who owns it; anything else depends on the
     * supreme unrelated-entities setting, whatever the trial type.
     */
    private static boolean isEligibleCombatant(Trial trial, LivingEntity entity) {
        if (entity instanceof SupremeCrystalEntity) return false;
        if (!entity.m_6084_() || PrismSealEntity.isSealed(entity.m_20148_()) || entity == trial.sorcerer
                || entity instanceof AbstractSupremeMinion) return false;
        if (entity instanceof Player player)
            return trial.battleAttempts.getOrDefault(player.m_20148_(), 0) > 0 && !player.m_7500_()
                    && !player.m_5833_() && !ELIMINATED_PLAYERS.contains(player.m_20148_());
        if (isOwnedByTrackedPlayer(entity, trial))
            return SSCommonConfig.SUPREME_SORCERER_ALLOW_PLAYER_SUMMONS.get() && trial.level.m_6907_().stream()
                    .anyMatch(candidate -> isEligibleCombatant(trial, candidate) && isOwnedBy(entity, candidate));
        return SSCommonConfig.SUPREME_SORCERER_ALLOW_UNRELATED_ENTITIES.get();
    }

    /**
     * Eligible non-player entities, other than the boss, that no tracked player owns.
     */
    private static boolean isUnrelatedCombatant(Trial trial, LivingEntity entity) {
        return entity != trial.sorcerer && isEligibleCombatant(trial, entity) && !(entity instanceof Player)
                && !isOwnedByTrackedPlayer(entity, trial);
    }

    /**
     * Mutable per-trial state shared by every method in the manager. Only tick, the event hooks
     * and the public entry points change it, always on the server thread that calls them.
     */
    private static final class Trial {
        /**
         * Not final, because onPlayerLoggedIn swaps in the new player object; playerUuid stays
         * fixed for lookups.
         */
        ServerPlayer player;
        final UUID playerUuid;
        final SupremeSorcererEntity sorcerer;
        final ServerLevel level;
        final int cx, cz, ground, radius;
        final boolean clearBlocks, replaceGround, barrier;
        final int barrierColor;
        int expandedRadius = -1;
        /**
         * Insertion order gives the order of equal-distance positions after the stable sort in
         * buildRestoreOrder.
         */
        final Map<BlockPos, BlockSnapshot> blocks = new LinkedHashMap<>();
        List<BlockPos> restoreOrder;
        int restoreCursor;
        final Set<UUID> prismSeals = new HashSet<>();
        final Set<UUID> sealedSummons = new HashSet<>();
        /**
         * Every tracked player maps to their remaining attempts; 0 marks onlookers and players out
         * of attempts, who still get music stops, evictions and advancements.
         */
        final Map<UUID, Integer> battleAttempts = new HashMap<>();
        /**
         * Players given attempts at the start; an entry is used up by the first respawn or
         * elimination.
         */
        final Set<UUID> insidePlayers = new HashSet<>();
        /**
         * Players listed here are exempt from clamping until they are inside the bounds.
         */
        final Set<UUID> enteringPlayers = new HashSet<>();
        final Map<UUID, Long> effectMessageCooldown = new HashMap<>();
        boolean cinematic, cinematicRequested, titleSent, entranceComplete;
        int preparationTicks;
        final Set<BlockPos> modified = new HashSet<>();
        final Map<UUID, Double> threatDamage = new HashMap<>();
        boolean elementalTrial; int scalingPlayerCount = 1;
        final Map<UUID, Integer> airborneTicks = new HashMap<>();
        final Set<UUID> flightDispelActive = new HashSet<>();
        /**
         * returnGraceUntil is a level time and 0 means no grace; nextThreatSwitchTick is a server
         * tick count.
         */
        long returnGraceUntil, nextThreatSwitchTick;
        UUID retaliationTarget; long retaliationUntil;
        SupremeBossInfoServer bossBar;
        /**
         * finishAt is a server tick count; finishing and victory are set together by beginFinish.
         */
        int outsideTicks, emptyTicks, finishAt; boolean finishing, victory;

        /**
         * The centre is the boss's block column at construction time; each arena option is read
         * from the config group for the trial type.
         */
        Trial(ServerPlayer player, SupremeSorcererEntity sorcerer, ServerLevel level, boolean elementalTrial) {
            this.player = player; playerUuid = player.m_20148_(); this.sorcerer = sorcerer;
            this.level = level; this.elementalTrial = elementalTrial;
            cx = sorcerer.m_20183_().m_123341_(); cz = sorcerer.m_20183_().m_123343_();
            ground = sorcerer.getPersistentData().m_128441_("AltarGround")
                    ? sorcerer.getPersistentData().m_128451_("AltarGround") : sorcerer.m_20183_().m_123342_() - 1;
            clearBlocks = elementalTrial ? SSCommonConfig.ELEMENTAL_CLEAR_ARENA.get()
                    : SSCommonConfig.SUPREME_SORCERER_CLEAR_ARENA.get();
            replaceGround = elementalTrial ? SSCommonConfig.ELEMENTAL_REPLACE_GROUND.get()
                    : SSCommonConfig.SUPREME_SORCERER_REPLACE_GROUND.get();
            barrier = elementalTrial ? SSCommonConfig.ELEMENTAL_BARRIER_ENABLED.get()
                    : SSCommonConfig.SUPREME_SORCERER_BARRIER_ENABLED.get();
            // Packs the three colour settings as 0xRRGGBB: red 255, green 64 and blue 0 give
            // 0xFF4000.
            barrierColor = (elementalTrial ? SSCommonConfig.ELEMENTAL_BARRIER_RED.get()
                    : SSCommonConfig.SUPREME_SORCERER_BARRIER_RED.get()) << 16
                    | (elementalTrial ? SSCommonConfig.ELEMENTAL_BARRIER_GREEN.get()
                    : SSCommonConfig.SUPREME_SORCERER_BARRIER_GREEN.get()) << 8
                    | (elementalTrial ? SSCommonConfig.ELEMENTAL_BARRIER_BLUE.get()
                    : SSCommonConfig.SUPREME_SORCERER_BARRIER_BLUE.get());
            radius = elementalTrial ? SSCommonConfig.ELEMENTAL_ARENA_RADIUS.get()
                    : SSCommonConfig.SUPREME_SORCERER_ARENA_RADIUS.get();
        }

        /**
         * Both the arena test and the bounds come from Combat using the boss, so they follow
         * whatever arena the boss holds.
         */
        boolean inArena(Entity entity) { return Combat.inside(sorcerer, entity); }
        AABB bounds() { return Combat.bounds(sorcerer); }
    }

    private record BlockSnapshot(BlockState state, @Nullable CompoundTag blockEntity) {}

    /**
     * True only after the entrance, before finishing, and once ArenaPlatform reports the arena
     * ready.
     */
    public static boolean isCombatReady(SupremeSorcererEntity boss) {
        Trial trial = trial(boss); return trial != null && trial.entranceComplete
                && !trial.finishing && ArenaPlatform.ready(boss);
    }

    /**
     * Maps boss-made entities to their boss: shadows, volleys and minions through their own
     * accessors, and crystals only when their owner is a boss.
     */
    public static SupremeSorcererEntity damageOwner(@Nullable Entity source) {
        if (source instanceof SupremeSorcererEntity boss) return boss;
        if (source instanceof SupremeShadowEntity shadow) return shadow.owner();
        if (source instanceof BeamVolleyEntity volley) return volley.owner();
        if (source instanceof AbstractSupremeMinion minion) return minion.getSupremeOwner();
        if (source instanceof SupremeCrystalEntity crystal
                && crystal.getOwner() instanceof SupremeSorcererEntity boss) return boss;
        return null;
    }

    /**
     * Requires a boss-owned source, a combat-ready trial and a target that Combat.canHit accepts.
     */
    public static boolean canDamage(@Nullable Entity source, Entity target) {
        SupremeSorcererEntity boss = damageOwner(source);
        if (boss == null) return false;
        return isCombatReady(boss) && isTrialOpponent(boss, target);
    }

    /**
     * Collects first and discards afterwards, so the level's entity iteration is not changed
     * during the loop. Light orbs already collapsing stay so that the collapse started by
     * beginFinish can run; shadows are not removed by the owner clause.
     */
    private static void clearAttacks(Trial t) {
        List<Entity> cleanup = new ArrayList<>();
        for (Entity e : t.level.m_8583_()) if (e != t.sorcerer
                && (!(e instanceof SupremeShadowEntity) && damageOwner(e) == t.sorcerer
                || e instanceof Projectile p && damageOwner(p.m_19749_()) == t.sorcerer
                || e instanceof LightOrbEntity o && o.hasOwner(t.sorcerer) && !o.isCollapsing()
                || e instanceof WhisperingVortexEntity v && v.hasOwner(t.sorcerer.m_20148_()))) cleanup.add(e);
        for (Entity e : cleanup) e.m_146870_();
    }

    /**
     * Immediate teardown, without the exit animation, the finishReady wait, messages or rewards.
     * The boss is ended but not discarded; shutdown discards it afterwards.
     */
    public static void abort(SupremeSorcererEntity boss) {
        Trial t = TRIALS.remove(boss.m_20148_()); if (t == null) return;
        clearArenaNightVision(t); clearAttacks(t); restoreArena(t); restoreTrialFlight(t); clearPrismSeals(t);
        returnSealedSummons(t); ELIMINATED_PLAYERS.removeAll(t.battleAttempts.keySet());
        if (t.bossBar != null) t.bossBar.m_7706_();
        sendMusicToTrackedPlayers(t, false); boss.endTrial();
    }

    public static void shutdown() {
        for (Trial t : new HashSet<>(TRIALS.values())) { abort(t.sorcerer); t.sorcerer.discardAfterTrial(); }
    }

    public static boolean canAttackTrialOpponent(SupremeSorcererEntity s, Entity e) {
        return isTrialOpponent(s, e);
    }

    /**
     * Scans down from the entity's block y, capped 2 below the level's limit, for the first spot
     * whose block below has a sturdy top face and whose feet and head blocks both fail m_280555_.
     * An entity at y 80.7 is first tested with ground at 79 and feet at 80; with no match the
     * result is the block above the shared spawn.
     */
    public static BlockPos nearestSafeGround(ServerLevel level, Entity entity) {
        int x = Mth.m_14107_(entity.m_20185_());
        int z = Mth.m_14107_(entity.m_20189_());
        int top = Math.min(level.m_151558_() - 2, Mth.m_14107_(entity.m_20186_()));
        for (int y = top; y > level.m_141937_(); --y) {
            BlockPos ground = new BlockPos(x, y - 1, z);
            BlockPos feet = ground.m_7494_();
            if (level.m_8055_(ground).m_60783_(level, ground, Direction.UP)
                    && !level.m_8055_(feet).m_280555_() && !level.m_8055_(feet.m_7494_()).m_280555_())
                return feet;
        }
        return level.m_220360_().m_7494_();
    }
}
