/*
 * Spawns one entity of each renderer-backed mod type in front of the player and renders one frame
 * at partial tick 1. It then checks that each expected texture or render type received vertices. A
 * boss in an elemental trial supplies the armour, skirt and regalia. The remaining entities are
 * built around it, each with the boss as owner where its constructor takes one. Projectile skulls
 * are checked by inner and outer textures named after their registry paths.
 */
package com.zaldator.supreme_sorcerer.client.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.calamity.VoidBolt;
import com.zaldator.supreme_sorcerer.calamity.client.EffectRenderTypes;
import com.zaldator.supreme_sorcerer.client.ClientTest;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.BeamVolleyEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.LightOrbEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.PrismSealEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeShadowEntity;
import com.zaldator.supreme_sorcerer.entity.supreme.WhisperingVortexEntity;
import com.zaldator.supreme_sorcerer.entity.vfx.GroundRectWarningEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class EntityRenderersTest extends ClientTest {
    // J26: one of each mod entity in front of the player; one frame draws each through its renderer's render type.
    @Test
    void eachRendererDrawsItsEntityInAFrame() {
        SupremeSorcererEntity boss = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level);
        boss.m_6034_(0.5, 64, 12.5);
        level.m_7967_(boss);
        // The boss is placed 12 blocks in front of the spawn point and starts a trial with true;
        // the regalia draw check below expects that boss to be the elemental one.
        boss.beginTrial(player, true);
        Vec3 at = new Vec3(0.5, 64, 6.5);
        SupremeCrystalEntity crystal = new SupremeCrystalEntity(level, boss, 0);
        crystal.m_146884_(at);
        // The crystal's tick field is set to 20 before the frame, rather than left at zero.
        crystal.f_19797_ = 20;
        VoidBolt bolt = SSEntityRegistry.VOID_BOLT.get().m_20615_(level);
        // The bolt is set up at the shared point with a small velocity along +z, with the boss as
        // its source.
        bolt.configure(boss, 0, at, new Vec3(0, 0, 0.1), 1, 100, false);
        List.of(crystal, bolt, new LightOrbEntity(level, at, 4, 0, 100, 1, 1, 8, boss), new WhisperingVortexEntity(level, at, 100, boss),
                new PrismSealEntity(level, boss, 100), new GroundRectWarningEntity(level, at, 40, 0xFF0000, 1, 4, 0, false, boss.m_19879_()),
                new BeamVolleyEntity(boss, 1, 0, boss), new SupremeShadowEntity(boss, at)).forEach(level::m_7967_);
        List<EntityType<?>> skulls = List.of(SSEntityRegistry.RUIN_SKULL.get(), SSEntityRegistry.ABYSSAL_SCORCH_SKULL.get(), SSEntityRegistry.INFERNO_SKULL.get(),
                SSEntityRegistry.SCORCH_BOLT.get(), SSEntityRegistry.ABYSSAL_BOLT.get(), SSEntityRegistry.CRYSTAL_FLARE_BOLT.get(), SSEntityRegistry.FISSION_SKULL.get());
        for (EntityType<?> type : skulls) {
            var skull = type.m_20615_(level);
            // Each skull is raised one block above the shared point.
            skull.m_146884_(at.m_82520_(0, 1, 0));
            level.m_7967_(skull);
        }
        host.mc.renderFrame(1.0F);
        assertTrue(drawn("textures/models/armor/supreme_sorcerer_armor.png") > 0, "boss armour");
        assertTrue(drawn("textures/models/armor/supreme_sorcerer_skirt.png") > 0, "skirt");
        assertTrue(drawn("textures/geo/elemental_regalia.png") > 0, "regalia on the elemental boss");
        assertTrue(drawn("textures/entity/shadow_white.png") > 0, "shadow shell");
        // Each render type, or each texture below, is tied to the entity named in its failure
        // message, so a failure points at one renderer.
        assertTrue(drawn(RenderType.m_110473_(WHITE)) > 0, "crystal mesh");
        assertTrue(drawn(RenderType.m_234338_(WHITE)) > 0, "prism seal");
        assertTrue(drawn(EffectRenderTypes.LIGHT_BEAM) > 0, "light orb");
        assertTrue(drawn(EffectRenderTypes.VEIL) > 0, "whispering vortex");
        assertTrue(drawn(EffectRenderTypes.GLOW) > 0, "calamity bolt");
        assertTrue(drawn(RenderType.m_110502_()) > 0, "beam volley");
        assertTrue(drawn(RenderType.m_110473_(new ResourceLocation("minecraft", "textures/block/white_concrete.png"))) > 0, "ground warning");
        for (EntityType<?> type : skulls) {
            // The registry path builds both texture names, so a skull with id X must draw
            // textures/entity/X_inner.png and X_outer.png.
            String name = BuiltInRegistries.ENTITY_TYPE.m_7981_(type).m_135815_();
            assertTrue(drawn("textures/entity/" + name + "_inner.png") > 0 && drawn("textures/entity/" + name + "_outer.png") > 0, name);
        }
    }
}
