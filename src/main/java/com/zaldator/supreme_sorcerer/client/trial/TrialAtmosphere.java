package com.zaldator.supreme_sorcerer.client.trial;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The handlers are registered for the client dist only, so they never run on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "supreme_sorcerer", value = Dist.CLIENT)
public final class TrialAtmosphere {
    private static float blend;

    private static ClientLevel previous;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
    }

    @SubscribeEvent
    public static void color(ViewportEvent.ComputeFogColor event) {
    }

    @SubscribeEvent
    public static void fog(ViewportEvent.RenderFog event) {
    }

    public static float intensity() {
        return blend;
    }
}
