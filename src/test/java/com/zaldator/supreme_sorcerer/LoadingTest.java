/*
 * Checks, in one test, that loading the mod through the host leaves its content in place. It looks
 * for blocks, items, entity types, sounds, particles, the stagger effect, a recipe serializer, a
 * creative tab, configs, network channels and a bundled pack. Each check reads global registries
 * or the host's pack repository after HostedTest has loaded the mod. The test changes nothing, so
 * it does not depend on test order.
 */
package com.zaldator.supreme_sorcerer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.calamity.CalamityMod;
import com.zaldator.supreme_sorcerer.network.SSNetwork;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** J1: the mod's content is registered the way the host example loads it. */
class LoadingTest extends HostedTest {
    @Test
    void modContentIsRegistered() {
        assertNotNull(BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation("supreme_sorcerer", "supreme_altar")));
        // Each id is looked up on its own, and its name is passed as the failure message, so a
        // failed run names the missing item.
        for (String item : new String[]{"supreme_sorcerer_helmet_base", "supreme_sorcerer_chestplate_base", "supreme_sorcerer_spawn_egg",
                "supreme_altar", "music_disc_supreme_sorcerer", "elemental_regalia", "supreme_sorcerer_chestplate", "supreme_rune", "supreme_upgrade_orb"}) {
            assertTrue(BuiltInRegistries.ITEM.m_7804_(new ResourceLocation("supreme_sorcerer", item)), item);
        }
        // Counts the registered entity type keys in the mod's namespace, whatever their paths, so
        // adding or removing any mod entity changes this total from 17.
        long entityTypes = BuiltInRegistries.ENTITY_TYPE.m_6566_().stream().filter(k -> k.m_135827_().equals("supreme_sorcerer")).count();
        assertEquals(17, entityTypes);
        // Building the boss in the shared level and reading an attribute from it fails if the boss
        // type was registered without its attribute set.
        assertNotNull(SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level).m_21051_(Attributes.f_22276_));
        assertTrue(BuiltInRegistries.SOUND_EVENT.m_7804_(new ResourceLocation("supreme_sorcerer", "supreme_sorcerer_battle")));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.m_7804_(new ResourceLocation("supreme_sorcerer", "red_portal")));
        assertNotNull(CalamityMod.STAGGER.get());
        assertTrue(BuiltInRegistries.RECIPE_SERIALIZER.m_7804_(new ResourceLocation("supreme_sorcerer", "elemental_regalia_smithing")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.m_7804_(new ResourceLocation("supreme_sorcerer", "supreme_sorcerer")));
        assertEquals(5, ModLoadingContext.get().getConfigs().size());
        // Registering the configs is not enough here: every config's file must also exist under
        // the working directory's config folder.
        for (var config : ModLoadingContext.get().getConfigs()) assertTrue(Files.exists(Path.of("config", config.getFileName())), config.getFileName());
        assertTrue(NetworkRegistry.channels().containsKey(SSNetwork.CHANNEL.getName()));
        // Two channels in the mod's namespace are expected; the line before shows one of them is
        // SSNetwork.CHANNEL.
        assertEquals(2, NetworkRegistry.channels().keySet().stream().filter(k -> k.m_135827_().equals("supreme_sorcerer")).count());
        // The match is on a substring of each pack's id, so any pack id containing that text
        // satisfies it.
        assertTrue(host.packs.collectPacks().stream().anyMatch(p -> p.m_10446_().contains("stained_brutal_calamity")));
        assertNotNull(SSItemRegistry.ELEMENTAL_REGALIA);
    }
}
