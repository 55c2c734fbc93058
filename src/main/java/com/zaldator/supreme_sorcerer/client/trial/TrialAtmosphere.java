/*
 * Tints the client's fog and pulls it closer while the player is near a boss whose trial is
 * active. A client tick handler moves a shared blend value toward 1 when the player is in range
 * and the atmosphere config is on, and toward 0 otherwise, one BLEND_TICKS-th per tick. The fog
 * colour and fog distance handlers mix the vanilla values toward the configured colour and
 * near/far distances by that blend. intensity exposes the same value to other code.
 */
package com.zaldator.supreme_sorcerer.client.trial;

import com.zaldator.supreme_sorcerer.config.AtmosphereConfig;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "supreme_sorcerer", value = Dist.CLIENT)
public final class TrialAtmosphere {
    /**
     * 0 means no effect and 1 full effect; only tick writes it.
     */
    private static float blend;

    /**
     * The level seen on the last tick, compared by reference to spot a change of world.
     */
    private static ClientLevel previous;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, on the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // A different level, or none, starts the blend again from 0.
        if (mc.f_91073_ != previous) {
            previous = mc.f_91073_;
            blend = 0.0F;
        }
        // With no level or no player, blend keeps its value, which is 0 right after a level
        // change.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        float target = AtmosphereConfig.ENABLED.get() && active(mc) ? 1.0F : 0.0F;
        // Example: 40 blend ticks give a step of 0.025. The step never passes the target.
        float step = 1.0F / AtmosphereConfig.BLEND_TICKS.get();
        // A BLEND_TICKS of 0 makes the step infinite, so blend jumps straight to the target.
        blend = target > blend ? Math.min(target, blend + step) : Math.max(target, blend - step);
    }

    /**
     * Uses the same range as TrialSkyTint: at least 64 blocks, or the arena radius times the red
     * sky multiplier, from the boss or the arena centre.
     */
    private static boolean active(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        // Searches a box grown 256 blocks each way around the player. The first boss with an
        // active trial and the player in range ends the search.
        for (SupremeSorcererEntity boss : mc.f_91073_.m_45976_(SupremeSorcererEntity.class,
                player.m_20191_().m_82400_(256.0D))) {
            if (!boss.isTrialActiveClient()) continue;
            double radius = Math.max(64.0D, boss.arenaRadius() * SSCommonConfig.RED_SKY_RADIUS_MULTIPLIER.get());
            // Both tests compare squared distances: with radius 64, the player must be within 64
            // blocks of the boss or of the arena origin.
            if (player.m_20280_(boss) <= radius * radius
                    || player.m_20182_().m_82557_(Vec3.m_82512_(boss.arenaOrigin())) <= radius * radius) return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void color(ViewportEvent.ComputeFogColor event) {
        // COLOR is packed 0xRRGGBB; each channel moves from vanilla toward it by blend, so blend
        // 0.5 lands halfway.
        if (!AtmosphereConfig.ENABLED.get() || blend <= 0.0F) return;
        int rgb = AtmosphereConfig.COLOR.get();
        event.setRed(Mth.m_14179_(blend, event.getRed(), ((rgb >> 16) & 0xFF) / 255.0F));
        event.setGreen(Mth.m_14179_(blend, event.getGreen(), ((rgb >> 8) & 0xFF) / 255.0F));
        event.setBlue(Mth.m_14179_(blend, event.getBlue(), (rgb & 0xFF) / 255.0F));
    }

    @SubscribeEvent
    public static void fog(ViewportEvent.RenderFog event) {
        // Water, lava and powder snow fog keep their own distances.
        if (!AtmosphereConfig.ENABLED.get() || !AtmosphereConfig.FOG.get() || blend <= 0.0F
                || event.getCamera().m_167685_() != FogType.NONE) return;
        // With blend 0.5, a vanilla far distance of 192 and FAR 48, the result is 120.
        event.setNearPlaneDistance(Mth.m_14179_(blend, event.getNearPlaneDistance(),
                AtmosphereConfig.NEAR.get().floatValue()));
        event.setFarPlaneDistance(Mth.m_14179_(blend, event.getFarPlaneDistance(),
                AtmosphereConfig.FAR.get().floatValue()));
        // Cancelling makes the changed fog distances take effect.
        event.setCanceled(true);
    }

    public static float intensity() {
        return blend;
    }
}
