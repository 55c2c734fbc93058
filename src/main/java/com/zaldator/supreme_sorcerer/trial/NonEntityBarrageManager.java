/*
 * Runs the sorcerer boss's projectile and beam attacks on the server as plain objects rather than
 * spawned entities. Spawn methods add an Attack or BeamAttack to a static list keyed by the
 * owner's UUID, and the moving kinds also send a visual to clients. Each tick call advances every
 * attack one step, drops finished ones, tells clients to remove their visuals and deletes owners
 * with nothing left. clear wipes one owner's attacks, hasActive reports whether any remain, and
 * player logins resend current visuals. An attack ends when its moving point, or a beam's origin,
 * leaves a box around the owner's arena.
 */
package com.zaldator.supreme_sorcerer.trial;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.network.SSNetwork;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import com.zaldator.supreme_sorcerer.util.SSDamageSources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "supreme_sorcerer")
public final class NonEntityBarrageManager {
    /**
     * Shared by the spawn, tick, clear and login paths. A key exists only while its list is
     * non-empty, because tick removes empty groups and clear removes the whole entry.
     */
    private static final Map<UUID, List<Attack>> ATTACKS = new HashMap<>();

    private NonEntityBarrageManager() { }

    public static boolean enabled() {
        return SSCommonConfig.NON_ENTITY_BARRAGE_ENABLED.get();
    }

    // Only inferno barrages are handled here; other linear kinds are ignored.
    public static void spawnLinear(SupremeSorcererEntity owner, Kind kind, Vec3 start, Vec3 velocity, int duration, float damage, double radius) {
        // Returns without effect for a null owner or on the client side. A zero or negative
        // duration becomes 1 tick for the attack itself, while the visual is sent the raw value.
        if (kind != Kind.INFERNO || owner == null || owner.m_9236_().f_46443_) return;
        Attack attack = new Attack(owner, kind, start, velocity, Math.max(1, duration), damage, radius);
        ATTACKS.computeIfAbsent(owner.m_20148_(), k -> new ArrayList<>()).add(attack);
        SSNetwork.sendBarrageVisual(owner, attack.id, kind.ordinal(), start, velocity, duration);
    }

    public static boolean crystalFlareCapReached(SupremeSorcererEntity owner, int maximum) {
        // A maximum of zero or less means no cap. Only this owner's live CRYSTAL_FLARE attacks
        // count: with maximum 3 and three flares in flight it returns true, and once tick drops
        // one it returns false again.
        if (maximum <= 0) return false;
        return ATTACKS.getOrDefault(owner.m_20148_(), List.of()).stream().filter(a -> a.kind == Kind.CRYSTAL_FLARE).count() >= maximum;
    }

    public static void spawnCrystalFlare(SupremeSorcererEntity boss, Entity crystal, Vec3 start, Vec3 velocity, int duration, float damage, double radius) {
        if (boss == null || crystal == null || boss.m_9236_().f_46443_) return;
        // The crystal becomes damageSource, so targets are filtered and damaged as if by the
        // crystal. The boss stays the owner for lifetime, arena bounds and visuals.
        Attack attack = new Attack(boss, crystal, Kind.CRYSTAL_FLARE, start, velocity, Math.max(1, duration), damage, radius);
        ATTACKS.computeIfAbsent(boss.m_20148_(), k -> new ArrayList<>()).add(attack);
        SSNetwork.sendBarrageVisual(boss, attack.id, Kind.CRYSTAL_FLARE.ordinal(), start, velocity, duration);
    }

    public static void spawnArc(SupremeSorcererEntity owner, Vec3 start, Vec3 end, int duration, float damage, double radius) {
        // Velocity is the per-tick step that covers start to end in duration ticks: a 20 block
        // span over 10 ticks gives 2 blocks per tick. A duration under 1 is treated as 1 so the
        // division never uses zero.
        Vec3 velocity = end.m_82546_(start).m_82490_(1.0 / Math.max(1, duration));
        spawnLinear(owner, Kind.ABYSSAL, start, velocity, duration, damage, radius);
    }

    public static void spawnBeam(SupremeSorcererEntity owner, Vec3 origin, int directions, double length, double rotationSpeed, int duration, int warning, float damage) {
        // Unlike the other spawn methods, this one also checks the config switch, and it sends no
        // client visual. directions and duration are raised to at least 1 and warning to at least
        // 0.
        if (!enabled() || owner == null || owner.m_9236_().f_46443_) return;
        ATTACKS.computeIfAbsent(owner.m_20148_(), k -> new ArrayList<>()).add(new BeamAttack(owner, origin, Math.max(1, directions), length, rotationSpeed, Math.max(1, duration), Math.max(0, warning), damage));
    }

    public static void tick(MinecraftServer server) {
        // An explicit iterator lets empty owner groups be removed while the map is being walked.
        Iterator<Map.Entry<UUID, List<Attack>>> groups = ATTACKS.entrySet().iterator();
        while (groups.hasNext()) {
            Map.Entry<UUID, List<Attack>> entry = groups.next();
            List<Attack> attacks = entry.getValue();
            // Each attack advances one step inside removeIf. Those whose tick returns false are
            // dropped, and their client visual is removed by the id sent at spawn.
            attacks.removeIf(a -> {
                boolean alive = a.tick();
                if (!alive) SSNetwork.removeBarrageVisual(a.owner, a.id);
                return !alive;
            });
            if (attacks.isEmpty()) groups.remove();
        }
    }

    public static void clear(SupremeSorcererEntity owner) {
        if (owner == null) return;
        // Removes the owner's whole entry, so hasActive turns false at once, then sends a removal
        // for each dropped attack.
        List<Attack> attacks = ATTACKS.remove(owner.m_20148_());
        if (attacks != null) for (Attack attack : attacks) SSNetwork.removeBarrageVisual(owner, attack.id);
    }

    public static boolean hasActive(SupremeSorcererEntity owner) {
        return owner != null && ATTACKS.containsKey(owner.m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Brings a joining player up to date with every attack in the player's level, using
        // current position, velocity and remaining ticks rather than the spawn values.
        if (event.getEntity() instanceof ServerPlayer player) {
            for (List<Attack> attacks : ATTACKS.values()) {
                for (Attack attack : attacks) {
                    if (attack.owner.m_9236_() != player.m_9236_()) continue;
                    SSNetwork.sendBarrageVisual(player, attack.id, attack.kind.ordinal(), attack.position, attack.velocity, attack.remaining);
                }
            }
        }
    }

    public enum Kind { INFERNO, SCORCH, ABYSSAL, FISSION, LIGHT_BEAM, CRYSTAL_FLARE }

    private static class Attack {
        /**
         * Random id shared with the client visual, so later removals can target it.
         */
        final UUID id = UUID.randomUUID();
        final SupremeSorcererEntity owner;
        final Entity damageSource;
        final Kind kind;
        Vec3 position;
        Vec3 velocity;
        int remaining;
        final float damage;
        final double radius;
        /**
         * Cleared at the start of each collision pass, so a target counts at most once per step.
         */
        final Set<UUID> hitThisTick = new HashSet<>();

        Attack(SupremeSorcererEntity owner, Kind kind, Vec3 position, Vec3 velocity, int remaining, float damage, double radius) {
            this(owner, owner, kind, position, velocity, remaining, damage, radius);
        }

        Attack(SupremeSorcererEntity owner, Entity damageSource, Kind kind, Vec3 position, Vec3 velocity, int remaining, float damage, double radius) {
            this.owner = owner; this.damageSource = damageSource; this.kind = kind; this.position = position; this.velocity = velocity; this.remaining = remaining; this.damage = damage; this.radius = radius;
        }

        /**
         * Advances one step and returns whether the attack stays alive. remaining is decremented
         * first, so an attack spawned with 3 runs on three calls and ends on the fourth, at -1. It
         * also ends if the owner is dead, not in a server level or not combat ready.
         */
        boolean tick() {
            if (--remaining < 0 || !owner.m_6084_() || !(owner.m_9236_() instanceof ServerLevel level) || !SupremeTrialManager.isCombatReady(owner)) return false;
            Vec3 next = position.m_82549_(velocity);
            // Both the current point and the next point must lie inside the arena box.
            if (outsideBarrageBounds(owner, position, next)) return false;
            // The block ray ignores fluids. On a block hit the position moves to the hit point and
            // the attack ends without damaging anyone on that step.
            BlockHitResult blockHit = level.m_45547_(new ClipContext(position, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
            if (blockHit.m_6662_() != HitResult.Type.MISS) {
                position = blockHit.m_82450_();
                return false;
            }
            double verticalExpansion = SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get();
            // The broad query box covers the whole step, widened by radius horizontally and by the
            // configured vertical expansion.
            AABB box = new AABB(position, next).m_82377_(radius, verticalExpansion, radius);
            hitThisTick.clear();
            boolean hit = false;
            for (LivingEntity target : level.m_6443_(LivingEntity.class, box, e -> e.m_6084_() && e != owner && SupremeTrialManager.canDamage(damageSource, e))) {
                if (!hitThisTick.add(target.m_20148_())) continue;
                // Precise test: the target's box, inflated by the same amounts, must intersect the
                // segment from position to next. The broad box alone would also catch entities
                // near the corners of the step.
                if (!target.m_20191_().m_82377_(radius, verticalExpansion, radius).m_82371_(position, next).isEmpty()) {
                    // INFERNO damage goes through the owner's own method. CRYSTAL_FLARE credits
                    // the crystal and uses the crystal_flare profile. Every other kind credits the
                    // owner with the supreme_entity profile.
                    if (kind == Kind.INFERNO) {
                        owner.applyRenderedInfernoDamage(target, damage, owner);
                    } else if (kind == Kind.CRYSTAL_FLARE) {
                        SSDamageSources.applyAttackDamage(target, damage, SSDamageTypeRegistry.SUPREME_MAGIC, damageSource, damageSource, SSCommonConfig.attackProfile("crystal_flare"));
                    } else {
                        SSDamageSources.applyAttackDamage(target, damage, SSDamageTypeRegistry.SUPREME_MAGIC, owner, owner, SSCommonConfig.attackProfile("supreme_entity"));
                    }
                    hit = true;
                }
            }
            position = next;
            // INFERNO and CRYSTAL_FLARE end after their first step that damages anything. Other
            // kinds keep moving until time or bounds end them.
            return !(hit && (kind == Kind.INFERNO || kind == Kind.CRYSTAL_FLARE));
        }

    }

    /**
     * A rotating beam fixed at origin. Zero velocity and radius 1 only fill the base fields; the
     * sweep uses directions, length and rotationSpeed instead.
     */
    private static final class BeamAttack extends Attack {
        final Vec3 origin;
        final int directions;
        final double length;
        final double rotationSpeed;
        int age;
        int warning;

        BeamAttack(SupremeSorcererEntity owner, Vec3 origin, int directions, double length, double rotationSpeed, int duration, int warning, float damage) {
            super(owner, Kind.LIGHT_BEAM, origin, Vec3.f_82478_, duration, damage, 1.0D);
            this.origin = origin;
            this.directions = directions;
            this.length = length;
            this.rotationSpeed = rotationSpeed;
            this.warning = warning;
        }

        @Override
        boolean tick() {
            if (--remaining < 0 || !owner.m_6084_() || !(owner.m_9236_() instanceof ServerLevel level) || !SupremeTrialManager.isCombatReady(owner)) return false;
            BlockPos arenaOrigin = owner.arenaOrigin();
            // Without an arena origin the beam ends. Its origin must also stay inside the arena
            // box, and both are checked before age advances.
            if (arenaOrigin == null) return false;
            double arenaHalf = owner.arenaRadius() + 2.0D;
            double centerX = arenaOrigin.m_123341_() + 0.5D;
            double centerZ = arenaOrigin.m_123343_() + 0.5D;
            if (outsideBarragePoint(origin, centerX, centerZ, arenaHalf, arenaOrigin)) return false;
            // age advances during the warning too, and remaining counts warning ticks, so duration
            // covers both phases. With warning 15, ages 1 to 15 are warning and the first damage
            // comes at age 20.
            age++;
            if (warning > 0) {
                warning--;
                return true;
            }
            // Beams only deal damage every 10 ticks.
            if (age % 10 != 0) return true;
            // One set is used per damage tick across all arms, so a target crossed by two arms is
            // damaged once.
            Set<UUID> hit = new HashSet<>();
            for (int i = 0; i < directions; i++) {
                // Arms are spaced evenly and all turn by rotationSpeed degrees per unit of age.
                // With 4 directions and speed 3, at age 20 arm 0 sits at 60 degrees and arm 1 at
                // 150. Angle 0 gives direction (0, 0, 1).
                double angle = Math.toRadians(age * rotationSpeed + i * (360D / directions));
                Vec3 direction = new Vec3(-Math.sin(angle), 0.0D, Math.cos(angle));
                Vec3 end = origin.m_82549_(direction.m_82490_(length));
                // Only an arm whose tip leaves the arena box is skipped; the beam itself keeps
                // running.
                if (outsideBarragePoint(end, centerX, centerZ, arenaHalf, arenaOrigin)) continue;
                for (LivingEntity target : level.m_6443_(LivingEntity.class, new AABB(origin, end).m_82377_(1.0D, SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get(), 1.0D), e -> e.m_6084_() && e != owner && SupremeTrialManager.canDamage(owner, e))) {
                    if (hit.contains(target.m_20148_())) continue;
                    // The query box is inflated by 1 but the precise segment test by only 0.75, so
                    // the final hit width is narrower than the search.
                    if (!target.m_20191_().m_82377_(0.75D, SSCommonConfig.BARRAGE_VERTICAL_COLLISION_EXPANSION.get(), 0.75D).m_82371_(origin, end).isEmpty() && hit.add(target.m_20148_())) {
                        SSDamageSources.applyAttackDamage(target, damage, SSDamageTypeRegistry.SUPREME_MAGIC, owner, owner, SSCommonConfig.attackProfile("light_beam"));
                    }
                }
            }
            return true;
        }
    }

    /**
     * A missing arena origin counts as outside, which ends the attack.
     */
    private static boolean outsideBarrageBounds(SupremeSorcererEntity owner, Vec3 start, Vec3 end) {
        BlockPos origin = owner.arenaOrigin();
        if (origin == null) return true;
        double half = owner.arenaRadius() + 2.0D;
        double cx = origin.m_123341_() + 0.5D;
        double cz = origin.m_123343_() + 0.5D;
        return outsideBarragePoint(start, cx, cz, half, origin) || outsideBarragePoint(end, cx, cz, half, origin);
    }

    /**
     * The box is square around the centre of the origin block, with half width arenaRadius plus 2,
     * and spans from 8 below to 24 above the origin's y. With radius 20 and origin x 100, x must
     * stay within 78.5 to 122.5.
     */
    private static boolean outsideBarragePoint(Vec3 point, double cx, double cz, double half, BlockPos origin) {
        return Math.abs(point.f_82479_ - cx) > half || Math.abs(point.f_82481_ - cz) > half || point.f_82480_ > origin.m_123342_() + 24.0D || point.f_82480_ < origin.m_123342_() - 8.0D;
    }

}
