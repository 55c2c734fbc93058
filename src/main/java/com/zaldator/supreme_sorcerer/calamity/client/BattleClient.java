/*
 * Keeps per-boss battle snapshots and short-lived flash events on the client and turns them into
 * arena visuals. receive and flash store incoming data stamped with the level's game time. The
 * end-of-tick handler expires stale entries, records a position trail per boss and eases a shared
 * darkness factor that the two fog handlers apply. The after-particles render handler then draws
 * arena walls, body shields, glow effects, dash warnings and flash rings in separate buffer
 * passes. All state is static and is wiped whenever the client level object changes, so one
 * world's battle data never carries into the next.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

import com.zaldator.supreme_sorcerer.calamity.BattleNetwork;
import com.zaldator.supreme_sorcerer.calamity.BattleRules;
import com.zaldator.supreme_sorcerer.client.trial.RunicFireBarrierVisual;
import com.zaldator.supreme_sorcerer.client.trial.SupremeShieldVisual;
import com.zaldator.supreme_sorcerer.config.SSClientConfig;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-side arena walls, flashes and boss attack tell effects. */
@Mod.EventBusSubscriber(modid = "supreme_sorcerer", value = Dist.CLIENT)
public final class BattleClient {
    /**
     * Pairs a snapshot with the game time it arrived; expiry after 60 ticks and elapsed() both
     * measure from this arrival time, not from the snapshot's own age fields.
     */
    private record View(BattleNetwork.Snapshot data, long received) {}
    /**
     * A flash plus its arrival time; it is drawn only for the 24 ticks after born.
     */
    private record Flare(BattleNetwork.Flash data, long born) {}

    /**
     * Keyed by the boss id carried in the snapshot, so each boss has at most one live view and a
     * newer packet replaces the older one.
     */
    private static final Map<Integer, View> STATES = new HashMap<>();
    /**
     * Oldest first; flash() keeps at most 48 entries by dropping index 0 before adding.
     */
    private static final List<Flare> FLASHES = new ArrayList<>();
    /**
     * Keyed by entity id; tick() drops any trail whose boss no longer has a state entry.
     */
    private static final Map<Integer, MotionTrail> TRAILS =
            new HashMap<>();
    /**
     * Fixed ring of 16 recent positions with the newest at index 0; count says how many slots are
     * valid.
     */
    private static final class MotionTrail {
        final Vec3[] points = new Vec3[16];
        int count;
        void add(Vec3 p) {
            // A jump of more than 12 blocks since the newest point (144 is 12 squared) empties the
            // trail, so no streak is drawn across a teleport.
            if (count > 0 && points[0].m_82557_(p) > 144.0) count = 0;
            // Shifts the valid points one slot toward the end; copying at most 15 keeps within the
            // array, so once full the oldest point falls off.
            System.arraycopy(points, 0, points, 1,
                    Math.min(count, points.length - 1));
            points[0] = p;
            count = Math.min(points.length, count + 1);
        }
    }

    /**
     * Both render types use the same white texture, so their look comes from the vertex colours
     * supplied by the drawing code.
     */
    private static final RenderType ORIGINAL_SHIELD = RenderType.m_234338_(
            new ResourceLocation("supreme_sorcerer", "textures/misc/white.png"));
    private static final RenderType RUNIC_BARRIER = RenderType.m_234338_(
            new ResourceLocation("supreme_sorcerer", "textures/misc/white.png"));
    /**
     * The level the stored state belongs to, compared by identity to detect a world change.
     */
    private static ClientLevel previous;
    /**
     * Ranges from 0 to 1; raised or lowered a little each tick and read by the fog handlers.
     */
    private static float darkness;

    private static void resetWorld(ClientLevel level) {
        STATES.clear(); FLASHES.clear(); TRAILS.clear(); previous = level;
        darkness = 0.0F;
    }

    /**
     * Checks for a world change before storing, so a flash arriving first in a new level is not
     * wiped by a later reset.
     */
    public static void flash(BattleNetwork.Flash p) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        if (mc.f_91073_ != previous) resetWorld(mc.f_91073_);
        if (FLASHES.size() >= 48) FLASHES.remove(0);
        FLASHES.add(new Flare(p, mc.f_91073_.m_46467_()));
    }

    /**
     * An inactive snapshot removes the boss at once instead of waiting for the 60-tick expiry in
     * tick().
     */
    public static void receive(BattleNetwork.Snapshot p) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        if (mc.f_91073_ != previous) resetWorld(mc.f_91073_);
        if (!p.active()) STATES.remove(p.boss());
        else STATES.put(p.boss(), new View(p, mc.f_91073_.m_46467_()));
    }

    /**
     * Picks the snapshot whose centre is nearest the player, among those received within the last
     * 60 ticks and within 640 blocks; returns null if there is no level or player or nothing
     * qualifies.
     */
    private static View current() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return null;
        return STATES.values().stream()
                .filter(v -> mc.f_91073_.m_46467_() - v.received < 60L
                && mc.f_91074_.m_20238_(v.data.center()) < 640L * 640L)
                .min(Comparator.comparingDouble(v -> mc.f_91074_.m_20238_(v.data.center())))
                .orElse(null);
    }

    /**
     * Ticks since arrival, capped at 8, plus the partial tick; this advances snapshot ages between
     * packets without running far ahead if packets stop. A snapshot 20 ticks old at partial 0.5
     * gives 8.5.
     */
    private static float elapsed(View v, float partial) {
        Minecraft mc = Minecraft.m_91087_();
        return Math.min(8L, mc.f_91073_.m_46467_() - v.received) + partial;
    }

    /**
     * True in mode 0 while skill 3 is active and the estimated skill age sits in the first 20
     * ticks of each 44-tick cycle. Example: skillAge 42 plus elapsed 5 is 47, and 47 % 44 = 3, so
     * it warns; 40 plus 3 is 43, so it does not.
     */
    private static boolean warning(View v) {
        return v != null && v.data.mode() == 0
                && BattleRules.skill(v.data.index()) == 3
                && (v.data.skillAge() + elapsed(v, 0.0F)) % 44.0F < 20.0F;
    }

    /**
     * The ghost look needs both the common config flag and an active dash warning.
     */
    private static boolean ghost(View v) {
        return SSCommonConfig.DASH_GHOST_ENABLED.get() && warning(v);
    }

    /** Hides a layer entirely unless it is fully opaque. */
    public static float layerAlpha(float alpha) {
        // Anything below 0.999 becomes fully transparent, so partly faded layers are not drawn at
        // all.
        return alpha < 0.999F ? 0.0F : alpha;
    }

    /** Reports a single reveal tick while ghosted or late in the mode 6 emergence. */
    public static int revealTicks(SupremeSorcererEntity b) {
        // Falls back to the entity's own count when there is no view; a ghosted boss, or mode 6
        // past age 150, reports 1.
        View v = STATES.get(b.m_19879_());
        return !ghost(v) && (v == null || v.data.mode() != 6
                || v.data.age() <= 150) ? b.getRevealTicks() : 1;
    }

    /**
     * A ghosted boss is fixed at 0.28. In mode 6 alpha falls linearly from 1 to 0 as age plus
     * elapsed goes from 150 to 190; age 170 with nothing elapsed gives (190 - 170) / 40 = 0.5.
     */
    public static float revealAlpha(SupremeSorcererEntity b, float partial) {
        View v = STATES.get(b.m_19879_());
        if (ghost(v)) return 0.28F;
        if (v != null && v.data.mode() == 6) {
            return Mth.m_14036_((190 - v.data.age() - elapsed(v, partial)) / 40.0F,
                    0.0F, 1.0F);
        }
        return b.getRevealProgress(partial);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Only the END phase is handled, so the work runs once per client tick.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Reset runs before the null check, so leaving a world clears all state and sets previous
        // to null.
        if (mc.f_91073_ != previous) resetWorld(mc.f_91073_);
        if (mc.f_91073_ == null) return;
        STATES.values().removeIf(v -> mc.f_91073_.m_46467_() - v.received > 60L);
        FLASHES.removeIf(f -> mc.f_91073_.m_46467_() - f.born > 24L);
        // Pruned after the states expire, so a trail lives exactly as long as its boss's view.
        TRAILS.keySet().removeIf(id -> !STATES.containsKey(id));
        for (View v : STATES.values()) {
            Entity boss = mc.f_91073_.m_6815_(v.data.boss());
            if (boss != null) {
                // Records a point one block above the entity's position each tick; the render pass
                // reuses these points.
                TRAILS.computeIfAbsent(boss.m_19879_(), k -> new MotionTrail())
                        .add(boss.m_20182_().m_82520_(0, 1, 0));
            }
        }
        // Darkness targets 1 while any battle is near the player. It rises 0.04 per tick, reaching
        // full after 25 ticks, and falls 0.08 per tick, so clearing takes about 13 ticks.
        float target = current() == null ? 0.0F : 1.0F;
        // Darkness already at its target stays there instead of dipping and climbing back.
        darkness = Mth.m_14036_(darkness + (target > darkness ? 0.04F : target < darkness ? -0.08F : 0.0F),
                0.0F, 1.0F);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void color(ViewportEvent.ComputeFogColor e) {
        // Lowest priority lets this run after other handlers and blend over whatever colour they
        // set.
        if (darkness <= 0.0F) return;
        // Each channel blends from the current fog colour toward a fixed dark red tint by the
        // darkness fraction, so at 0 nothing changes and at 1 the tint replaces it.
        e.setRed(Mth.m_14179_(darkness, e.getRed(), 0.19F));
        e.setGreen(Mth.m_14179_(darkness, e.getGreen(), 0.025F));
        e.setBlue(Mth.m_14179_(darkness, e.getBlue(), 0.035F));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void fog(ViewportEvent.RenderFog e) {
        // Only plain air fog is altered; fluid and other fog types keep their own settings.
        if (darkness <= 0.0F || e.getCamera().m_167685_() != FogType.NONE) {
            return;
        }
        e.setNearPlaneDistance(Mth.m_14179_(darkness,
                e.getNearPlaneDistance(), 64.0F));
        // The far plane is only ever pushed out to at least 384, never pulled in.
        e.setFarPlaneDistance(Math.max(384.0F, e.getFarPlaneDistance()));
        // Cancelling makes the changed fog distances take effect.
        e.setCanceled(true);
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent e) {
        // Everything below is drawn once per frame at the after-particles stage.
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        PoseStack pose = e.getPoseStack();
        pose.m_85836_();
        Vec3 camera = e.getCamera().m_90583_();
        // Shifting by the negative camera position lets all geometry below be given in world
        // coordinates; the pop at the end of the method undoes it.
        pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();

        // Views are filtered by camera distance only; staleness is already handled in tick().
        double viewRangeSqr = 640.0 * 640.0;
        List<View> visibleViews = new ArrayList<>();
        for (View v : STATES.values()) {
            if (camera.m_82557_(v.data.center()) <= viewRangeSqr) visibleViews.add(v);
        }

        boolean runicWalls = SSClientConfig.RUNIC_FIRE_BARRIER_ENABLED.get();
        RenderType wallType = runicWalls ? RUNIC_BARRIER : ShaderCompat.veil();
        VertexConsumer out = buffers.m_6299_(wallType);
        // World time wrapped at 24000 plus the partial tick keeps the float small enough for
        // smooth animation.
        float wallTime = mc.f_91073_.m_46467_() % 24000L + e.getPartialTick();
        // All arena walls share one buffer, which is ended right after the loop.
        for (View v : visibleViews) {
            BattleNetwork.Snapshot p = v.data;
            if (runicWalls) {
                drawRunicWalls(out, pose, p, mc.f_91073_.m_141937_() + 1,
                        mc.f_91073_.m_151558_() - 1, wallTime);
            } else {
                drawWalls(out, pose, p, mc.f_91073_.m_141937_() + 1,
                        mc.f_91073_.m_151558_() - 1);
            }
        }
        buffers.m_109912_(wallType);
        // Runes are drawn with the buffer source and the client's font rather than the wall
        // consumer, so they run as a second loop, after which every open buffer is ended.
        if (runicWalls) {
            for (View v : visibleViews) {
                BattleNetwork.Snapshot p = v.data;
                drawRunicRunes(pose, buffers, mc, p,
                        mc.f_91073_.m_141937_() + 1,
                        mc.f_91073_.m_151558_() - 1, wallTime);
            }
            buffers.m_109911_();
        }

        // Body shields go into their own buffer before the glow pass.
        out = buffers.m_6299_(ORIGINAL_SHIELD);
        for (View v : visibleViews) {
            BattleNetwork.Snapshot p = v.data;
            // Shields are drawn only for bosses loaded on the client as SupremeSorcererEntity.
            if (!(mc.f_91073_.m_6815_(p.boss()) instanceof SupremeSorcererEntity boss)) continue;
            Vec3 at = boss.m_20318_(e.getPartialTick()).m_82520_(0.0, boss.m_20206_() * 0.5, 0.0);
            // Radius is the entity height times 0.9375 with a floor of 1.6875, then scaled by
            // 1.25. Height 2.0 gives 2.34375; height 1.5 hits the floor and gives 2.109375.
            float radius = Math.max(1.6875F, boss.m_20206_() * 0.9375F) * 1.25F;
            pose.m_85836_();
            pose.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);
            SupremeShieldVisual.render(out, pose.m_85850_(),
                    camera.m_82546_(at),
                    radius, mc.f_91073_.m_46467_() % 24000L
                    + e.getPartialTick(), boss.trialShieldColor(),
                    boss.m_20148_().getLeastSignificantBits(), 1.35F);
            pose.m_85849_();
        }

        RenderType glowType = ShaderCompat.glow();
        // The shield buffer is ended before the glow buffer is opened, so shields are flushed
        // first.
        buffers.m_109912_(ORIGINAL_SHIELD);
        out = buffers.m_6299_(glowType);
        for (View v : visibleViews) {
            BattleNetwork.Snapshot p = v.data;
            float worldTime = mc.f_91073_.m_46467_() % 24000L
                    + e.getPartialTick();
            // Hell sanctuary modes add warning geometry, the sanctuary and falling rain, each
            // animated from the snapshot age advanced by elapsed().
            if (BattleRules.hasHellSanctuary(p.mode())) {
                WarningGeometry.hell(out, pose, p, worldTime);
                drawSanctuary(out, pose, v, worldTime, e.getPartialTick());
                HellRain.render(out, pose, p, p.age() + elapsed(v,
                        e.getPartialTick()), camera,
                        mc.f_91073_.m_141937_() + 1,
                        mc.f_91073_.m_151558_() - 1);
            }
            Entity boss = mc.f_91073_.m_6815_(p.boss());
            // The remaining effects need the boss entity, so a boss not loaded on the client gets
            // only the sanctuary effects above.
            if (boss == null) continue;
            Vec3 at = boss.m_20318_(e.getPartialTick())
                    .m_82520_(0, 1, 0);
            float time = boss.f_19797_ + e.getPartialTick();

            if (boss instanceof SupremeSorcererEntity) {
                Vec3 shieldAt = boss.m_20318_(e.getPartialTick())
                        .m_82520_(0.0, boss.m_20206_() * 0.5, 0.0);
                // Same radius formula as the shield pass, so the rim sits on the shield's edge.
                double radius = Math.max(1.6875, boss.m_20206_() * 0.9375) * 1.25;
                // The configured opacity is divided by 0.7 and capped at 1: a setting of 0.35
                // gives 0.5, and 0.7 or more gives full opacity.
                float opacity = Math.min(1.0F,
                        (float) (SSClientConfig.SHIELD_RIM_OPACITY.get() / 0.7));
                CrimsonEffects.shieldRim(out, pose, shieldAt,
                        camera.m_82546_(shieldAt), radius, time, opacity);
            }

            MotionTrail trail = TRAILS.get(boss.m_19879_());
            // Counts as fast when the two newest trail points lie more than one block apart, that
            // is, the boss moved over a block in one tick.
            boolean fastMove = trail != null && trail.count > 1
                    && trail.points[0].m_82557_(trail.points[1]) > 1.0;
            // A wide, bright trail is used during skill 3 outside its warning window, or whenever
            // the boss moves fast in mode 0.
            boolean dash = p.mode() == 0
                    && (BattleRules.skill(p.index()) == 3 && !warning(v) || fastMove);
            if (trail != null) EffectGeometry.trail(out, pose, at, trail.points,
                    trail.count, Vec3.f_82478_, camera,
                    dash ? 1.25 : 0.38, dash ? 0.80F : 0.40F);
            // In the second phase two arcs circle the boss's feet, offset in height, radius and
            // starting angle.
            if (p.second()) for (int i = 0; i < 2; i++)
                EffectGeometry.arc(out, pose, at.m_82520_(0.0, -1.0 + i * 0.15, 0.0),
                        new Vec3(1, 0, 0), new Vec3(0, 0, 1),
                        2.6 + i * 0.30, 0.08, time * 0.04 + i * Math.PI, 4.6,
                        1.0F, 0.22F, 0.09F, 0.60F);
            // During the warning window a pulsing dash marker, a beam and five rings show the dash
            // path; the rings are spaced 4 blocks apart along the normalised direction.
            if (warning(v)) {
                WarningGeometry.dash(out, pose, at, p.dash(),
                        0.65F + 0.20F * (float) Math.sin(time * 0.35));
                Vec3 d = p.dash().m_82541_();
                // The beam end scales the raw dash vector by 12, so its length depends on that
                // vector's magnitude, unlike the rings.
                Vec3 end = at.m_82549_(p.dash().m_82490_(12.0));
                EffectGeometry.beam(out, pose, at, end, 0.12, 1.0F, 0.18F, 0.10F, 0.50F);
                Vec3 u = EffectGeometry.axis(d), w = d.m_82537_(u);
                for (int i = 1; i <= 5; i++)
                    EffectGeometry.arc(out, pose, at.m_82549_(d.m_82490_(i * 4.0)),
                            u, w, 0.75, 0.04, time * 0.07, Math.PI * 2.0,
                            1.0F, 0.45F, 0.18F, 0.50F);
            }
            // Mode 1 draws four arcs in the plane facing the camera, rotating slowly in the
            // reverse direction.
            if (p.mode() == 1) {
                Vec3 n = camera.m_82546_(at).m_82541_();
                Vec3 u = EffectGeometry.axis(n), w = n.m_82537_(u);
                for (int i = 0; i < 4; i++)
                    EffectGeometry.arc(out, pose, at, u, w, 2.7 + i * 0.25,
                            0.06, -time * 0.025 + i * Math.PI / 2.0,
                            1.0, 1.0F, 0.065F, 0.16F, 0.50F);
            }
        }

        // Flashes go into the glow buffer and are skipped beyond 192 blocks from the camera or
        // outside their 24-tick life.
        for (Flare f : FLASHES) {
            float age = mc.f_91073_.m_46467_() - f.born + e.getPartialTick();
            if (age < 0 || age > 24 || camera.m_82557_(f.data.center()) > 192.0 * 192.0) continue;
            Vec3 n = f.data.normal().m_82541_(), u = EffectGeometry.axis(n);
            Vec3 w = n.m_82537_(u);
            // Radius grows with age and scale while alpha fades out; at age 10 with scale 1 the
            // radius is 0.4 + 2.4 = 2.8 and alpha is (1 - 10/24) * 0.8, about 0.47.
            double radius = 0.40 + age * 0.24 * f.data.scale();
            float alpha = (1.0F - age / 24.0F) * 0.80F;
            for (int k = 0; k < 3; k++)
                EffectGeometry.arc(out, pose, f.data.center(), u, w,
                        radius + k * 0.13, 0.06 + k * 0.06, 0,
                        Math.PI * 2.0, 1.0F, k == 0 ? 0.65F : 0.04F, 0.13F,
                        alpha * (k == 0 ? 1.0F : 0.30F));
            // Twelve spokes, one every 30 degrees, each running 0.5 inward from the ring.
            for (int i = 0; i < 12; i++) {
                double a = Math.PI * i / 6.0;
                Vec3 d = u.m_82490_(Math.cos(a)).m_82549_(w.m_82490_(Math.sin(a)));
                Vec3 p = f.data.center().m_82549_(d.m_82490_(radius));
                EffectGeometry.beam(out, pose, p, p.m_82546_(d.m_82490_(0.5)),
                        0.045, 1.0F, 0.50F, 0.20F, alpha);
            }
        }
        buffers.m_109912_(glowType);
        pose.m_85849_();
    }

    private static void drawSanctuary(VertexConsumer out, PoseStack pose,
            View v, float time, float partial) {
        WarningGeometry.sanctuary(out, pose, v.data, time,
                v.data.age() + elapsed(v, partial));
    }

    private static void drawRunicWalls(VertexConsumer out, PoseStack pose,
            BattleNetwork.Snapshot p, int low, int high, float time) {
        double wallHeight = SSCommonConfig.ARENA_WALL_HEIGHT.get();
        // The wall base sits one block below the arena centre but is clamped so the top stays at
        // or below high and the base at or above low. With low -63, high 319, height 32 and centre
        // y 300, y0 becomes min(287, 299) = 287.
        double y0 = Math.max(low, Math.min(high - wallHeight,
                p.center().f_82480_ - 1.0));
        float height = (float) wallHeight;
        pose.m_85836_();
        pose.m_85837_(p.center().f_82479_, y0, p.center().f_82481_);
        RunicFireBarrierVisual.renderWalls(out, pose.m_85850_(), (float) p.radius(),
                SSClientConfig.RUNIC_BARRIER_OPACITY.get().floatValue(),
                time, p.boss(), height);
        pose.m_85849_();
    }

    /**
     * Uses the same base and translation as drawRunicWalls so the runes line up with the walls.
     */
    private static void drawRunicRunes(PoseStack pose,
            MultiBufferSource.BufferSource buffers, Minecraft mc,
            BattleNetwork.Snapshot p, int low, int high, float time) {
        double wallHeight = SSCommonConfig.ARENA_WALL_HEIGHT.get();
        double y0 = Math.max(low, Math.min(high - wallHeight,
                p.center().f_82480_ - 1.0));
        float height = (float) wallHeight;
        pose.m_85836_();
        pose.m_85837_(p.center().f_82479_, y0, p.center().f_82481_);
        RunicFireBarrierVisual.renderRunes(pose, buffers, mc.f_91062_,
                (float) p.radius(), time, p.boss(), height);
        pose.m_85849_();
    }

    /**
     * Draws a square box of half-side radius: a faint face per side, bright horizontal bands every
     * 8 blocks, thin vertical strips every 8 blocks along each side, and faint floor and ceiling
     * caps.
     */
    private static void drawWalls(VertexConsumer out, PoseStack pose,
            BattleNetwork.Snapshot p, int low, int high) {
        double wallHeight = SSCommonConfig.ARENA_WALL_HEIGHT.get();
        double r = p.radius();
        double y0 = Math.max(low, Math.min(high - wallHeight, p.center().f_82480_ - 1.0));
        double y1 = y0 + wallHeight;
        double x = p.center().f_82479_, z = p.center().f_82481_;

        for (int side = 0; side < 4; side++) {
            Vec3 a, b;
            if (side < 2) {
                double xx = x + (side == 0 ? -r : r);
                a = new Vec3(xx, y0, z - r);
                b = new Vec3(xx, y0, z + r);
            } else {
                double zz = z + (side == 2 ? -r : r);
                a = new Vec3(x - r, y0, zz);
                b = new Vec3(x + r, y0, zz);
            }

            // Sides 0 and 1 are the faces at x minus and plus r, sides 2 and 3 those at z minus
            // and plus r; each face is a quad raised by the wall height.
            quad(out, pose, a, b, b.m_82520_(0, y1 - y0, 0), a.m_82520_(0, y1 - y0, 0), 0.80F, 0.06F, 0.06F, 0.055F);
            for (double y = y0; y <= y1; y += 8.0) {
                Vec3 aa = new Vec3(a.f_82479_, y, a.f_82481_);
                Vec3 bb = new Vec3(b.f_82479_, y, b.f_82481_);
                quad(out, pose, aa, bb, bb.m_82520_(0, 0.08, 0), aa.m_82520_(0, 0.08, 0), 1.0F, 0.22F, 0.12F, 0.55F);
            }
            for (double q = 0; q <= 2.0 * r; q += 8.0) {
                Vec3 aa = a.m_165921_(b, q / (2.0 * r));
                // Each strip is 0.07 blocks wide; the cap at 1 keeps the last strip from running
                // past the corner.
                Vec3 bb = a.m_165921_(b, Math.min(1.0, (q + 0.07) / (2.0 * r)));
                quad(out, pose, aa, bb, bb.m_82520_(0, y1 - y0, 0),
                        aa.m_82520_(0, y1 - y0, 0), 1.0F, 0.20F, 0.10F, 0.45F);
            }
        }
        // The same quad at the base and the top height forms the floor and ceiling of the box.
        for (double y : new double[]{y0, y1}) quad(out, pose,
                new Vec3(x - r, y, z - r), new Vec3(x + r, y, z - r),
                new Vec3(x + r, y, z + r), new Vec3(x - r, y, z + r),
                0.80F, 0.07F, 0.06F, 0.045F);
    }

    /** Horizontal ring of quads in the XZ plane. */
    public static void ring(VertexConsumer out, PoseStack pose, Vec3 c,
            double radius, double width, float red, float green, float blue,
            float alpha) {
        // 64 segments of pi/32 each close the circle; each segment's inner edge lies at radius
        // minus width.
        for (int i = 0; i < 64; i++) {
            double t = Math.PI * i / 32.0;
            double n = Math.PI * (i + 1) / 32.0;
            quad(out, pose,
                    c.m_82520_(Math.cos(t) * radius, 0.0, Math.sin(t) * radius),
                    c.m_82520_(Math.cos(n) * radius, 0.0, Math.sin(n) * radius),
                    c.m_82520_(Math.cos(n) * (radius - width), 0.0,
                            Math.sin(n) * (radius - width)),
                    c.m_82520_(Math.cos(t) * (radius - width), 0.0,
                            Math.sin(t) * (radius - width)),
                    red, green, blue, alpha);
        }
    }

    /** Vertical orange ring of quads in the XY plane. */
    public static void verticalRing(VertexConsumer out, PoseStack pose,
            Vec3 c, double radius, double width, float alpha) {
        for (int i = 0; i < 64; i++) {
            double t = Math.PI * i / 32.0;
            double n = Math.PI * (i + 1) / 32.0;
            quad(out, pose,
                    c.m_82520_(Math.cos(t) * radius,
                            Math.sin(t) * radius, 0.0),
                    c.m_82520_(Math.cos(n) * radius,
                            Math.sin(n) * radius, 0.0),
                    c.m_82520_(Math.cos(n) * (radius - width),
                            Math.sin(n) * (radius - width), 0.0),
                    c.m_82520_(Math.cos(t) * (radius - width),
                            Math.sin(t) * (radius - width), 0.0),
                    1.0F, 0.25F, 0.12F, alpha);
        }
    }

    /** Emits one flat-coloured quad. */
    public static void quad(VertexConsumer out, PoseStack pose, Vec3 a, Vec3 b,
            Vec3 c, Vec3 d, float red, float green, float blue, float alpha) {
        // Emits the four corners in the given order with the current pose matrix and one shared
        // colour; callers pass them in winding order around the quad.
        for (Vec3 p : List.of(a, b, c, d))
            out.m_252986_(pose.m_85850_().m_252922_(), (float) p.f_82479_,
                    (float) p.f_82480_, (float) p.f_82481_)
                    .m_85950_(red, green, blue, alpha).m_5752_();
    }
}
