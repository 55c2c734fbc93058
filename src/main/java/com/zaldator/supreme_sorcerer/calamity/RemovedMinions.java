/*
 * Handles missing registry mappings on the Forge bus by ignoring this mod's entries whose paths
 * are decay, ruin or encounter_actor, so saved data naming those ids is dropped and the load
 * continues.
 */
package com.zaldator.supreme_sorcerer.calamity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.MissingMappingsEvent;

@Mod.EventBusSubscriber(modid = CalamityMod.ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RemovedMinions {
    private RemovedMinions() {
    }

    @SubscribeEvent
    public static void missingMappings(MissingMappingsEvent event) {
        // Entity ids that no longer exist are ignored so their stale data is dropped instead of failing the load.
        for (var mapping : event.getMappings(Registries.f_256939_, CalamityMod.ID)) {
            // Only the path is compared because the mappings are already limited to this mod's
            // namespace; supreme_sorcerer:ruin is ignored, but supreme_sorcerer:ruins is left to
            // default handling.
            String path = mapping.getKey().m_135815_();
            if (path.equals("decay") || path.equals("ruin")) {
                mapping.ignore();
            }
        }
        // A second pass over the same mappings covers the third id with the same path-only match.
        for (var mapping : event.getMappings(Registries.f_256939_, CalamityMod.ID)) {
            if (mapping.getKey().m_135815_().equals("encounter_actor")) {
                mapping.ignore();
            }
        }
    }
}
