/*
 * Predicts magic bolt flight on the client. Each entry holds its kind, lifetime, speed scale,
 * optional target entity id and seed. The end-phase client tick runs each entry's velocity through
 * BoltMotion.step, moves the entry and records a short trail of past positions. The after-entities
 * render stage passes each visible entry, at a position from BoltVisual.interpolate, to
 * BoltVisual.render. trackedLevel ties the map to one f_91073_ value; when that value changes or
 * becomes null, every entry is dropped, so visuals never carry over between levels.
 */
package com.zaldator.supreme_sorcerer.client.vfx;

import com.zaldator.supreme_sorcerer.calamity.BoltMotion;
import com.zaldator.supreme_sorcerer.calamity.client.BoltVisual;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only lifetime, target following, and trail state for magic bolts. */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BoltVisualClientState {
    /**
     * Trail capacity: once 18 points are stored, each new point pushes the oldest one off the end.
     */
    private static final int TRAIL_LENGTH = 18;

    private static final Map<UUID, Visual> ACTIVE = new HashMap<>();
    /**
     * The level that current entries belong to; add and tick compare it by reference with
     * f_91073_.
     */
    private static ClientLevel trackedLevel;

    private BoltVisualClientState() {
    }

    /**
     * Flag bit value 1 turns on accelerate, and bit value 2 raises the start position by 0.125 on
     * y; flags = 3 does both. Lifetime is clamped to at least 1.
     */
    public static void add(UUID id, int kind, Vec3 position, Vec3 velocity, int lifetime,
                           int flags, double speedScale, int targetId, long seed) {
        Minecraft minecraft = Minecraft.m_91087_();
        // A level different from the tracked one clears existing visuals before it is recorded. If
        // f_91073_ is null here, the previous value is kept.
        if (minecraft.f_91073_ != null && minecraft.f_91073_ != trackedLevel) {
            ACTIVE.clear();
            trackedLevel = minecraft.f_91073_;
        }
        Vec3 initialPosition = (flags & 2) != 0 ? position.m_82520_(0.0D, 0.125D, 0.0D) : position;
        ACTIVE.put(id, new Visual(kind, initialPosition, velocity, Math.max(1, lifetime),
                (flags & 1) != 0, speedScale, targetId, seed));
    }

    public static void remove(UUID id) {
        ACTIVE.remove(id);
    }

    public static void clearAll() {
        ACTIVE.clear();
    }

    public static int size() {
        return ACTIVE.size();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        clearAll();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            ACTIVE.clear();
            trackedLevel = null;
            return;
        }
        // A level switch clears the map and returns without stepping, so the first tick in a new
        // level only records that level.
        if (minecraft.f_91073_ != trackedLevel) {
            ACTIVE.clear();
            trackedLevel = minecraft.f_91073_;
            return;
        }
        // While m_91104_ is true nothing ages or moves, and trails stay as they are.
        if (minecraft.m_91104_()) return;

        for (var it = ACTIVE.entrySet().iterator(); it.hasNext(); ) {
            Visual visual = it.next().getValue();
            // Age is incremented before the check. With life 3, the entry steps at ages 1 and 2
            // and is removed when age reaches 3.
            if (++visual.age >= visual.life) {
                it.remove();
                continue;
            }
            Vec3 targetEye = null;
            // A negative targetId means no target. A target that is not a LivingEntity, or that
            // fails the m_6084_ or m_213877_ checks, also leaves targetEye null for step.
            if (visual.targetId >= 0) {
                Entity target = minecraft.f_91073_.m_6815_(visual.targetId);
                if (target instanceof LivingEntity living
                        && living.m_6084_() && !living.m_213877_()) {
                    targetEye = living.m_146892_();
                }
            }
            // The original velocity from add stays in base, while velocity is overwritten each
            // tick with step's result and then fed back into the next step.
            visual.velocity = BoltMotion.step(visual.kind, visual.position, visual.velocity,
                    visual.base, visual.age, visual.life, visual.accelerate, visual.speedScale,
                    targetEye);
            visual.position = visual.position.m_82549_(visual.velocity);
            // When m_82557_ between the newest trail point and the new position exceeds 144
            // (12*12), the trail is emptied. This keeps a large jump from joining old points to
            // the new position.
            if (visual.trailCount > 0
                    && visual.trail[0].m_82557_(visual.position) > 12.0D * 12.0D) {
                visual.trailCount = 0;
            }
            // Shifts the stored points one slot toward the end, copying at most 17, then writes
            // the new position at index 0, and trailCount stops at 18. For example, with 18 points
            // stored, slots 0..16 move to 1..17 and the oldest is dropped.
            System.arraycopy(visual.trail, 0, visual.trail, 1, Math.min(visual.trailCount,
                    TRAIL_LENGTH - 1));
            visual.trail[0] = visual.position;
            visual.trailCount = Math.min(TRAIL_LENGTH, visual.trailCount + 1);
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || ACTIVE.isEmpty()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || ACTIVE.isEmpty()) return;
        Vec3 camera = minecraft.f_91063_.m_109153_().m_90583_();
        float partialTick = event.getPartialTick();
        PoseStack stack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();

        for (Visual visual : ACTIVE.values()) {
            // Visibility is tested on the stored position, not the interpolated one.
            if (!BoltVisual.visible(visual.position, camera)) continue;
            // Only the first trailCount slots of the trail are current. After a reset, later slots
            // can still hold earlier points.
            BoltVisual.render(stack, camera, visual.kind, BoltVisual.interpolate(
                    visual.position, visual.velocity, partialTick), visual.velocity, visual.age,
                    partialTick, visual.seed, visual.trail, visual.trailCount, buffer);
        }
        buffer.m_109911_();
    }

    /** Mutable prediction state. */
    private static final class Visual {
        final int kind;
        /**
         * Velocity at creation, kept unchanged and passed to every step call.
         */
        final Vec3 base;
        final int life;
        final boolean accelerate;
        final double speedScale;
        final int targetId;
        final long seed;
        /**
         * Newest position at index 0; tick fills slots in order and trailCount says how many are
         * valid.
         */
        final Vec3[] trail = new Vec3[TRAIL_LENGTH];
        Vec3 position;
        Vec3 velocity;
        int age;
        int trailCount;

        Visual(int kind, Vec3 position, Vec3 velocity, int life, boolean accelerate,
               double speedScale, int targetId, long seed) {
            this.kind = kind;
            this.position = position;
            this.velocity = velocity;
            this.base = velocity;
            this.life = life;
            this.accelerate = accelerate;
            this.speedScale = speedScale;
            this.targetId = targetId;
            this.seed = seed;
        }
    }
}
