/*
 * Client-only mod-bus hooks for the combat visuals. At client setup, queued work installs
 * BattleClient's receive and flash handlers as BattleNetwork's receivers. Renderers are registered
 * for the void bolt, which uses BoltRenderer, and the arena wall, which draws nothing, and the
 * VOID particle gets its sprite-set provider.
 */
package com.zaldator.supreme_sorcerer.calamity.client;

import com.zaldator.supreme_sorcerer.calamity.BattleNetwork;
import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "supreme_sorcerer", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientRegistration {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent e) { e.enqueueWork(() -> { BattleNetwork.receiver = BattleClient::receive; BattleNetwork.flashReceiver = BattleClient::flash; }); }
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(SSEntityRegistry.VOID_BOLT.get(), BoltRenderer::new);
        // The arena wall gets NoopRenderer, so the entity has a registered renderer but nothing is
        // drawn for it.
        e.registerEntityRenderer(SSEntityRegistry.ARENA_WALL.get(), NoopRenderer::new);
    }
    @SubscribeEvent
    public static void particles(RegisterParticleProvidersEvent e) {
        e.registerSpriteSet(CalamityMod.VOID.get(), VoidParticle.Provider::new);
    }
}
