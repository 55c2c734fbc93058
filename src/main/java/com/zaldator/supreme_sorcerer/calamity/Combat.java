/*
 * Runs a server-side boss encounter for SupremeSorcererEntity mobs, keeping each boss's progress
 * in a State held in a weak map. tick is the entry point: on the first active tick it builds State
 * through reset, then each tick it picks a target and advances a mode machine. The modes cover a
 * normal skill rotation, health-gated hell cycles with a sanctuary, fusion and crossfire phases,
 * and a final ending. On every twentieth value of f_19797_ it refreshes chunk tickets, and on
 * every fourth it sends a BattleNetwork snapshot. Static queries such as bounds, inside,
 * protectedBoss, blocksDamage and filterHealth read the same State to rule on damage and position.
 * stop removes the State, discards walls, releases tickets and clears bolts.
 */
package com.zaldator.supreme_sorcerer.calamity;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class Combat {
    public static final int STAGGER_TICKS = 30;
    /**
     * Entries drop out once a mob is no longer strongly referenced. Having an entry is what marks
     * an encounter as set up, so most queries return defaults when the mob is absent.
     */
    private static final Map<Mob, State> STATES = new WeakHashMap<>();
    /**
     * Tickets of this type are keyed by the boss UUID and are always added and removed at level 2,
     * in keepLoaded and stop.
     */
    private static final TicketType<UUID> TICKET = TicketType.m_9465_("calamity_encounter", UUID::compareTo, 100);
    /**
     * Reflected SupremeSorcererEntity fields, filled lazily by field() and reused on later set()
     * calls.
     */
    private static final Map<String, Field> FIELDS = new HashMap<>();
    /**
     * Crossfire starts at age -20; fusion returns early while age is negative, so the first volley
     * waits these ticks.
     */
    private static final int CROSSFIRE_WINDUP = 20;

    /**
     * Mutable per-boss encounter data, owned by the STATES entry and thrown away by stop.
     */
    static final class State {
        final List<ArenaWall> walls = new ArrayList<>();
        final Set<UUID> dashHits = new HashSet<>();
        final Set<ChunkPos> tickets = new HashSet<>();
        /**
         * Stays in place until tick sees a first target and calls beginHell; before that,
         * initialized is false and tick returns without reading mode.
         */
        int mode = 9;
        /**
         * Ticks spent in the current mode; tick increments it only when the mode did not change
         * during that tick.
         */
        int age;
        int index;
        /**
         * Ticks into the current normal skill; next() sets it to -1 so the increment at the end of
         * normal() brings it to 0.
         */
        int skillAge;
        /**
         * Index of the next entry in BattleRules.GATES; it only grows, one gate per tick at most.
         */
        int nextGate;
        int hell;
        /**
         * skillAge captured when a hell or crossfire begins, later passed to BattleRules.resumeAge
         * by resume().
         */
        int savedSkillAge;
        int tier;
        int hellRound;
        /**
         * Game times of the last opponents() and target() computations, giving one lookup per
         * tick; MIN_VALUE forces the first call to compute.
         */
        long opponentsAt = Long.MIN_VALUE;
        long targetAt = Long.MIN_VALUE;
        List<LivingEntity> opponents = List.of();
        LivingEntity selectedTarget;
        /**
         * Cached arena box; set to null whenever center, extents or radius change, so bounds()
         * rebuilds it.
         */
        AABB bounds;
        Vec3 sanctuary = Vec3.f_82478_;
        boolean second;
        boolean finalStorm;
        boolean enraged;
        boolean initialized;
        boolean endingReady;
        Vec3 center;
        Vec3 altar;
        /**
         * Unit horizontal vector that hover() picks on the boss's side of the target; many attacks
         * offset along it.
         */
        Vec3 side = new Vec3(1, 0, 0);
        Vec3 dash = Vec3.f_82478_;
        /**
         * Target position from the previous hover call; null makes the next hover skip
         * follow-through movement.
         */
        Vec3 lastTarget;
        UUID hoverTarget;
        BattleRules.Extents extents = BattleRules.arena(0, false);
        /**
         * Zero or less means no shrink has happened yet, so currentRadius uses the entity's full
         * arenaRadius.
         */
        double shrinkRadius;
        /**
         * Radius the current walls were built with; resize compares it to skip needless rebuilds.
         */
        double builtRadius;

        /**
         * Health fraction at which the next crossfire starts; it drops by the configured step
         * after each crossfire.
         */
        double crossfireNextAt = 0.0;
    }

    private Combat() {
    }

    /**
     * Unchecked cast: calling any boss-based method with another Mob type throws
     * ClassCastException.
     */
    private static SupremeSorcererEntity boss(Mob m) {
        return (SupremeSorcererEntity) m;
    }

    /**
     * Creates the State on demand; query methods use STATES.get instead so that merely asking
     * never starts an encounter.
     */
    private static State state(Mob m) {
        return STATES.computeIfAbsent(m, k -> new State());
    }

    /**
     * Resolves a declared field once, makes it accessible and caches it. A missing name throws
     * IllegalStateException carrying that name, and nothing is cached for it, so the next call
     * tries again.
     */
    private static Field field(String name) {
        return FIELDS.computeIfAbsent(name, n -> {
            try {
                Field f = SupremeSorcererEntity.class.getDeclaredField(n);
                f.setAccessible(true);
                return f;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(n, e);
            }
        });
    }

    private static void set(Mob m, String name, Object value) {
        try {
            field(name).set(m, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Scales the configured boss health by the trial's side multiplier while a trial is active,
     * e.g. 1000 × 1.5 = 1500, and caps it at Float.MAX_VALUE so the cast never yields infinity.
     */
    public static float configuredHealth(Mob m) {
        double value = CalamityMod.BOSS_HEALTH.get();
        if (SupremeTrialManager.isActive(boss(m))) {
            value *= SupremeTrialManager.sideHealthMultiplier(boss(m));
        }
        return (float) Math.min(Float.MAX_VALUE, value);
    }

    public static void sky(ServerBossEvent bar, float health) {
        bar.m_7003_(true);
        bar.m_7006_(false);
    }

    public static void reset(Mob m) {
        // stop runs first so walls and tickets of any earlier State are released before state(m)
        // below creates a fresh one.
        stop(m);
        // These entity timers are zeroed through reflection because they are fields of
        // SupremeSorcererEntity that this class cannot reach directly.
        for (String n : List.of("openingTicks", "phaseTransitionTicks", "postBarrageDelayTicks", "independentInvulnerabilityTicks"))
            set(m, n, 0);
        set(m, "pendingBarrageStand", -1);
        set(m, "pendingSurroundCrystals", false);
        State s = state(m);
        s.shrinkRadius = 0.0;
        s.builtRadius = 0.0;
        s.altar = m.m_20182_();
        s.center = m.m_20182_();
        s.tier = CalamityMod.DIFFICULTY.get();
        // The opening read starts at full HP, so only later thresholds fire events.
        s.crossfireNextAt = Math.max(0.0, 1.0 - SSCommonConfig.SUPREME_SORCERER_CROSSFIRE_HEALTH_STEP.get());
        m.getPersistentData().m_128473_("CalamityPhase");
        // Builds the initial mode-0 walls around the centre just stored.
        resize(m, s, 0);
    }

    public static void stop(Mob m) {
        // Removing the entry first means every later query in this call and elsewhere treats the
        // boss as having no encounter.
        State s = STATES.remove(m);
        if (s != null) {
            s.walls.forEach(Entity::m_146870_);
            if (m.m_9236_() instanceof ServerLevel level) {
                for (ChunkPos c : s.tickets)
                    level.m_7726_().m_8438_(TICKET, c, 2, m.m_20148_());
            }
        }
        if (m.m_9236_() instanceof ServerLevel level) {
            clearBolts(m);
            BattleNetwork.send(m, BattleNetwork.Snapshot.stopped(m.m_19879_()));
        }
        // Undoes the flags that maintain and tick set every tick so the mob behaves normally
        // again.
        m.f_19794_ = false;
        m.m_20242_(false);
    }

    /**
     * Feeds BattleRules.preparing three flags: whether a trial is active, whether State exists and
     * is initialized, and whether the trial is combat-ready with no entrance running.
     */
    public static boolean protectedBoss(Mob m) {
        State s = STATES.get(m);
        return BattleRules.preparing(SupremeTrialManager.isActive(boss(m)), s != null && s.initialized, SupremeTrialManager.isCombatReady(boss(m)) && !boss(m).isEntranceActive());
    }

    /**
     * Only server-side players count; every tracked boss in the same level is checked, and one
     * protecting, enclosing and eligible boss is enough.
     */
    public static boolean preparingPlayer(LivingEntity e) {
        if (!(e instanceof ServerPlayer) || e.m_9236_().f_46443_) return false;
        for (Mob m : STATES.keySet()) {
            if (m.m_9236_() == e.m_9236_() && protectedBoss(m) && inside(m, e) && TrialBridge.eligible(boss(m), e)) return true;
        }
        return false;
    }

    public static boolean safeFromHell(Mob m, Entity e) {
        State s = STATES.get(m);
        // Only the horizontal offset from the sanctuary point is tested, so height inside the
        // arena does not matter.
        return s != null && BattleRules.hasHellSanctuary(s.mode) && inside(m, e) && BattleRules.inHellSanctuary(e.m_20185_() - s.sanctuary.f_82479_, e.m_20189_() - s.sanctuary.f_82481_);
    }

    public static boolean blocksDamage(Mob m, DamageSource s) {
        if (protectedBoss(m)) return true;
        // Prefers the first source entity and falls back to the second. A living attacker is
        // judged by trial eligibility, anything else, including null, by isTrialDamageAllowed.
        Entity a = s.m_7639_() != null ? s.m_7639_() : s.m_7640_();
        return a instanceof LivingEntity l ? !TrialBridge.eligible(boss(m), l) : !SupremeTrialManager.isTrialDamageAllowed(boss(m), a);
    }

    public static float defend(Mob m, float amount) {
        return amount;
    }

    public static float filterCommitted(Mob m, float value) {
        // Health writes for bosses without an encounter pass through untouched.
        return STATES.containsKey(m) ? filterHealth(m, value) : value;
    }

    public static float filterHealth(Mob m, float value) {
        // Increases and unchanged values always pass; only losses are filtered.
        if (value >= m.m_21223_()) return value;
        // While the boss is protected, any loss is refused by keeping current health.
        if (protectedBoss(m)) return m.m_21223_();
        return SupremeTrialManager.isActive(boss(m)) ? BattleRules.floor(m.m_21223_(), value, m.m_21233_(), 0) : value;
    }

    public static boolean deferFinish(Mob m) {
        State s = STATES.get(m);
        // Holds death back while health is at most 1 until ending() sets endingReady at age 190.
        return m.m_21223_() <= 1 && (s == null || !s.endingReady);
    }

    public static int protectionReason(Mob m) {
        return 0;
    }

    public static boolean ownedCrystal(Mob c, Mob owner) {
        return c instanceof SupremeCrystalEntity e && e.hasOwner(owner.m_20148_());
    }

    public static void minionTick(Mob m) {
        m.m_146870_();
    }

    private static double currentRadius(Mob m, State s) {
        double base = boss(m).arenaRadius();
        // The shrunk radius never exceeds the entity's base radius, even if the config lowers it
        // later.
        return s == null || s.shrinkRadius <= 0 ? base : Math.min(base, s.shrinkRadius);
    }

    private static void shrinkArena(Mob m, State s) {
        if (!SSCommonConfig.ARENA_SHRINK_ENABLED.get()) return;
        double steps = SSCommonConfig.ARENA_SHRINK_MAX_RATIO.get();
        if (steps <= 0) return;
        double base = boss(m).arenaRadius();
        if (s.shrinkRadius <= 0) s.shrinkRadius = base;
        // The configured ratio is spread over four shrinks. With base 40 and ratio 0.5 the step is
        // 5, so the radius goes 40 → 35 → 30, rounded up and never below ARENA_MIN_RADIUS.
        double stepSize = base * steps / 4.0;
        double next = Math.ceil(s.shrinkRadius - stepSize);
        int minimum = SSCommonConfig.ARENA_MIN_RADIUS.get();
        s.shrinkRadius = Math.min(base, Math.max(minimum, next));
    }

    public static AABB bounds(Mob m) {
        State state = STATES.get(m);
        // A cached box is returned as is, so callers see the same AABB until something nulls
        // state.bounds.
        if (state != null && state.bounds != null) return state.bounds;
        Vec3 c = state == null ? m.m_20182_() : state.center;
        BattleRules.Extents e = state == null ? BattleRules.arena(0, false) : state.extents;
        double radius = currentRadius(m, state);
        // A square of the current radius around the centre horizontally, with up and down from the
        // extents, kept one block inside the level's two height limits.
        AABB box = new AABB(c.f_82479_ - radius, Math.max(m.m_9236_().m_141937_() + 1, c.f_82480_ - e.down()), c.f_82481_ - radius, c.f_82479_ + radius, Math.min(m.m_9236_().m_151558_() - 1, c.f_82480_ + e.up()), c.f_82481_ + radius);
        // Without State the box is rebuilt around the mob on each call and never cached.
        if (state != null) state.bounds = box;
        return box;
    }

    public static boolean inside(Mob m, Entity e) {
        return e.m_9236_() == m.m_9236_() && bounds(m).m_82390_(e.m_20182_());
    }

    public static boolean canHit(Entity owner, Entity target) {
        return owner instanceof SupremeSorcererEntity b && target instanceof LivingEntity l && l.m_6084_() && TrialBridge.eligible(b, l);
    }

    /**
     * Returns the same choice for the whole game tick as long as it is still alive, present and in
     * the boss's level; a null choice is also reused.
     */
    public static LivingEntity target(Mob m) {
        State state = STATES.get(m);
        long now = m.m_9236_().m_46467_();
        if (state != null && state.targetAt == now && (state.selectedTarget == null || state.selectedTarget.m_6084_() && !state.selectedTarget.m_213877_() && state.selectedTarget.m_9236_() == m.m_9236_()))
            return state.selectedTarget;
        LivingEntity best = null;
        double distance = Double.MAX_VALUE;
        List<LivingEntity> opponents = opponents(m);
        // Picks the living opponent in this level with the smallest m_20280_ value from the boss.
        for (LivingEntity p : opponents)
            if (p.m_6084_() && !p.m_213877_() && p.m_9236_() == m.m_9236_()) {
                double d = m.m_20280_(p);
                if (d < distance) {
                    best = p;
                    distance = d;
                }
            }
        LivingEntity previous = state == null ? null : state.selectedTarget;
        // Keeps the previous target while it is still a valid opponent, unless
        // BattleRules.switchTarget decides the nearest one is enough closer.
        if (previous != null && previous.m_6084_() && !previous.m_213877_() && previous.m_9236_() == m.m_9236_() && opponents.contains(previous) && (best == null || !BattleRules.switchTarget(m.m_20280_(previous), distance)))
            best = previous;
        if (state != null) {
            state.targetAt = now;
            state.selectedTarget = best;
        }
        return best;
    }

    public static List<LivingEntity> opponents(Mob m) {
        State state = STATES.get(m);
        // Without State nothing is cached and TrialBridge is asked on every call.
        if (state == null) return TrialBridge.opponents(boss(m));
        long now = m.m_9236_().m_46467_();
        if (state.opponentsAt != now) {
            state.opponentsAt = now;
            state.opponents = TrialBridge.opponents(boss(m));
        }
        return state.opponents;
    }

    public static boolean activeProjectile(Entity owner) {
        if (owner instanceof SupremeSorcererEntity b) {
            State s = STATES.get(b);
            // Bolts are inactive in modes 6, 7, 8 and 10, that is during the ending, the hell
            // warning, hell recovery and the pause between hell rounds.
            return s != null && s.initialized && s.mode != 6 && s.mode != 7 && s.mode != 10 && s.mode != 8 && SupremeTrialManager.isCombatReady(b) && b.getSupremeExitTicks() == 0;
        }
        return false;
    }

    public static boolean projectileAlive(Entity owner) {
        if (owner instanceof SupremeSorcererEntity b) {
            State s = STATES.get(b);
            // Unlike activeProjectile, only the ending mode 6 removes bolts here, so existing
            // bolts survive warnings and pauses.
            return s != null && s.initialized && s.mode != 6 && SupremeTrialManager.isCombatReady(b) && b.getSupremeExitTicks() == 0;
        }
        return false;
    }

    public static boolean activeEncounter(Mob owner) {
        return STATES.containsKey(owner) && SupremeTrialManager.isActive(boss(owner)) && boss(owner).getSupremeExitTicks() == 0;
    }

    public static boolean inHellCycle(Mob m) {
        State s = STATES.get(m);
        // True for the hell round, its warning, its recovery and the pause between rounds.
        return s != null && (s.mode == 1 || s.mode == 7 || s.mode == 10 || s.mode == 8);
    }

    public static boolean inCrossfire(Mob m) {
        State s = STATES.get(m);
        return s != null && s.mode == 5;
    }

    public static int tier(Mob m) {
        State s = STATES.get(m);
        return s == null ? 0 : s.tier;
    }

    public static boolean enraged(Mob m) {
        State s = STATES.get(m);
        return s != null && s.enraged;
    }

    public static Vec3 center(Mob m) {
        State s = STATES.get(m);
        return s == null ? m.m_20182_() : s.center;
    }

    public static int stageAge(Mob m) {
        State s = STATES.get(m);
        return s == null ? 0 : s.age;
    }

    /**
     * Keeps an encounter pinned and visible without advancing it: no gravity flag, no velocity,
     * tickets and snapshots on the usual cadence.
     */
    public static void maintain(Mob m) {
        if (!(m.m_9236_() instanceof ServerLevel level)) return;
        State state = STATES.get(m);
        if (state == null) return;
        m.m_20242_(true);
        m.f_19794_ = true;
        m.m_20256_(Vec3.f_82478_);
        if (m.f_19797_ % 20 == 0) keepLoaded(m, state, level);
        if (m.f_19797_ % 4 == 0) BattleNetwork.send(m, snapshot(m, state));
    }

    public static void tick(Mob m) {
        if (!(m.m_9236_() instanceof ServerLevel level)) return;
        SupremeSorcererEntity b = boss(m);
        if (!SupremeTrialManager.isActive(b)) {
            // A trial that ended tears the encounter down on the next tick.
            if (STATES.containsKey(m)) stop(m);
            return;
        }
        if (!STATES.containsKey(m)) reset(m);
        State state = state(m);
        // While waiting for combat readiness, an entrance or an exit, chunks stay loaded and
        // clients get snapshots, but no mode logic runs.
        if (!SupremeTrialManager.isCombatReady(b) || b.isEntranceActive() || b.getSupremeExitTicks() > 0) {
            if (m.f_19797_ % 20 == 0) keepLoaded(m, state, level);
            if (m.f_19797_ % 4 == 0) BattleNetwork.send(m, snapshot(m, state));
            return;
        }
        m.m_20242_(true);
        m.f_19794_ = true;
        m.m_20256_(Vec3.f_82478_);
        LivingEntity t = target(m);
        m.m_6710_(t);
        // Initialization waits for a first target, then opens with beginHell(0) and loads chunks
        // at once instead of waiting for the tick counter.
        if (!state.initialized) {
            if (t == null) return;
            state.initialized = true;
            beginHell(m, state, 0);
            keepLoaded(m, state, level);
            return;
        }
        // Enrage follows, tick by tick, whether any opponent stands outside the arena; enraged
        // bolts move 1.8 times faster in shoot().
        state.enraged = state.mode != 6 && opponents(m).stream().anyMatch(player -> !inside(m, player));
        // Health at or below 1 forces the ending from any mode, and deferFinish keeps the boss
        // alive meanwhile.
        if (m.m_21223_() <= 1 && state.mode != 6) beginEnding(m, state);
        if (state.mode == 6) ending(m, state);
        else if (t != null || state.mode == 8) {
            int before = state.mode;
            if (t != null) m.m_21563_().m_24960_(t, 30, 30);
            if (state.mode == 8) recoverHell(m, state);
            else if (state.mode == 7) warnHell(m, state);
            else if (state.mode == 10) {
                // Mode 10 lasts 14 ticks: age runs 0 to 13, and at 13 the next round is prepared,
                // which changes mode so age is not incremented.
                if (state.age + 1 >= 14) prepareHellRound(m, state);
            } else if (state.mode == 0) {
                double healthStep = SSCommonConfig.SUPREME_SORCERER_CROSSFIRE_HEALTH_STEP.get();
                // Health gates win over crossfire, and only one gate is consumed per tick; a
                // negative hellAfterGate result consumes the gate without a hell.
                if (state.nextGate < BattleRules.GATES.length && m.m_21223_() <= m.m_21233_() * BattleRules.GATES[state.nextGate] + .01) {
                    int gate = state.nextGate++;
                    int number = BattleRules.hellAfterGate(gate);
                    if (number >= 0) beginHell(m, state, number);
                } else if (healthStep < 1.0 && m.m_21223_() <= m.m_21233_() * state.crossfireNextAt) {
                    state.crossfireNextAt = Math.max(0.0, state.crossfireNextAt - healthStep);
                    beginCrossfire(m, state);
                } else normal(m, state, t);
            } else if (state.mode == 1)
                hell(m, state, t);
            else
                fusion(m, state, t);
            // Handlers that switch mode reset age themselves, so it is only advanced when the mode
            // stayed the same.
            if (state.mode == before) state.age++;
        }
        if (m.f_19797_ % 20 == 0) keepLoaded(m, state, level);
        if (m.f_19797_ % 4 == 0) BattleNetwork.send(m, snapshot(m, state));
    }

    /**
     * The wanted set is the boss's current chunk plus the centre's chunk. Tickets no longer wanted
     * are removed, and all wanted ones are re-added, so a boss that drifts releases its old chunk.
     */
    private static void keepLoaded(Mob m, State s, ServerLevel level) {
        Set<ChunkPos> next = new HashSet<>();
        next.add(m.m_146902_());
        next.add(new ChunkPos(BlockPos.m_274446_(s.center)));
        for (ChunkPos c : s.tickets)
            if (!next.contains(c))
                level.m_7726_().m_8438_(TICKET, c, 2, m.m_20148_());
        for (ChunkPos c : next)
            level.m_7726_().m_8387_(TICKET, c, 2, m.m_20148_());
        s.tickets.clear();
        s.tickets.addAll(next);
    }

    private static void beginHell(Mob m, State s, int n) {
        s.hell = n;
        s.hellRound = 0;
        s.savedSkillAge = s.skillAge;
        s.lastTarget = null;
        // Hell 0, the opening one, never shrinks the arena; each later hell shrinks it one step
        // before the walls are resized.
        if (n > 0) shrinkArena(m, s);
        resize(m, s, 0);
        // The simplified path, or a non-SupremeSorcererEntity mob, skips the entity's barrage and
        // goes straight to the warning of the first round.
        if (SSCommonConfig.USE_SIMPLIFIED_BARRAGE_HELL.get() || !(m instanceof SupremeSorcererEntity boss)) {
            m.m_146884_(s.center.m_82520_(0, 3, 0));
            prepareHellRound(m, s);
            BattleNetwork.send(m, snapshot(m, s));
            return;
        }
        // On the barrage path the mode stays normal and the entity drives the barrage; bounds are
        // dropped so they are rebuilt for the shrunk radius.
        s.mode = 0;
        s.bounds = null;
        boss.beginBarrageHell(n);
        BattleNetwork.send(m, snapshot(m, s));
    }

    private static void prepareHellRound(Mob m, State s) {
        s.mode = 7;
        s.age = 0;
        LivingEntity t = target(m);
        Vec3 anchor = t == null ? s.center : t.m_20182_();
        AABB b = bounds(m);
        // The first round puts the sanctuary right at the clamped anchor; later rounds push it 2
        // blocks along one axis.
        int offset = s.hellRound == 0 ? 0 : 2;
        // The lane cycles through +x, +z, -x, -z as hell plus round increases, e.g. hell 2 round 1
        // gives lane 3, an offset of -2 on z.
        int lane = Math.floorMod(s.hell + s.hellRound, 4);
        double x = BattleRules.hellSafeCoordinate(anchor.f_82479_, b.f_82288_, b.f_82291_, lane == 0 ? offset : lane == 2 ? -offset : 0);
        double z = BattleRules.hellSafeCoordinate(anchor.f_82481_, b.f_82290_, b.f_82293_, lane == 1 ? offset : lane == 3 ? -offset : 0);
        Vec3 from = new Vec3(x, s.center.f_82480_ + .5, z);
        // Casts a ray down from half a block above the centre height to the arena floor to place
        // the sanctuary on the first solid block.
        BlockHitResult below = m.m_9236_().m_45547_(new ClipContext(from, new Vec3(x, b.f_82289_, z), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, m));
        // If nothing is hit, the centre height is used instead.
        double y = below.m_6662_() == HitResult.Type.MISS ? s.center.f_82480_ : below.m_82450_().f_82480_;
        s.sanctuary = new Vec3(x, y + .06, z);
        sound(m, CalamityMod.WARNING.get(), 1.2f);
        BattleNetwork.send(m, snapshot(m, s));
    }

    private static void warnHell(Mob m, State s) {
        // The warning lasts 24 ticks, with age 0 to 23, before the damaging round starts.
        if (s.age + 1 >= 24) {
            s.mode = 1;
            s.age = 0;
            sound(m, CalamityMod.PHASE.get(), 1.4f);
            BattleNetwork.send(m, snapshot(m, s));
        }
    }

    private static void recoverHell(Mob m, State s) {
        // The boss is held 2 blocks above the centre for the whole recovery.
        m.m_146884_(s.center.m_82520_(0, 2, 0));
        m.m_20256_(Vec3.f_82478_);
        if (!BattleRules.recoveryFinished(s.age)) return;
        int next = BattleRules.afterHell(s.hell);
        // finalStorm is only ever set when recovery leads into mode 2, and is true only after hell
        // 4.
        if (next == 2) s.finalStorm = s.hell == 4;
        if (next == 0)
            resume(m, s);
        else
            beginFusion(m, s, next);
    }

    private static void hell(Mob m, State s, LivingEntity t) {
        // Orbits the target 9 blocks out at a height of 11 ± 2, with the angle advancing 0.012 per
        // tick counter step, clamped 3 blocks inside the arena.
        double a = m.f_19797_ * .012;
        Vec3 spot = t.m_20182_().m_82520_(Math.cos(a) * 9, 11 + Math.sin(a * 2) * 2, Math.sin(a) * 9);
        glide(m, clamp(m, spot, 3), 0.42);
        // Pulses hit every living opponent inside the arena, not just the target; the sanctuary
        // check lives in strike().
        if (BattleRules.hellPulse(s.age))
            for (LivingEntity p : opponents(m))
                if (p.m_6084_() && inside(m, p)) strike(m, p, 6, false);
        if (s.hell >= 3 && s.age == 0) castVortex(m, s, t);
        if (s.hell >= 1 && s.age == 12) {
            // The side shot alternates between +14 and -14 on x as the round number alternates.
            Vec3 p = clamp(m, t.m_20182_().m_82520_(s.hellRound % 2 == 0 ? 14 : -14, 9, 0), 1);
            shoot(m, 1, p, t.m_146892_().m_82546_(p).m_82541_().m_82490_(0.25), 8, 32, false);
        }
        if (s.hell >= 2 && s.age == 18) {
            Vec3 p = clamp(m, t.m_20182_().m_82520_(0, 16, 12), 1);
            shoot(m, 2, p, t.m_146892_().m_82546_(p).m_82541_().m_82490_(0.16), 10, 32, false);
        }
        // From hell 4 on, every 30 ticks three parallel bolts 3 blocks apart sweep across from 26
        // blocks out, changing side every 60 ticks.
        if (s.hell == 4 && s.age % 30 == 0) {
            int side = s.age % 60 == 0 ? 1 : -1;
            for (int i = -1; i <= 1; i++)
                shoot(m, 4, t.m_20182_().m_82520_(side * 26, 1.1, i * 3), new Vec3(-side * .38, 0, 0), 9, 160, false);
        }
        // A round lasts 60 ticks, age 0 to 59. afterHellRound chooses the next mode: mode 10 means
        // another round, anything else sends the boss back to the centre.
        if (s.age >= 59) {
            clearBolts(m);
            s.mode = BattleRules.afterHellRound(s.hell, s.hellRound);
            s.age = 0;
            s.lastTarget = null;
            if (s.mode == 10) s.hellRound++;
            else m.m_146884_(s.center.m_82520_(0, 2, 0));
            m.m_20256_(Vec3.f_82478_);
            BattleNetwork.send(m, snapshot(m, s));
        }
    }

    private static void beginFusion(Mob m, State s, int phase) {
        // The phase number is the mode itself, and walls are resized to that phase's extents.
        s.mode = phase;
        s.age = 0;
        resize(m, s, phase);
        sound(m, CalamityMod.REFORM.get(), 1.2f);
    }

    private static void beginCrossfire(Mob m, State s) {
        // Saved so that resume() can carry on the interrupted skill once crossfire ends.
        s.savedSkillAge = s.skillAge;
        beginFusion(m, s, 5);
        // The cast pose covers the wind-up before the first volley.
        s.age = -CROSSFIRE_WINDUP;
        if (m instanceof SupremeSorcererEntity boss)
            boss.castPose(2, CROSSFIRE_WINDUP);
    }

    private static void fusion(Mob m, State s, LivingEntity t) {
        // Mode 4 hovers in the top position; the boss keeps following even during the negative
        // wind-up ages.
        hover(m, s, t, s.mode == 4);
        if (s.age < 0) return;
        if (s.mode == 2) {
            // In mode 2, rings fire at ages 16, 44, 72 and so on, and fans at 20, 32, 44 and so
            // on.
            if (s.age >= 16 && s.age % 28 == 16)
                ring(m, m.m_20182_().m_82520_(0, 1, 0), s.finalStorm ? 28 : 22, .22, true);
            if (s.age >= 20 && s.age % 12 == 8) fan(m, 3, t, 5, 24, .2, 7, true);
            if (s.finalStorm && s.age % 56 == 28)
                aimed(m, 1, m.m_20182_().m_82520_(0, 1, 0), t, 0.3, 8);
        } else if (s.mode == 3) {
            // Mode 3 fires volleys every 10 ticks from 20, energy bolts at 65 and 145, and crosses
            // at 100 and 180.
            if (s.age >= 20 && s.age % 10 == 0) dualVolley(m, s, t, s.age);
            if (s.age == 65 || s.age == 145) castEnergy(m, s, t);
            if (s.age == 100 || s.age == 180) delayedCross(m, t);
        } else if (s.mode == 5) {
            // Crossfire volleys at ages 20, 36, 52 and so on; aimed orbs at 24, 72 and so on; one
            // vortex at 40.
            if (s.age >= 20 && s.age % 16 == 4) crossfire(m, s, t, 10);
            if (s.age % 48 == 24)
                aimed(m, 2, m.m_20182_().m_82520_(0, 1, 0), t, 0.19, 10);
            if (s.age == 40) castVortex(m, s, t);
        } else if (s.mode == 4) {
            if (s.age >= 12 && s.age % 22 == 12) missiles(m, s, t, false);
            if (s.age >= 20 && s.age % 20 == 0) dualVolley(m, s, t, s.age);
        }
        // Mode 3 always chains into mode 4 and marks the fight as in its second half; every other
        // fusion mode returns to normal.
        if (s.age >= BattleRules.fusionDuration(s.mode, s.finalStorm) - 1) {
            if (s.mode == 3) {
                s.second = true;
                beginFusion(m, s, 4);
            } else resume(m, s);
        }
    }

    private static void dualVolley(Mob m, State s, LivingEntity t, int age) {
        Vec3 origin = m.m_20182_().m_82520_(0, 1, 0);
        // Two emitters sit 0.85 blocks to either side; the -1 side fires kind 5 and the +1 side
        // kind 6.
        for (int side : new int[]{-1, 1}) {
            Vec3 p = origin.m_82549_(s.side.m_82490_(side * .85));
            Vec3 direction = t.m_146892_().m_82546_(p).m_82541_();
            Vec3 right = direction.m_82537_(new Vec3(0, 1, 0));
            // When the aim is nearly vertical the cross product is tiny, so the stored side vector
            // is used as the spread axis.
            if (right.m_82556_() < .01) right = s.side;
            else right = right.m_82541_();
            for (int i = -1; i <= 1; i++) {
                // Three bolts spread 0.18 radians apart, swaying by up to 0.05 with age; cos and
                // sin mixing of two perpendicular unit vectors keeps the speed at 0.38.
                double angle = i * .18 + Math.sin(age * .12) * .05;
                shoot(m, side < 0 ? 5 : 6, p, direction.m_82490_(Math.cos(angle)).m_82549_(right.m_82490_(Math.sin(angle))).m_82490_(.38), 9, 115, true);
            }
        }
    }

    private static void castEnergy(Mob m, State s, LivingEntity t) {
        Vec3 from = m.m_20182_().m_82520_(0, 1, 0);
        // The aim point is 5 blocks along side from the target's m_146892_ point, and dividing by
        // 24 makes the bolt cover that gap in 24 ticks.
        Vec3 to = t.m_146892_().m_82549_(s.side.m_82490_(5));
        VoidBolt bolt = shoot(m, 7, from, to.m_82546_(from).m_82490_(1 / 24.0), 10, 90, false);
        bolt.energy(from, s.second);
        sound(m, CalamityMod.CHARGE.get(), .7f);
    }

    private static void delayedCross(Mob m, LivingEntity t) {
        Vec3 center = t.m_20182_().m_82520_(0, .8, 0);
        // Five motionless bolts along a diagonal through the target, at offsets from -5.2 to +5.2
        // on both x and z.
        for (int i = -2; i <= 2; i++)
            shoot(m, 8, center.m_82520_(i * 2.6, 0, i * 2.6), Vec3.f_82478_, 12, 38, false);
        sound(m, CalamityMod.WARNING.get(), .7f);
    }

    private static void crossfire(Mob m, State s, LivingEntity t, int count) {
        Vec3 center = m.m_20182_().m_82520_(0, 1, 0);
        for (int i = 0; i < count; i++) {
            // Emitters are spaced evenly on a 2.4-block circle that rotates 0.07 radians per age
            // tick and bobs vertically by 0.7.
            double a = s.age * .07 + i * Math.PI * 2 / count;
            Vec3 p = center.m_82520_(Math.cos(a) * 2.4, Math.sin(a * 2) * .7, Math.sin(a) * 2.4);
            aimed(m, 0, p, t, 0.48, 7);
        }
        BattleNetwork.flash(m, center, t.m_146892_().m_82546_(center).m_82541_(), .65f);
    }

    private static void castVortex(Mob m, State s, LivingEntity t) {
        // The vortex is placed 11 blocks along side from the target and 2 up, then clamped 6.5
        // blocks inside the arena.
        Vec3 p = clamp(m, t.m_20182_().m_82549_(s.side.m_82490_(11)).m_82520_(0, 2, 0), 6.5);
        VoidBolt vortex = shoot(m, 9, p, Vec3.f_82478_, 8, 150, false);
        vortex.lockVortexTarget(t);
        BattleNetwork.flash(m, p, new Vec3(0, 1, 0), 1.3f);
        sound(m, CalamityMod.CHARGE.get(), .8f);
    }

    private static void resume(Mob m, State s) {
        s.mode = 0;
        s.age = 0;
        // resumeAge decides where the interrupted skill continues, using the saved age and whether
        // the second half has begun.
        s.skillAge = BattleRules.resumeAge(s.index, s.savedSkillAge, s.second);
        resize(m, s, 0);
    }

    private static void normal(Mob m, State s, LivingEntity t) {
        // Skill 3 is the dash; skills 0 to 2 also use hover, with skill 0 in the top position.
        int skill = BattleRules.skill(s.index);
        int age = s.skillAge;
        if (skill != 3) hover(m, s, t, skill == 0);
        if (skill == 0) {
            // Salvos fire at ages 20, 38, 56 and so on, up to salvos(index) of them. With 3 salvos
            // the skill ends at age 82.
            if (age >= 20 && (age - 20) % 18 == 0 && (age - 20) / 18 < BattleRules.salvos(s.index))
                missiles(m, s, t, true);
            if (age >= BattleRules.salvos(s.index) * 18 + 28) next(s);
        } else if (skill == 1) {
            // A fan every 5 ticks from age 20 through 155, that is 28 fans, then the skill ends at
            // 180.
            if (age >= 20 && age < 160 && age % 5 == 0) fan(m, 3, t, 5, 20, .18, 7, true);
            if (age >= 180) next(s);
        } else if (skill == 2) {
            // Each orb tick fires one aimed orb plus a 10-bolt fan, 20 ticks apart, for
            // orbs(index) times.
            if (age >= 20 && (age - 20) % 20 == 0 && (age - 20) / 20 < BattleRules.orbs(s.index)) {
                aimed(m, 2, m.m_20182_().m_82520_(0, 1, 0), t, 0.19, 10);
                fan(m, 0, t, 10, 45, .45, 7, false);
            }
            if (age >= BattleRules.orbs(s.index) * 20 + 30) next(s);
        } else {
            s.lastTarget = null;
            // Each 44-tick dash cycle: aim follows the target for ticks 0 to 11, is held for 12 to
            // 19, and the boss moves by the dash vector each tick from 20 to 31.
            int cycle = 44, local = age % cycle;
            if (local == 0) {
                s.dash = t.m_146892_().m_82546_(m.m_20182_().m_82520_(0, 1, 0)).m_82541_().m_82490_(s.enraged ? 3.3 : 2.3);
                s.dashHits.clear();
                sound(m, CalamityMod.WARNING.get(), .9f);
            }
            if (local < 20) {
                if (local < 12) s.dash = t.m_146892_().m_82546_(m.m_20182_().m_82520_(0, 1, 0)).m_82541_().m_82490_(s.enraged ? 3.3 : 2.3);
            } else if (local < 32) {
                Vec3 old = m.m_20182_();
                Vec3 moved = clamp(m, old.m_82549_(s.dash), 1);
                m.m_146884_(moved);
                for (LivingEntity p : opponents(m))
                    if (p.m_20191_().m_82400_(1).m_82371_(old.m_82520_(0, 1, 0), moved.m_82520_(0, 1, 0)).isPresent() && s.dashHits.add(p.m_20148_()))
                        strike(m, p, 22, false);
                spark((ServerLevel) m.m_9236_(), old.m_82520_(0, 1, 0), 5, .3);
                if (s.second && local % 4 == 0)
                    shoot(m, 8, old.m_82520_(0, 1, 0), Vec3.f_82478_, 12, 38, false);
            }
            // The skill ends after dashes(index, second) full cycles.
            if (age + 1 >= cycle * BattleRules.dashes(s.index, s.second)) next(s);
        }
        // Extra attacks layer on top of non-dash skills once they pass age 20: volleys in the
        // second half, crossfire after four gates, and rings in the final storm.
        if (skill != 3 && age >= 20) {
            if (s.second && age % 30 == 20) dualVolley(m, s, t, age);
            if (s.nextGate >= 4 && age % 64 == 32) crossfire(m, s, t, 8);
            if (s.finalStorm && age % 90 == 45)
                ring(m, m.m_20182_().m_82520_(0, 1, 0), 24, .22, true);
        }
        s.skillAge++;
    }

    private static void next(State s) {
        s.index = BattleRules.next(s.index);
        // -1 is turned back into 0 by the increment at the end of normal(), so the new skill
        // starts at age 0 on the next tick.
        s.skillAge = -1;
        s.savedSkillAge = 0;
    }

    private static void hover(Mob m, State s, LivingEntity t, boolean top) {
        // A new target recomputes side as the horizontal perpendicular of the target's m_20154_
        // vector, flipped toward whichever side the boss already occupies.
        if (!t.m_20148_().equals(s.hoverTarget)) {
            s.hoverTarget = t.m_20148_();
            s.lastTarget = null;
            Vec3 forward = t.m_20154_();
            s.side = new Vec3(-forward.f_82481_, 0, forward.f_82479_);
            s.side = s.side.m_82556_() < .01 ? new Vec3(1, 0, 0) : s.side.m_82541_();
            if (m.m_20182_().m_82546_(t.m_20182_()).m_82526_(s.side) < 0) s.side = s.side.m_82490_(-1);
        }
        if (s.lastTarget != null) {
            Vec3 delta = t.m_20182_().m_82546_(s.lastTarget);
            // Target moves of up to 1.2 blocks (1.44 squared) are copied onto the boss so it keeps
            // formation; bigger jumps are not copied.
            if (delta.m_82556_() <= 1.44)
                m.m_146884_(clamp(m, m.m_20182_().m_82549_(delta), 3));
        }
        s.lastTarget = t.m_20182_();
        Vec3 offset = s.side.m_82490_(BattleRules.hoverX(top, 1)).m_82520_(0, BattleRules.hoverY(top), 0);
        Vec3 desired = clamp(m, t.m_20182_().m_82549_(offset), 3);
        Vec3 move = desired.m_82546_(m.m_20182_());
        // Then the boss steps toward the desired offset point by the length BattleRules.followStep
        // gives for the remaining distance.
        m.m_146884_(m.m_20182_().m_82549_(move.m_82541_().m_82490_(BattleRules.followStep(move.m_82553_()))));
    }

    private static void glide(Mob m, Vec3 target, double speed) {
        Vec3 delta = target.m_82546_(m.m_20182_());
        // The step is at most speed blocks and at most 8.5% of the distance. At 10 blocks with
        // speed 0.42 it moves 0.42; at 2 blocks it moves 0.17.
        m.m_146884_(m.m_20182_().m_82549_(delta.m_82490_(Math.min(.085, speed / Math.max(.001, delta.m_82553_())))));
    }

    private static void missiles(Mob m, State s, LivingEntity t, boolean random) {
        // A random roll of 0 adds a fast kind-1 shot and 1 a kind-2 shot; the fixed value 9 used
        // otherwise adds neither.
        int roll = random ? m.m_217043_().m_188503_(10) : 9;
        fan(m, 0, t, 18, 56, .52, 7, false);
        if (roll < 2)
            aimed(m, roll == 0 ? 1 : 2, m.m_20182_().m_82520_(0, 1, 0), t, roll == 0 ? .3 : .18, 9);
        if (s.second)
            aimed(m, 2, m.m_20182_().m_82520_(0, 1, 0), t, 0.18, 10);
        sound(m, CalamityMod.MATRIX.get(), .8f);
    }

    private static void fan(Mob m, int kind, LivingEntity t, int count, double halfAngle, double speed, float damage, boolean accel) {
        Vec3 origin = m.m_20182_().m_82520_(0, 1, 0);
        Vec3 forward = t.m_146892_().m_82546_(origin).m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0, 1, 0));
        // The spread axis falls back to +x when aiming straight up or down.
        if (right.m_82556_() < .01) right = new Vec3(1, 0, 0);
        right = right.m_82541_();
        for (int i = 0; i < count; i++) {
            double angle = BattleRules.fanAngle(i, count, halfAngle);
            shoot(m, kind, origin, forward.m_82490_(Math.cos(angle)).m_82549_(right.m_82490_(Math.sin(angle))).m_82490_(speed), damage, 180, accel);
        }
    }

    public static Vec3 clamp(Mob m, Vec3 p, double margin) {
        AABB a = bounds(m);
        // Shrinks the arena box by margin on each side, with the top lowered 2 more blocks.
        return new Vec3(Mth.m_14008_(p.f_82479_, a.f_82288_ + margin, a.f_82291_ - margin), Mth.m_14008_(p.f_82480_, a.f_82289_ + margin, a.f_82292_ - margin - 2), Mth.m_14008_(p.f_82481_, a.f_82290_ + margin, a.f_82293_ - margin));
    }

    public static VoidBolt aimed(Mob m, int kind, Vec3 p, LivingEntity t, double speed, float damage) {
        // Lifetime depends on kind: 100 for kind 2, 80 for kind 1, 180 otherwise; only kind 3
        // accelerates.
        return shoot(m, kind, p, t.m_146892_().m_82546_(p).m_82541_().m_82490_(speed), damage, kind == 2 ? 100 : (kind == 1 ? 80 : 180), kind == 3);
    }

    public static VoidBolt shoot(Mob m, int kind, Vec3 p, Vec3 motion, float damage, int life, boolean accel) {
        // Kinds handled by RenderedBolts are spawned there and no entity is returned, so callers
        // get null for them.
        if (m instanceof SupremeSorcererEntity b && RenderedBolts.handles(kind)) {
            RenderedBolts.spawn(b, kind, p, motion, damage, life, accel);
            return null;
        }
        VoidBolt bolt = new VoidBolt((EntityType<VoidBolt>) SSEntityRegistry.VOID_BOLT.get(), m.m_9236_());
        // The enrage speed boost is applied only on this entity path.
        bolt.configure(m, kind, p, motion.m_82490_(enraged(m) ? 1.8 : 1), damage, life, accel);
        m.m_9236_().m_7967_(bolt);
        return bolt;
    }

    public static void ring(Mob m, Vec3 p, int count, double speed, boolean accel) {
        LivingEntity target = target(m);
        // Bolts spread in the plane holding the line to the target and its horizontal
        // perpendicular, so one bolt always heads at the target.
        Vec3 axis = target == null ? new Vec3(0, 1, 0) : target.m_146892_().m_82546_(p).m_82541_();
        Vec3 a = axis.m_82537_(new Vec3(0, 1, 0));
        if (a.m_82556_() < .01) a = new Vec3(1, 0, 0);
        a = a.m_82541_();
        Vec3 b = axis.m_82537_(a).m_82541_();
        for (int i = 0; i < count; i++) {
            double angle = i * Math.PI * 2 / count;
            Vec3 dir = axis.m_82490_(Math.cos(angle)).m_82549_(a.m_82490_(Math.sin(angle)));
            shoot(m, 0, p, dir.m_82490_(speed), 7, 180, accel);
        }
        BattleNetwork.flash(m, p, axis, 1);
        spark((ServerLevel) m.m_9236_(), p, 18, .5);
    }

    private static void resize(Mob m, State s, int mode) {
        BattleRules.Extents next = BattleRules.arena(mode, s.finalStorm);
        double radius = currentRadius(m, s);
        // Rebuilding is skipped only when extents and radius are unchanged and all six walls still
        // exist.
        if (next.equals(s.extents) && s.builtRadius == radius && s.walls.size() == 6 && s.walls.stream().noneMatch(Entity::m_213877_))
            return;
        s.extents = next;
        s.builtRadius = radius;
        s.bounds = null;
        s.walls.forEach(Entity::m_146870_);
        s.walls.clear();
        if (s.center == null) s.center = m.m_20182_();
        AABB b = bounds(m);
        // Walls rise from the arena floor to ARENA_WALL_HEIGHT, not to the arena top.
        b = new AABB(b.f_82288_, b.f_82289_, b.f_82290_, b.f_82291_, b.f_82289_ + SSCommonConfig.ARENA_WALL_HEIGHT.get(), b.f_82293_);
        if (m.m_9236_() instanceof ServerLevel) {
            // Six walls, one per face index, are each configured with the same box.
            for (int face = 0; face < 6; face++) {
                ArenaWall wall = new ArenaWall((EntityType<ArenaWall>) SSEntityRegistry.ARENA_WALL.get(), m.m_9236_());
                wall.configure(m, b, face);
                s.walls.add(wall);
                m.m_9236_().m_7967_(wall);
            }
        }
        for (LivingEntity p : opponents(m))
            if (!b.m_82390_(p.m_20182_()) && p.m_20238_(s.center) < 640.0 * 640.0) {
                Vec3 position = clamp(m, p.m_20182_(), 2);
                p.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
            }
    }

    private static void beginEnding(Mob m, State s) {
        s.mode = 6;
        s.age = 0;
        s.enraged = false;
        // Bolts are cleared and enrage turned off so the ending has no attacks; the walls switch
        // to the mode-6 extents.
        clearBolts(m);
        resize(m, s, 6);
        m.m_146884_(s.center.m_82520_(0, 2, 0));
    }

    private static void ending(Mob m, State s) {
        // Sparks begin at age 160; at age 190 endingReady lets deferFinish release the boss's
        // death.
        if (s.age >= 160) spark((ServerLevel) m.m_9236_(), m.m_20182_().m_82520_(0, 1, 0), 12, .5);
        if (s.age == 190) s.endingReady = true;
        s.age++;
    }

    public static void strike(Mob m, LivingEntity target, float damage, boolean indirect) {
        // Does nothing in modes without active bolts, or when the target stands in the hell
        // sanctuary.
        if (!activeProjectile(m) || safeFromHell(m, target)) return;
        CompoundTag tag = target.getPersistentData();
        long now = m.m_9236_().m_46467_();
        // A successful hit at time 1000 stores 1010, blocking further strikes on that target for
        // times 1001 through 1009.
        if (tag.m_128454_("CalamityHitGrace") > now) return;
        if (target.m_6469_(m.m_269291_().m_269104_(m, m), damage)) {
            tag.m_128356_("CalamityHitGrace", now + 10);
            spark((ServerLevel) m.m_9236_(), target.m_20182_().m_82520_(0, 1, 0), 8, .2);
        }
    }

    public static void clearBolts(Mob m) {
        if (m instanceof SupremeSorcererEntity b) RenderedBolts.clear(b);
        if (!(m.m_9236_() instanceof ServerLevel level)) return;
        // Matching bolts are collected first and discarded afterwards so the level's entity
        // iteration is not changed while it runs.
        List<Entity> doomed = new ArrayList<>();
        for (Entity e : level.m_8583_())
            if (e instanceof VoidBolt v && v.m_19749_() == m) doomed.add(e);
        doomed.forEach(Entity::m_146870_);
    }

    public static void spark(ServerLevel level, Vec3 p, int count, double spread) {
        level.m_8767_((SimpleParticleType) CalamityMod.VOID.get(), p.f_82479_, p.f_82480_, p.f_82481_, count, spread, spread, spread, .015);
    }

    public static void sound(Mob m, SoundEvent event, float volume) {
        m.m_9236_().m_5594_(null, m.m_20183_(), event, SoundSource.HOSTILE, volume, 1);
    }

    private static BattleNetwork.Snapshot snapshot(Mob m, State s) {
        // Argument order must match the BattleNetwork.Snapshot constructor; the radius sent is the
        // shrunk one, not the base.
        return new BattleNetwork.Snapshot(m.m_19879_(), true, s.mode, s.age, s.index, s.skillAge, s.hell, s.second, s.enraged, s.hellRound, s.center, currentRadius(m, s), s.extents.up(), s.extents.down(), s.dash, s.sanctuary);
    }
}
