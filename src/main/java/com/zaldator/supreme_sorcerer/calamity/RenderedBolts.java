/*
 * Simulates combat projectiles on the server, while clients only draw them. spawn and spawnBarrage
 * create Bolt records in ACTIVE, a map of per-owner lists, and send a visual through SSNetwork.
 * tick(server) must run every server tick: it advances each bolt, and when a bolt ends it removes
 * it from its list and tells clients to drop the visual. Each bolt moves by BoltMotion.step, stops
 * at blocks unless spectral, sweeps for living entities, and deals damage through Combat or phase
 * damage rules. Some bolts burst into a ring or into split barrage missiles, and clear discards
 * all of an owner's bolts at once.
 */
package com.zaldator.supreme_sorcerer.calamity;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.AbstractSupremeMinion;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.network.SSNetwork;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class RenderedBolts {
    // Bolt kinds: 0 missile, 1 fission, 2 flare, 3 soul, 4 wave skull, 5 fist, 6 slash, 8 delayed slash
    public static final int[] SUPPORTED = {
            0, 1, 2, 3,
            4, 5, 6, 8
    };
    /**
     * A lookup copy of SUPPORTED, filled in the static block. Kinds 7 and 9 have names but are
     * absent, so handles always rejects them.
     */
    private static final Set<Integer> SUPPORTED_SET = new HashSet<>();
    /**
     * Keyed by owner UUID; each list is in spawn order, so index 0 is the oldest bolt and is the
     * one evicted when the cap is reached.
     */
    private static final Map<UUID, List<Bolt>> ACTIVE;
    /**
     * Lifetime in ticks for missiles split from barrage fission bolts, which is 30 seconds at 20
     * ticks per second.
     */
    public static final int BARRAGE_BOLT_LIFETIME = 600;

    static {
        for (int k : SUPPORTED) SUPPORTED_SET.add(k);
        ACTIVE = new HashMap<>();
    }

    private RenderedBolts() {
    }

    public static boolean enabled() {
        return SSCommonConfig.RENDERED_COMBAT_BOLTS_ENABLED.get();
    }

    /**
     * All three checks must pass. Kind 7 fails regardless of config because it is not in
     * SUPPORTED_SET.
     */
    public static boolean handles(int kind) {
        return SUPPORTED_SET.contains(kind) && enabled() && kindAllowed(kind);
    }

    /**
     * An empty name list allows every kind. Otherwise the name is matched case-insensitively; with
     * the list ["Flare"], kind 2 is allowed and kind 1 is not.
     */
    private static boolean kindAllowed(int kind) {
        List<? extends String> names = SSCommonConfig.RENDERED_COMBAT_BOLT_KINDS.get();
        if (names.isEmpty()) return true;
        String name = name(kind);
        for (String candidate : names) if (candidate.equalsIgnoreCase(name)) return true;
        return false;
    }

    public static String name(int kind) {
        return switch (kind) {
            case 0 -> "missile";
            case 1 -> "fission";
            case 2 -> "flare";
            case 3 -> "soul";
            case 4 -> "wave_skull";
            case 5 -> "fist";
            case 6 -> "slash";
            case 7 -> "energy";
            case 8 -> "delayed_slash";
            case 9 -> "vortex";
            default -> "unknown";
        };
    }

    /**
     * Returns without spawning for a null owner, when the owner's level reports f_46443_, or when
     * handles(kind) is false. Otherwise the bolt is non-barrage (stage -1) and receives the enrage
     * speed scale.
     */
    public static void spawn(SupremeSorcererEntity owner, int kind, Vec3 start, Vec3 motion, float damage,
                             int lifetime, boolean accelerate) {
        if (owner == null || owner.m_9236_().f_46443_ || !handles(kind)) return;
        spawnInternal(owner, kind, start, motion, damage, lifetime, accelerate, -1, false);
    }

    /**
     * Unlike spawn, this does not consult handles, so barrage bolts are created even when rendered
     * bolts are disabled in config. Speed scale is fixed at 1.0 and acceleration is off.
     */
    public static void spawnBarrage(SupremeSorcererEntity owner, int kind, Vec3 start, Vec3 motion, float damage,
                                    int lifetime, int stage, boolean transition) {
        if (owner == null || owner.m_9236_().f_46443_) return;
        spawnInternal(owner, kind, start, motion, damage, lifetime, false, stage, transition, 1.0D);
    }

    /**
     * The speed scale is 1.8 when Combat.enraged(owner) is true and 1.0 otherwise; enraged motion
     * (0.5, 0, 0) becomes (0.9, 0, 0).
     */
    private static void spawnInternal(SupremeSorcererEntity owner, int kind, Vec3 start, Vec3 motion,
                                      float damage, int lifetime, boolean accelerate, int barrageStage, boolean barrageTransition) {
        spawnInternal(owner, kind, start, motion, damage, lifetime, accelerate, barrageStage, barrageTransition,
                Combat.enraged(owner) ? 1.8D : 1.0D);
    }

    private static void spawnInternal(SupremeSorcererEntity owner, int kind, Vec3 start, Vec3 motion,
                                      float damage, int lifetime, boolean accelerate, int barrageStage,
                                      boolean barrageTransition, double speedScale) {
        // A cap of zero or less means no limit. With a cap of 3 and three live bolts, the oldest
        // bolt and its visual are removed before the new one is added, so the size stays at 3.
        List<Bolt> list = ACTIVE.computeIfAbsent(owner.m_20148_(), k -> new ArrayList<>());
        int cap = SSCommonConfig.RENDERED_COMBAT_BOLT_MAX_COUNT.get();
        if (cap > 0 && list.size() >= cap) {
            Bolt oldest = list.remove(0);
            SSNetwork.removeBoltVisual(owner, oldest.id);
        }
        // Only non-barrage fission (1) and flare (2) bolts get a homing target; the target's
        // entity id is sent to clients, or -1 when there is none.
        LivingEntity target = barrageStage < 0 && (kind == 1 || kind == 2)
                ? Combat.target(owner) : null;
        Vec3 scaled = motion.m_82490_(speedScale);
        // Lifetime is clamped to at least 1, so a requested lifetime of 0 still ends on the first
        // tick, when age reaches 1.
        Bolt bolt = new Bolt(owner, kind, start, scaled, damage, Math.max(1, lifetime), accelerate, target, speedScale,
                barrageStage, barrageTransition);
        list.add(bolt);
        // Flag bits: 1 means accelerating and 2 means barrage, so an accelerating barrage bolt
        // sends 3. The seed comes from the bolt id.
        SSNetwork.sendBoltVisual(owner, bolt.id, kind, start, scaled, bolt.lifetime,
                (accelerate ? 1 : 0) | (barrageStage >= 0 ? 2 : 0), speedScale,
                target == null ? -1 : target.m_19879_(), bolt.seed);
    }

    /**
     * Both the key set and each list are copied before iterating, because a bolt's tick can change
     * its own owner's list: a burst spawns split bolts into it, and cap eviction removes from it.
     * Bolts added during a pass are first ticked on the next one.
     */
    public static void tick(MinecraftServer server) {
        for (UUID key : new ArrayList<>(ACTIVE.keySet())) {
            List<Bolt> bolts = ACTIVE.get(key);
            if (bolts == null) continue;
            for (Bolt bolt : new ArrayList<>(bolts)) {
                if (!bolt.tick()) {
                    bolts.remove(bolt);
                    SSNetwork.removeBoltVisual(bolt.owner, bolt.id);
                }
            }
            // The two-argument remove only drops the entry if it still maps to this list, so a
            // list put in its place during the pass is kept.
            if (bolts.isEmpty()) ACTIVE.remove(key, bolts);
        }
    }

    /**
     * Removes the owner's whole list and sends a removal for each visual, so none of those bolts
     * tick again.
     */
    public static void clear(SupremeSorcererEntity owner) {
        if (owner == null) return;
        List<Bolt> bolts = ACTIVE.remove(owner.m_20148_());
        if (bolts != null) {
            bolts.forEach(bolt -> SSNetwork.removeBoltVisual(owner, bolt.id));
        }
    }

    /**
     * An entry exists from the owner's first spawn until tick finds the list empty or clear
     * removes it.
     */
    public static boolean hasActive(SupremeSorcererEntity owner) {
        return owner != null && ACTIVE.containsKey(owner.m_20148_());
    }

    private static final class Bolt {
        final UUID id = UUID.randomUUID();
        final SupremeSorcererEntity owner;
        final int kind;
        /**
         * The scaled launch motion, kept unchanged and passed to BoltMotion.step each tick while
         * velocity evolves.
         */
        final Vec3 base;
        final Vec3 start;
        final float damage;
        final int lifetime;
        final boolean accelerate;
        final double speedScale;
        final long seed;
        final int barrageStage;
        final boolean barrageTransition;
        /**
         * Only barrage fission bolts get the configured fuse. Every other bolt uses
         * Integer.MAX_VALUE, which age never reaches before lifetime ends it.
         */
        final int fuseTicks;
        Vec3 position;
        Vec3 velocity;
        int age;
        LivingEntity target;
        UUID targetId;
        /**
         * UUIDs of entities already struck, which sweep skips so that a piercing bolt damages each
         * entity at most once.
         */
        final Set<UUID> pierced = new HashSet<>();

        Bolt(SupremeSorcererEntity owner, int kind, Vec3 start, Vec3 motion, float damage, int lifetime,
             boolean accelerate, LivingEntity target, double speedScale, int barrageStage, boolean barrageTransition) {
            this.owner = owner;
            this.kind = kind;
            this.start = start;
            this.position = start;
            this.base = motion;
            this.velocity = motion;
            this.damage = damage;
            this.lifetime = lifetime;
            this.accelerate = accelerate;
            this.speedScale = speedScale;
            this.target = target;
            this.targetId = target == null ? null : target.m_20148_();
            this.seed = id.getLeastSignificantBits();
            this.barrageStage = barrageStage;
            this.barrageTransition = barrageTransition;
            this.fuseTicks = barrageStage >= 0 && kind == 1
                    ? SSCommonConfig.SUPREME_SORCERER_HELL_FISSION_FUSE_TICKS.get() : Integer.MAX_VALUE;
        }

        /**
         * Returns false to end the bolt. An owner that is dead or removed, a level that is not a
         * ServerLevel, or a failed Combat.projectileAlive check ends the bolt without a burst. The
         * fuse is tested before lifetime, so a barrage fission bolt with fuse 40 and lifetime 600
         * bursts at age 40. At lifetime expiry, only kinds that BoltMotion.bursts accepts explode.
         */
        boolean tick() {
            if (!owner.m_6084_() || owner.m_213877_() || !(owner.m_9236_() instanceof ServerLevel level)) return false;
            if (!Combat.projectileAlive(owner)) return false;
            age++;
            if (age >= fuseTicks) {
                burst(level);
                return false;
            }
            if (age >= lifetime) {
                if (BoltMotion.bursts(kind)) burst(level);
                return false;
            }
            // Delayed slashes stay in place and strike once after 25 ticks
            if (kind == 8) {
                // The strike needs a lifetime above 25; a delayed slash with lifetime 20 ends at
                // age 20 without ever hitting.
                if (age == 25) slashHit(level);
                return true;
            }

            resolveTarget();
            // This is null when the target is dead, removed or in another level, so step receives
            // no point to home on.
            Vec3 targetEye = target != null && target.m_6084_() && !target.m_213877_()
                    && target.m_9236_() == level ? target.m_146892_() : null;
            velocity = BoltMotion.step(kind, position, velocity, base, age, lifetime,
                    accelerate, speedScale, targetEye);
            Vec3 next = position.m_82549_(velocity);
            if (!BoltMotion.spectral(kind)) {
                BlockHitResult blockHit = level.m_45547_(new ClipContext(
                        position, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
                if (blockHit.m_6662_() != HitResult.Type.MISS) {
                    // The bolt is moved to the impact point first, so the burst centres on the
                    // block face instead of the unreached end of the step.
                    position = blockHit.m_82450_();
                    if (BoltMotion.bursts(kind)) burst(level);
                    return false;
                }
            }
            // A bursting kind ends on its first hit. Any other kind ends as well unless piercing
            // is enabled, in which case it records the victim and keeps flying.
            LivingEntity hit = sweep(level, position, next);
            if (hit != null) {
                applyHit(hit);
                if (BoltMotion.bursts(kind)) {
                    burst(level);
                    return false;
                }
                if (!SSCommonConfig.RENDERED_COMBAT_BOLT_PIERCING.get()) return false;
                pierced.add(hit.m_20148_());
            }
            position = next;
            // The bolt also ends once it leaves the arena bounds.
            return !outsideArena();
        }

        private void applyHit(LivingEntity victim) {
            // Non-barrage bolts go through Combat.strike. Barrage bolts use phase damage rules,
            // with the stage clamped to 0..4, so stage 7 reads phase 4.
            if (barrageStage < 0) {
                Combat.strike(owner, victim, damage, false);
                return;
            }
            var phase = SSCommonConfig.phaseFor(SupremeTrialManager.isElementalTrial(owner), Math.max(0, Math.min(4, barrageStage)));
            var rules = barrageTransition ? phase.transitionInfernoDamageConfig : phase.sustainedInfernoDamageConfig;
            SSDamageSources.applyPhaseAttackDamage(victim, damage, SSDamageTypeRegistry.SUPREME_MAGIC, owner, owner,
                    rules.minimumPercentEnabled.get(),
                    rules.minimumPercentAddsBase.get(),
                    rules.minimumPercent.get(),
                    rules.invulnerableTimeReductionEnabled.get(),
                    rules.invulnerableTimeReduction.get());
        }

        private boolean outsideArena() {
            BlockPos origin = owner.arenaOrigin();
            // With no arena origin, every bolt counts as outside and ends on its first moving
            // tick.
            if (origin == null) return true;
            // Horizontal bounds are a square of half-width radius + 2 around the block centre, and
            // vertical bounds run from 8 below to 24 above the origin. With radius 30 and origin x
            // 100, the centre is 100.5, so x 133 gives 32.5 > 32 and the bolt is outside.
            double half = owner.arenaRadius() + 2.0D;
            double cx = origin.m_123341_() + 0.5D, cz = origin.m_123343_() + 0.5D;
            return Math.abs(position.f_82479_ - cx) > half || Math.abs(position.f_82481_ - cz) > half
                    || position.f_82480_ > origin.m_123342_() + 24.0D
                    || position.f_82480_ < origin.m_123342_() - 8.0D;
        }

        private void resolveTarget() {
            // Barrage bolts and kinds other than fission and flare never home. The others
            // re-acquire Combat.target every tick, so they follow the owner's current target.
            if (barrageStage >= 0 || !(kind == 1 || kind == 2)) {
                target = null;
                return;
            }
            target = Combat.target(owner);
            targetId = target == null ? null : target.m_20148_();
        }

        private LivingEntity sweep(ServerLevel level, Vec3 from, Vec3 to) {
            LivingEntity nearest = null;
            double closest = Double.MAX_VALUE;
            double lift = barrageStage >= 0 ? SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get() : 0.0D;
            // Broad phase: a box spanning the step, padded by 0.5 on each side, with barrage bolts
            // padded further vertically by the configured lift.
            net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(from, to).m_82377_(0.5D, 0.5D + lift, 0.5D);
            for (LivingEntity candidate : level.m_6443_(LivingEntity.class, box, this::canDamage)) {
                if (pierced.contains(candidate.m_20148_())) continue;
                // Narrow phase: the step segment must cross the candidate's box padded by 0.3,
                // plus the lift; of the entities that pass, the one nearest the segment start
                // wins.
                if (candidate.m_20191_().m_82377_(0.3D, 0.3D + lift, 0.3D).m_82371_(from, to).isEmpty()) continue;
                double distance = candidate.m_20238_(from);
                if (distance < closest) {
                    closest = distance;
                    nearest = candidate;
                }
            }
            return nearest;
        }

        private boolean canDamage(LivingEntity candidate) {
            if (!candidate.m_6084_() || candidate.m_213877_() || candidate == owner) return false;
            if (candidate.m_9236_() != owner.m_9236_()) return false;
            if (Combat.safeFromHell(owner, candidate)) return false;
            if (candidate instanceof SupremeSorcererEntity) return false;
            if (candidate instanceof AbstractSupremeMinion minion && minion.getSupremeOwner() == owner) return false;
            if (candidate instanceof SupremeCrystalEntity crystal && crystal.hasOwner(owner.m_20148_())) return false;
            // With hit-all off, the decision falls to Combat.canHit. With it on, every remaining
            // entity qualifies except players for whom m_5833_ or m_7500_ is true.
            if (!SSCommonConfig.RENDERED_BOLT_HIT_ALL_ENTITIES.get()) return Combat.canHit(owner, candidate);
            if (candidate instanceof Player player && (player.m_5833_() || player.m_7500_())) return false;
            return true;
        }

        private void slashHit(ServerLevel level) {
            // A cube padded by 1.65 around the slash point, 3.3 blocks wide. Every entity that
            // canDamage accepts in it is hit once, and the pierced set is not consulted.
            var area = new net.minecraft.world.phys.AABB(position, position).m_82400_(1.65D);
            for (LivingEntity candidate : level.m_6443_(LivingEntity.class, area, this::canDamage)) {
                applyHit(candidate);
            }
        }

        private void burst(ServerLevel level) {
            // A barrage fission bolt splits into count missiles of kind 0, spaced evenly on the
            // horizontal plane. Speed is 0.55 × the projectile speed setting × the phase inferno
            // speed, and damage is the phase fission damage × the damage multiplier. With count 4
            // the angles are 0, 90, 180 and 270 degrees. Math.max only guards the division, so a
            // count of 0 spawns nothing. The split missiles are not fission bolts, so they get no
            // fuse and never split again.
            if (barrageStage >= 0 && kind == 1) {
                boolean elemental = SupremeTrialManager.isElementalTrial(owner);
                var phase = SSCommonConfig.phaseFor(elemental, Math.max(0, Math.min(4, barrageStage)));
                int count = (barrageTransition ? phase.transitionFissionSplitCount : phase.sustainedFissionSplitCount).get();
                double speed = 0.55D * (elemental
                        ? SSCommonConfig.ELEMENTAL_PROJECTILE_SPEED.get()
                        : SSCommonConfig.SUPREME_SORCERER_PROJECTILE_SPEED.get()) * (barrageTransition
                        ? phase.transitionInfernoSpeed.get() : phase.sustainedInfernoSpeed.get());
                float splitDamage = (float) ((barrageTransition ? phase.transitionFissionDamage.get()
                        : phase.sustainedFissionDamage.get()) * SSCommonConfig.SUPREME_SORCERER_DAMAGE_MULTIPLIER.get());
                for (int i = 0; i < count; i++) {
                    double angle = Math.toRadians(i * (360.0D / Math.max(1, count)));
                    Vec3 direction = new Vec3(Math.cos(angle), 0.0D, Math.sin(angle)).m_82490_(speed);
                    spawnBarrage(owner, 0, position, direction, splitDamage,
                            BARRAGE_BOLT_LIFETIME, barrageStage, barrageTransition);
                }
                Combat.sound(owner, CalamityMod.IMPACT.get(), 0.65F);
                return;
            }
            // Every other burst is a ring whose split count comes from BattleRules.splits for the
            // flare flag and the owner's tier; flare rings use speed 0.34 and the rest use 0.42.
            Combat.ring(owner, position, BattleRules.splits(kind == 2, Combat.tier(owner)),
                    kind == 2 ? 0.34D : 0.42D, false);
            Combat.sound(owner, CalamityMod.IMPACT.get(), 0.65F);
        }
    }
}
