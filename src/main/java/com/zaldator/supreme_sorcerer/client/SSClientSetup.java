/*
 * Mod-bus client setup that registers, at startup, the regalia curio renderer, the renderer for
 * each mod entity, the baked model layers, and the particle providers. Registration is only
 * attempted with the registry objects it names.
 */
package com.zaldator.supreme_sorcerer.client;

import com.zaldator.supreme_sorcerer.client.armor.SupremeSorcererArmorModel;
import com.zaldator.supreme_sorcerer.client.armor.SupremeSorcererSkirtModel;
import com.zaldator.supreme_sorcerer.client.curio.ElementalRegaliaGeoRenderer;
import com.zaldator.supreme_sorcerer.client.curio.ElementalRegaliaModel;
import com.zaldator.supreme_sorcerer.client.entity.BeamVolleyRenderer;
import com.zaldator.supreme_sorcerer.client.entity.GroundRectWarningRenderer;
import com.zaldator.supreme_sorcerer.client.entity.LayeredWitherSkullRenderer;
import com.zaldator.supreme_sorcerer.client.entity.LightOrbRenderer;
import com.zaldator.supreme_sorcerer.client.entity.PrismSealRenderer;
import com.zaldator.supreme_sorcerer.client.entity.SpellProjectileModel;
import com.zaldator.supreme_sorcerer.client.entity.SupremeCrystalRenderer;
import com.zaldator.supreme_sorcerer.client.entity.SupremeShadowRenderer;
import com.zaldator.supreme_sorcerer.client.entity.SupremeSorcererRenderer;
import com.zaldator.supreme_sorcerer.client.entity.WhisperingVortexRenderer;
import com.zaldator.supreme_sorcerer.client.vfx.GroundWarningCircleParticle;
import com.zaldator.supreme_sorcerer.client.vfx.GroundWarningRayParticle;
import com.zaldator.supreme_sorcerer.client.vfx.RedPortalParticle;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import com.zaldator.supreme_sorcerer.registries.SSParticleRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

@Mod.EventBusSubscriber(modid = "supreme_sorcerer", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SSClientSetup {
    private SSClientSetup() {}

    @SubscribeEvent
    public static void registerCurioRenderers(FMLClientSetupEvent event) {
        // FMLClientSetupEvent handlers can run off the main thread, so the Curios registration is
        // queued to run on it.
        event.enqueueWork(() -> {
            // With no regalia registered, no curio renderer is added.
            if (SSItemRegistry.ELEMENTAL_REGALIA != null) {
                // Curios receives a constructor reference and builds the renderer itself.
                CuriosRendererRegistry.register(SSItemRegistry.ELEMENTAL_REGALIA.get(), ElementalRegaliaGeoRenderer::new);
            }
        });
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SSEntityRegistry.SUPREME_SORCERER.get(), SupremeSorcererRenderer::new);
        // Seven projectile types share LayeredWitherSkullRenderer and differ only in the inner and
        // outer names passed for each.
        event.registerEntityRenderer(SSEntityRegistry.RUIN_SKULL.get(), context -> new LayeredWitherSkullRenderer(context, "ruin_skull_inner", "ruin_skull_outer"));
        event.registerEntityRenderer(SSEntityRegistry.ABYSSAL_SCORCH_SKULL.get(), context -> new LayeredWitherSkullRenderer(context, "abyssal_scorch_skull_inner", "abyssal_scorch_skull_outer"));
        event.registerEntityRenderer(SSEntityRegistry.INFERNO_SKULL.get(), context -> new LayeredWitherSkullRenderer(context, "inferno_skull_inner", "inferno_skull_outer"));
        event.registerEntityRenderer(SSEntityRegistry.SCORCH_BOLT.get(), context -> new LayeredWitherSkullRenderer(context, "scorch_bolt_inner", "scorch_bolt_outer"));
        event.registerEntityRenderer(SSEntityRegistry.ABYSSAL_BOLT.get(), context -> new LayeredWitherSkullRenderer(context, "abyssal_bolt_inner", "abyssal_bolt_outer"));
        event.registerEntityRenderer(SSEntityRegistry.CRYSTAL_FLARE_BOLT.get(), context -> new LayeredWitherSkullRenderer(context, "crystal_flare_bolt_inner", "crystal_flare_bolt_outer"));
        event.registerEntityRenderer(SSEntityRegistry.FISSION_SKULL.get(), context -> new LayeredWitherSkullRenderer(context, "fission_skull_inner", "fission_skull_outer"));
        // The remaining entities each get their own renderer class through a constructor reference
        // that takes the renderer context.
        event.registerEntityRenderer(SSEntityRegistry.SUPREME_SHADOW.get(), SupremeShadowRenderer::new);
        event.registerEntityRenderer(SSEntityRegistry.BEAM_VOLLEY.get(), BeamVolleyRenderer::new);
        event.registerEntityRenderer(SSEntityRegistry.LIGHT_ORB.get(), LightOrbRenderer::new);
        event.registerEntityRenderer(SSEntityRegistry.SUPREME_CRYSTAL.get(), SupremeCrystalRenderer::new);
        event.registerEntityRenderer(SSEntityRegistry.WHISPERING_VORTEX.get(), WhisperingVortexRenderer::new);
        event.registerEntityRenderer(SSEntityRegistry.PRISM_SEAL.get(), PrismSealRenderer::new);
        event.registerEntityRenderer(SSEntityRegistry.GROUND_RECT_WARNING.get(), GroundRectWarningRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each model's layer location is paired with the method that builds its mesh, so a
        // renderer baking that location later finds a definition.
        event.registerLayerDefinition(SupremeSorcererArmorModel.LAYER_LOCATION, SupremeSorcererArmorModel::createBodyLayer);
        event.registerLayerDefinition(ElementalRegaliaModel.LAYER, ElementalRegaliaModel::createBodyLayer);
        event.registerLayerDefinition(SupremeSorcererSkirtModel.LAYER_LOCATION, SupremeSorcererSkirtModel::createBodyLayer);
        event.registerLayerDefinition(SpellProjectileModel.LAYER, SpellProjectileModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // registerSpriteSet hands each provider the sprite set loaded for its particle type.
        event.registerSpriteSet(SSParticleRegistry.GROUND_WARNING_CIRCLE.get(), GroundWarningCircleParticle.Provider::new);
        event.registerSpriteSet(SSParticleRegistry.GROUND_WARNING_RAY.get(), GroundWarningRayParticle.Provider::new);
        event.registerSpriteSet(SSParticleRegistry.RED_PORTAL.get(), RedPortalParticle.Provider::new);
    }
}
