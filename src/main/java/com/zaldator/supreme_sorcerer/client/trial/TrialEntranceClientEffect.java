/*
 * Draws and spawns client-side effects for each Supreme Sorcerer entity that the level returns for
 * a box built from the local player's bounds, driven by that entity's entrance tick. In the render
 * pass after translucent blocks, entrance ticks 100 to 139 draw a shield sphere that grows to the
 * arena radius. From tick 140, if the arena barrier is on, walls are drawn around the arena
 * origin, either through RunicFireBarrierVisual or as flat translucent quads. At the end of each
 * client tick, rune bursts fire at entrance ticks 0 and 40, inward-moving exit particles follow
 * the exit counter, and restoreGamma resets the shared static gamma and night-vision fields.
 */
package com.zaldator.supreme_sorcerer.client.trial;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.calamity.BattleRules;
import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.config.SSClientConfig;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client-side trial entrance visuals:
 * <ul>
 *   <li>A growing shield sphere around the arena during the reveal.</li>
 *   <li>The arena barrier walls once the reveal has finished.</li>
 *   <li>Rune bursts at the start of the entrance and exit particles when the
 *       sorcerer leaves.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "supreme_sorcerer", value = Dist.CLIENT)
public final class TrialEntranceClientEffect {

    /**
     * Texture bound by the single render type that every wall, rune-pass and sphere vertex in the
     * render handler is written through.
     */
    private static final ResourceLocation WHITE =
            SupremeSorcerer.prefix("textures/misc/white.png");

    /**
     * Gamma value to write back on restore; null means there is nothing to restore, so
     * restoreGamma leaves the option untouched.
     */
    private static Double savedGamma = null;
    /**
     * True while a short client-side night vision effect is owned by this class, which lets
     * restoreGamma remove only an effect it added.
     */
    private static boolean clientNightVisionAdded = false;
    /**
     * Records that the player already had night vision, so restoreGamma will not strip an effect
     * that this class did not add.
     */
    private static boolean hadNightVisionBeforeTrial = false;

    private TrialEntranceClientEffect() {
    }

    @SubscribeEvent
    public static void renderEntranceSphere(RenderLevelStageEvent event) {
        // Only this stage draws, so each sorcerer's walls and sphere are emitted once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.m_91087_();
        // f_91073_ is the ClientLevel and f_91074_ the LocalPlayer, as the tick handlers show;
        // both are dereferenced below.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        Vec3 camera = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource source = mc.m_91269_().m_110104_();
        RenderType white = RenderType.m_234338_(WHITE);
        // Game time plus partial tick, so wall and sphere animations advance smoothly between
        // ticks.
        float time = mc.f_91073_.m_46467_() + event.getPartialTick();
        // Set when any sorcerer emits geometry; the buffer source is only finished when something
        // was drawn.
        boolean drew = false;

        for (SupremeSorcererEntity sorcerer : mc.f_91073_.m_45976_(
                SupremeSorcererEntity.class, mc.f_91074_.m_20191_().m_82400_(300.0D))) {
            if (!sorcerer.isEntranceActive()) continue;

            // Entrance tick selects the visual: below 100 nothing is drawn here, 100 to 139 the
            // sphere, and 140 onward the walls.
            int phase = sorcerer.getEntranceTick();
            // The 0.5 offsets centre the effect on the origin block in x and z, while y stays at
            // the block's bottom.
            double cx = sorcerer.arenaOrigin().m_123341_() + 0.5D;
            double cy = sorcerer.arenaOrigin().m_123342_();
            double cz = sorcerer.arenaOrigin().m_123343_() + 0.5D;

            // ── Barrier walls once the reveal sphere has finished ─────────
            if (phase >= 140 && sorcerer.arenaBarrier()) {
                // rules.horizontal() supplies the half-width r of the square the walls enclose.
                BattleRules.Extents rules = BattleRules.arena(0, false);
                int minBuild = mc.f_91073_.m_141937_() + 1;
                int maxBuild = mc.f_91073_.m_151558_() - 1;
                // Clamps the wall base so walls fit between the build bounds. For example, with
                // minBuild -63, maxBuild 319, wall height 32 and cy 300, min(287, 301) gives 287,
                // so the walls start lower to keep their top under the limit; with cy 64 the base
                // is simply 65.
                double base = Math.max(minBuild, Math.min(maxBuild - SSCommonConfig.ARENA_WALL_HEIGHT.get(), cy + 1.0D));

                // Uses the runic fire walls when RUNIC_FIRE_BARRIER_ENABLED is
                // on, otherwise the plain translucent barrier.
                float domeWallHeight = SSCommonConfig.ARENA_WALL_HEIGHT.get().floatValue();

                // Moves the pose to the arena base relative to the camera, so wall vertices are
                // given in arena-local coordinates; the matching call after the walls are drawn
                // undoes it.
                PoseStack pose = event.getPoseStack();
                pose.m_85836_();
                pose.m_85837_(cx - camera.f_82479_, base - camera.f_82480_, cz - camera.f_82481_);
                VertexConsumer vc = source.m_6299_(white);
                if (SSClientConfig.RUNIC_FIRE_BARRIER_ENABLED.get()) {
                    RunicFireBarrierVisual.renderWalls(vc, pose.m_85850_(),
                            (float) rules.horizontal(),
                            SSClientConfig.RUNIC_BARRIER_OPACITY.get().floatValue(),
                            time, sorcerer.m_19879_(), domeWallHeight);
                    // The white batch is passed back to the buffer source before the rune pass, so
                    // the walls are submitted apart from the rune drawing that follows.
                    source.m_109912_(white);
                    RunicFireBarrierVisual.renderRunes(pose, source, mc.f_91062_,
                            (float) rules.horizontal(), time, sorcerer.m_19879_(), domeWallHeight);
                } else {
                    // The plain barrier is tinted by the sorcerer's health-gradient colour, with
                    // separate wall and top opacities from the client config.
                    renderBarrier(vc, pose.m_85850_(), (float) rules.horizontal(),
                            sorcerer.healthGradientColor(),
                            SSClientConfig.BARRIER_WALL_OPACITY.get().floatValue(),
                            SSClientConfig.BARRIER_TOP_OPACITY.get().floatValue());
                }
                pose.m_85849_();
                drew = true;
            }

            // ── Growing shield sphere during the reveal ───────────────────
            if (phase >= 100
                    && phase < 140) {
                // Maps ticks 100 to 140 onto 0 to 1. For example, phase 120 with partial tick 0.5
                // gives (120.5 - 100) / 40 = 0.5125, so the radius is about half the arena radius.
                float tick = (phase + event.getPartialTick()
                        - 100.0F) / 40.0F;
                float progress = Mth.m_14036_(tick, 0.0F, 1.0F);
                float radius = sorcerer.arenaRadius() * progress;
                // The sphere is centred 5 blocks above the arena origin's y.
                double sphereY = cy + 2.0D
                        + 3.0D;
                PoseStack pose = event.getPoseStack();
                pose.m_85836_();
                pose.m_85837_(cx - camera.f_82479_, sphereY - camera.f_82480_, cz - camera.f_82481_);
                // The camera offset is passed as well as the pose, and the low bits of the
                // sorcerer's UUID give each sorcerer a stable pattern seed.
                SupremeShieldVisual.render(source.m_6299_(white), pose.m_85850_(),
                        camera.m_82492_(cx, sphereY, cz), radius, time,
                        sorcerer.trialShieldColor(), sorcerer.m_20148_().getLeastSignificantBits(), 1.45F);
                pose.m_85849_();
                drew = true;
            }
        }

        // Finishes the buffered batches once, after all sorcerers, rather than once per sorcerer.
        if (drew) source.m_109911_();
    }

    @SubscribeEvent
    public static void renderRedSky(RenderLevelStageEvent event) {
        // Intentionally draws nothing.
    }

    @SuppressWarnings("unused")
    private static void renderSphere(VertexConsumer vc, PoseStack.Pose pose, float radius, float alpha) {
        renderSphere(vc, pose, radius, alpha, 0xFF0505);
    }

    private static void renderSphere(VertexConsumer vc, PoseStack.Pose pose, float radius, float alpha, int color) {
        if (radius <= 0.01F) return;
        int latitudes = 24, longitudes = 64;
        for (int lat = 0; lat < latitudes; lat++) {
            double p0 = Math.PI * lat / latitudes - Math.PI / 2.0;
            double p1 = Math.PI * (lat + 1) / latitudes - Math.PI / 2.0;
            for (int lon = 0; lon < longitudes; lon++) {
                double t0 = 2.0 * Math.PI * lon / longitudes;
                double t1 = 2.0 * Math.PI * (lon + 1) / longitudes;
                vertex(vc, pose, color, radius * Math.cos(p0) * Math.cos(t0), radius * Math.sin(p0), radius * Math.cos(p0) * Math.sin(t0), alpha);
                vertex(vc, pose, color, radius * Math.cos(p0) * Math.cos(t1), radius * Math.sin(p0), radius * Math.cos(p0) * Math.sin(t1), alpha);
                vertex(vc, pose, color, radius * Math.cos(p1) * Math.cos(t1), radius * Math.sin(p1), radius * Math.cos(p1) * Math.sin(t1), alpha);
                vertex(vc, pose, color, radius * Math.cos(p1) * Math.cos(t0), radius * Math.sin(p1), radius * Math.cos(p1) * Math.sin(t0), alpha);
            }
        }
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, int color, double x, double y, double z, float alpha) {
        vc.m_252986_(pose.m_252922_(), (float) x, (float) y, (float) z)
                .m_85950_(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, alpha)
                .m_7421_(0.0F, 0.0F).m_86008_(0)
                .m_85969_(15728880).m_252939_(pose.m_252943_(), (float) x, (float) y, (float) z)
                .m_5752_();
    }

    // ── Arena barrier ────────────────────────────────────────────────────
    // Open‑top perimeter: four translucent wall quads plus a thin edge strip
    // at each corner for depth. Y range is [0, 33].
    private static void renderBarrier(VertexConsumer vc, PoseStack.Pose pose,
                                      float r, int color, float wallAlpha, float topAlpha) {
        // Heights are in the pose's local space, so y = 0 is the clamped base the caller
        // translated to.
        float yBot = 0.0F;
        float yTop = 33.0F;

        // Inner wall north (z = -r, face +Z)
        quad(vc, pose, color, wallAlpha,
                -r, yBot, -r,  r, yBot, -r,  r, yTop, -r,  -r, yTop, -r);
        // Inner wall south (z = +r, face -Z)
        quad(vc, pose, color, wallAlpha,
                 r, yBot,  r, -r, yBot,  r, -r, yTop,  r,   r, yTop,  r);
        // Inner wall east  (x = +r, face -X)
        quad(vc, pose, color, wallAlpha,
                 r, yBot, -r,  r, yBot,  r,  r, yTop,  r,   r, yTop, -r);
        // Inner wall west  (x = -r, face +X)
        quad(vc, pose, color, wallAlpha,
                -r, yBot,  r, -r, yBot, -r, -r, yTop, -r,  -r, yTop,  r);

        // Slim accent strips at the wall corners (depth illusion)
        float strip = 0.08F;
        // Keeps corner strips visible on faint walls: wallAlpha 0.2 gives 0.45, while 0.6 stays
        // 0.6.
        float edgeAlpha = Math.max(wallAlpha, 0.45F);
        // Each strip is 0.16 wide, centred on a corner and lying in that corner's wall plane; this
        // one spans x around (-r, -r) and the next spans x around (r, r).
        quad(vc, pose, color, edgeAlpha,
                -r - strip, yBot, -r,
                -r + strip, yBot, -r,
                -r + strip, yTop, -r,
                -r - strip, yTop, -r);
        quad(vc, pose, color, edgeAlpha,
                 r - strip, yBot,  r,
                 r + strip, yBot,  r,
                 r + strip, yTop,  r,
                 r - strip, yTop,  r);
        // These last two strips span z instead, around the (r, -r) and (-r, r) corners.
        quad(vc, pose, color, edgeAlpha,
                 r, yBot, -r - strip,
                 r, yBot, -r + strip,
                 r, yTop, -r + strip,
                 r, yTop, -r - strip);
        quad(vc, pose, color, edgeAlpha,
                -r, yBot,  r - strip,
                -r, yBot,  r + strip,
                -r, yTop,  r + strip,
                -r, yTop,  r - strip);
    }

    /**
     * Expects at least 12 floats, as four x, y, z corners in drawing order; fewer values throw an
     * index error.
     */
    private static void quad(VertexConsumer vc, PoseStack.Pose pose, int color, float alpha,
                             float... xyz) {
        for (int i = 0; i < 4; i++) {
            // UVs go (0,0), (1,0), (1,1), (0,1) across the four corners, so the texture covers the
            // whole quad once.
            float u = (i == 1 || i == 2) ? 1.0F : 0.0F;
            float v = (i >= 2) ? 1.0F : 0.0F;
            vc.m_252986_(pose.m_252922_(), xyz[i * 3], xyz[i * 3 + 1], xyz[i * 3 + 2])
                    .m_85950_(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F,
                             (color & 0xFF) / 255.0F, alpha)
                    .m_7421_(u, v)
                    .m_86008_(0)
                    .m_85969_(15728880)
                    .m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F)
                    .m_5752_();
        }
    }

    // ── Hemisphere sky dome ──────────────────────────────────────────────
    @SuppressWarnings("unused")
    private static void renderSkyDome(VertexConsumer vc, Matrix4f m,
                                      float r, float alpha) {
        int lats = 8, lons = 32;
        for (int lat = 0; lat < lats; lat++) {
            double p0 = (Math.PI * lat) / (2.0 * lats);
            double p1 = (Math.PI * (lat + 1)) / (2.0 * lats);
            float a = alpha * (0.55F + 0.45F * lat / lats);
            for (int lon = 0; lon < lons; lon++) {
                double t0 = (2.0 * Math.PI * lon) / lons;
                double t1 = (2.0 * Math.PI * (lon + 1)) / lons;
                skyVertex(vc, m, r, p0, t0, a);
                skyVertex(vc, m, r, p1, t0, a);
                skyVertex(vc, m, r, p1, t1, a);
                skyVertex(vc, m, r, p0, t1, a);
            }
        }
    }

    private static void skyVertex(VertexConsumer vc, Matrix4f m,
                                  float r, double phi, double theta, float alpha) {
        float horizontal = r * (float) Math.cos(phi);
        float x = horizontal * (float) Math.cos(theta);
        float y = r * (float) Math.sin(phi);
        float z = horizontal * (float) Math.sin(theta);
        vc.m_252986_(m, x, y, z).m_85950_(0.43F, 0.05F, 0.09F, alpha).m_5752_();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs only at the END phase, so each tick's work happens once rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // When this check is true or there is no level, shared gamma and night-vision state is
        // reset and no particles are spawned.
        if (mc.m_91104_() || mc.f_91073_ == null) {
            restoreGamma(mc);
            return;
        }

        ClientLevel level = mc.f_91073_;

        boolean inTrialRange = false;
        // With no player, an empty box is used, so the loop finds no sorcerers instead of
        // dereferencing a null player.
        for (SupremeSorcererEntity sorcerer : level.m_45976_(SupremeSorcererEntity.class,
                mc.f_91074_ == null ? new AABB(0,0,0,0,0,0) : mc.f_91074_.m_20191_().m_82400_(300.0D))) {
            double activationRadius = sorcerer.arenaRadius() * SSCommonConfig.RED_SKY_RADIUS_MULTIPLIER.get();
            if (sorcerer.isTrialActiveClient()
                    && mc.f_91074_.m_20280_(sorcerer) <= activationRadius * activationRadius) {
                inTrialRange = true;
            }
            // Entrance rune bursts run only while the entrance is active; spawnParticles further
            // limits them to early ticks.
            if (sorcerer.isEntranceActive()) {
                spawnParticles(level, sorcerer);
            }
            // Exit particles are checked for every nearby sorcerer.
            spawnExitParticles(level, sorcerer);
        }
        // The trial gamma boost is never applied; any saved gamma is restored.
        restoreGamma(mc);
    }

    private static void applyGamma(Minecraft mc) {
        if (savedGamma == null) {
            savedGamma = mc.f_91066_.m_231927_().m_231551_();
        }
        // Only ever raise gamma; never dim the player's own setting.
        if (mc.f_91066_.m_231927_().m_231551_() < 1.0D) {
            mc.f_91066_.m_231927_().m_231514_(1.0D);
        }
        // Client-side night vision with a short duration, refreshed while
        // it is ours; an existing night vision effect is left alone.
        if (mc.f_91074_ != null) {
            if (clientNightVisionAdded) {
                // Refresh the client-side effect with a short duration.
                mc.f_91074_.m_7292_(new MobEffectInstance(
                        MobEffects.f_19611_, 4, 0, false, false, false));
            } else if (!mc.f_91074_.m_21023_(MobEffects.f_19611_)) {
                hadNightVisionBeforeTrial = false;
                mc.f_91074_.m_7292_(new MobEffectInstance(
                        MobEffects.f_19611_, 4, 0, false, false, false));
                clientNightVisionAdded = true;
            } else {
                hadNightVisionBeforeTrial = true;
            }
        }
    }

    /**
     * Writes the saved gamma back once and clears it, so later calls do nothing to the option
     * until a value is saved again.
     */
    private static void restoreGamma(Minecraft mc) {
        if (savedGamma != null) {
            mc.f_91066_.m_231927_().m_231514_(savedGamma);
            savedGamma = null;
        }
        // Clean up our client-side night vision helper.
        if (clientNightVisionAdded && !hadNightVisionBeforeTrial && mc.f_91074_ != null
                && mc.f_91074_.m_21023_(MobEffects.f_19611_)) {
            mc.f_91074_.m_21195_(MobEffects.f_19611_);
        }
        // Both flags reset even when no effect was removed, leaving a clean state for the next
        // trial.
        clientNightVisionAdded = false;
        hadNightVisionBeforeTrial = false;
    }

    private static void spawnExitParticles(ClientLevel level, SupremeSorcererEntity sorcerer) {
        int ticks = sorcerer.getSupremeExitTicks();
        // Exit particles cover ticks 1 to 40 only; 0 or a negative count means no exit is in
        // progress.
        if (ticks <= 0 || ticks > 40) return;
        double maxRadius = sorcerer.arenaRadius();
        // The shell shrinks with the counter. For example, ticks 20 with arena radius 32 gives
        // radius 16, and count = 24 + (int)(0.5 * 80) = 64; with arena radius 0, the ratio is NaN
        // and count falls to 24.
        double radius = maxRadius * ticks / 40.0D;
        int count = 24 + (int)(Math.min(1.0, radius / maxRadius) * 80);
        for (int i = 0; i < count; i++) {
            double theta = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            // A uniform y in [-1, 1] with horizontal = sqrt(1 - y*y) places points evenly over a
            // sphere's surface rather than bunching them at the poles.
            double y = level.f_46441_.m_188500_() * 2.0D - 1.0D;
            double horizontal = Math.sqrt(1.0D - y * y);
            double x = sorcerer.m_20185_() + Math.cos(theta) * horizontal * radius;
            double particleY = sorcerer.m_20186_() + 1.6D + y * radius;
            double z = sorcerer.m_20189_() + Math.sin(theta) * horizontal * radius;
            // Velocity is 4% of the offset back to the point 1.6 above the sorcerer's feet, so
            // every particle drifts inward toward that centre.
            Particle particle = minecraftParticle(level, x, particleY, z,
                    (sorcerer.m_20185_() - x) * 0.04D, (sorcerer.m_20186_() + 1.6D - particleY) * 0.04D,
                    (sorcerer.m_20189_() - z) * 0.04D);
            // The particle engine can return null, in which case nothing is adjusted.
            if (particle != null) {
                particle.m_107253_(1.0F, 0.04F, 0.02F);
                particle.m_6569_(1.15F);
                particle.m_107257_(8);
            }
        }
    }

    private static void spawnParticles(ClientLevel level, SupremeSorcererEntity sorcerer) {
        int tick = sorcerer.getEntranceTick();
        double cx = sorcerer.m_20185_();
        double cy = sorcerer.m_20186_();
        double cz = sorcerer.m_20189_();

        // Rune bursts belong only to the first 80 entrance ticks.
        if (tick >= 80) return;

        // Two bursts fire, at ticks 0 and 40; the seed adds tick * 31 so the second differs from
        // the first, and the colour is the configured elemental rune colour or 0xFFFF00 otherwise.
        if (tick == 0 || tick == 40) {
            RuneBurstClientEffect.triggerExpandingBurst(
                    sorcerer.m_20148_(),
                    new Vec3(cx, cy + 1.0D, cz),
                    level.m_46467_(),
                    sorcerer.m_19879_() + tick * 31,
                    sorcerer.isElementalTrialClient()
                        ? SSCommonConfig.ELEMENTAL_TRIAL_RUNE_COLOR.get()
                        : 0xFFFF00);
        }
    }

    /**
     * Creates a particle of CalamityMod.particle()'s type through the client's particle engine and
     * returns it, or null, for the caller to adjust.
     */
    private static Particle minecraftParticle(ClientLevel level, double x, double y, double z,
                                              double vx, double vy, double vz) {
        return Minecraft.m_91087_().f_91061_.m_107370_(
                CalamityMod.particle(), x, y, z, vx, vy, vz);
    }
}
