/*
 * Fades sky, cloud and fog colours toward configured tints while the player is near an active
 * Supreme Sorcerer trial. Each client tick end, tick samples proximity through active every fourth
 * game tick, moves blend one step toward 0 or 1, and keeps the previous value. Renderers call
 * strength, sky, clouds and fogColor, which interpolate between previousBlend and blend by partial
 * tick, so the fade is smooth within a tick. All state is static and is reset when the player or
 * level is absent or the level changes.
 */
package com.zaldator.supreme_sorcerer.client.trial;

import com.zaldator.supreme_sorcerer.config.SSClientConfig;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Smoothly tints sky, clouds and fog while a Supreme Sorcerer trial is active
 * near the player.
 *
 * <p>A blend factor moves toward its target once per client tick and is
 * interpolated by partial tick when read. Boss proximity is sampled every
 * fourth tick and cached.</p>
 */
@Mod.EventBusSubscriber(modid = "supreme_sorcerer", value = Dist.CLIENT)
public final class TrialSkyTint {
    /**
     * Blend value from the prior tick; strength interpolates from this toward blend.
     */
    private static float previousBlend = 0.0F;
    /**
     * Current fade amount in [0, 1], where 1 means fully tinted.
     */
    private static float blend = 0.0F;
    /**
     * Last proximity result, reused between the every-fourth-tick samples.
     */
    private static boolean cachedActive = false;
    /**
     * Level seen on the last tick; a different level resets the fade, so no tint carries over to a
     * new world.
     */
    private static ClientLevel previousLevel = null;

    private TrialSkyTint() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // Saved before any update, so strength always interpolates across exactly one tick's
        // change.
        previousBlend = blend;
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            blend = 0.0F;
            previousBlend = 0.0F;
            previousLevel = null;
            return;
        }
        if (mc.f_91073_ != previousLevel) {
            previousLevel = mc.f_91073_;
            blend = 0.0F;
            previousBlend = 0.0F;
            cachedActive = false;
        }

        // Samples proximity only when game time is a multiple of 4, which limits entity scans to
        // one in four ticks.
        if ((mc.f_91073_.m_46467_() & 3) == 0) {
            cachedActive = active(mc);
        }
        float target = cachedActive ? 1.0F : 0.0F;
        // At least 1 avoids division by zero; with 20 ticks the step is 0.05, so a full fade takes
        // 20 ticks.
        int transitionTicks = Math.max(1, SSClientConfig.SKY_TINT_BLEND_TICKS.get());
        float step = 1.0F / transitionTicks;
        // A blend already on its target stays there; stepping down from it would flicker the tint
        // every other tick.
        blend += target > blend ? step : target < blend ? -step : 0.0F;
        blend = Mth.m_14036_(blend, 0.0F, 1.0F);
        // Snaps away float drift, so the target is reached exactly and the fade stops moving.
        if (Math.abs(blend - target) < 0.0001F) blend = target;
    }

    private static boolean active(Minecraft mc) {
        // With the red sky disabled, the tint target is 0 and the blend fades out.
        if (!SSClientConfig.RED_SKY_ENABLED.get()) return false;
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return false;

        double radiusMultiplier = SSCommonConfig.RED_SKY_RADIUS_MULTIPLIER.get();
        AABB scan = player.m_20191_().m_82400_(256.0D);

        // Single scan over nearby sorcerers.
        for (SupremeSorcererEntity boss : mc.f_91073_.m_45976_(SupremeSorcererEntity.class, scan)) {
            if (!boss.isTrialActiveClient()) continue;
            BlockPos arena = boss.arenaOrigin();
            // The radius is never below 64 blocks. For example, arena radius 30 with multiplier
            // 1.5 gives 45, which is raised to 64.
            double radius = Math.max(64.0D, boss.arenaRadius() * radiusMultiplier);
            double radiusSq = radius * radius;
            // Both distances are compared squared against radiusSq, which avoids square roots.
            if (player.m_20280_(boss) <= radiusSq) return true;
            // Also counts the player as in range when near the arena centre.
            if (player.m_20182_().m_82557_(Vec3.m_82512_(arena)) <= radiusSq) return true;
        }
        return false;
    }

    public static float strength(float partialTick) {
        if (!SSClientConfig.RED_SKY_ENABLED.get()) return 0.0F;
        // Interpolates the two stored blends by partial tick, then scales by the configured
        // strength. For example, 0.4 and 0.45 at partial 0.5 give 0.425, and strength 0.8 gives
        // 0.34.
        float value = Mth.m_14179_(partialTick, previousBlend, blend);
        value *= SSClientConfig.SKY_TINT_STRENGTH.get().floatValue();
        return Mth.m_14036_(value, 0.0F, 1.0F);
    }

    public static Vec3 sky(Vec3 original, float partialTick) {
        float amount = strength(partialTick);
        // The configured int colour is treated as 0xRRGGBB by mix.
        return mix(original, SSClientConfig.SKY_TINT_COLOR.get(), amount);
    }

    public static Vec3 clouds(Vec3 original, float partialTick) {
        float amount = strength(partialTick);
        return mix(original, SSClientConfig.CLOUD_TINT_COLOR.get(), amount);
    }

    private static Vec3 mix(Vec3 from, int rgb, float amount) {
        // Returns the original vector itself when the amount is negligible or the input is null,
        // so callers see no change.
        if (from == null || amount <= 0.001F) return from;
        float red = ((rgb >> 16) & 0xFF) / 255.0F;
        float green = ((rgb >> 8) & 0xFF) / 255.0F;
        float blue = (rgb & 0xFF) / 255.0F;
        // Each channel moves linearly from the original toward the tint by amount, so 1.0 gives
        // the pure tint colour.
        return new Vec3(
                Mth.m_14139_(amount, from.f_82479_, red),
                Mth.m_14139_(amount, from.f_82480_, green),
                Mth.m_14139_(amount, from.f_82481_, blue));
    }

    /**
     * Blends the fog colour toward the configured tint so distant terrain
     * matches the tinted sky.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void fogColor(ViewportEvent.ComputeFogColor event) {
        // Runs at low priority, so it blends on top of fog colours set by normal-priority
        // handlers.
        float amount = strength((float) event.getPartialTick());
        if (amount <= 0.001F) return;
        // Underwater/lava fogs must keep their own identity.
        if (event.getCamera().m_167685_() != FogType.NONE) return;

        int rgb = SSClientConfig.FOG_TINT_COLOR.get();
        // Each fog channel is blended by the same amount used for the sky, which keeps the fog's
        // fade in step with the sky tint.
        event.setRed(Mth.m_14179_(amount, event.getRed(), ((rgb >> 16) & 0xFF) / 255.0F));
        event.setGreen(Mth.m_14179_(amount, event.getGreen(), ((rgb >> 8) & 0xFF) / 255.0F));
        event.setBlue(Mth.m_14179_(amount, event.getBlue(), (rgb & 0xFF) / 255.0F));
    }
}
