/*
 * Summons the boss into a fight with the opening shortened and the crystal count and radius set.
 * It then checks where the crystals stand, that they shield the boss and that their flares hit the
 * player. until pins the player at the origin with full health and zero motion while ticking.
 * hitBy scans the player's recorded damage entries made since a saved index. The second test
 * round-trips a crystal through a saved tag to check that health above the default survives.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CrystalTest extends HostedTest {
    /**
     * Heals the player, pins them to the origin and zeroes their motion before each tick, so no
     * damage or drift cuts the wait short. It returns the condition's final value, so a timeout
     * shows up as false.
     */
    static boolean until(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            player.m_21153_(player.m_21233_());
            player.m_6021_(0.5, 64, 0.5);
            player.m_20256_(Vec3.f_82478_);
            host.tick(1);
        }
        return done.getAsBoolean();
    }

    /**
     * Looks only at entries from index from onward and matches on the direct entity of each
     * source.
     */
    static boolean hitBy(Class<?> type, int from) {
        var entries = player.m_21231_().entries();
        return entries.subList(from, entries.size()).stream().anyMatch(e -> type.isInstance(e.source().m_7640_()));
    }

    // J10: after the opening barrage inferno the configured crystals stand around the arena, shield the boss and fire flares (entity-free, then entities) that hit.
    @Test
    void crystalsSpawnAfterBarrageShieldAndFireFlares() {
        var opening = SSCommonConfig.BARRAGE_PHASES[0].transitionDurationTicks;
        var count = SSCommonConfig.SUPREME_SORCERER_CRYSTAL_ARENA_COUNT;
        var radius = SSCommonConfig.SUPREME_SORCERER_CRYSTAL_ARENA_RADIUS;
        var rendered = SSCommonConfig.RENDERED_CRYSTAL_FLARE_ENABLED;
        int oldOpening = opening.get(), oldCount = count.get();
        double oldRadius = radius.get();
        boolean oldRendered = rendered.get();
        // Sets a 20-tick opening transition, 3 crystals and a 10-block radius.
        opening.set(20);
        count.set(3);
        radius.set(10.0);
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        // Saves the damage entry count before the fight, so hits from earlier tests are ignored.
        int from = player.m_21231_().entries().size();
        try {
            SupremeSorcererEntity boss = summonAndFight();
            assertTrue(until(200, () -> !entities(SupremeCrystalEntity.class).isEmpty()));
            List<SupremeCrystalEntity> crystals = entities(SupremeCrystalEntity.class);
            assertEquals(3, crystals.size());
            for (SupremeCrystalEntity c : crystals) {
                assertTrue(c.hasOwner(boss.m_20148_()) && !c.isOrbiting());
                // Each crystal stands 10 blocks horizontally from the arena centre at (0.5, 0.5),
                // at height 65.
                assertEquals(10.0, Math.hypot(c.m_20185_() - 0.5, c.m_20189_() - 0.5), 1e-6);
                assertEquals(65.0, c.m_20186_(), 1e-6);
            }
            float hp = boss.m_21223_();
            assertFalse(boss.m_6469_(player.m_269291_().m_269075_(player), 20));
            assertEquals(hp, boss.m_21223_());
            // With rendered flares on, hits come from the crystal itself and no FlareBoltEntity
            // exists.
            assertTrue(until(200, () -> hitBy(SupremeCrystalEntity.class, from)));
            assertTrue(entities(FlareBoltEntity.class).isEmpty());
            // With rendered flares off, the flares become FlareBoltEntity instances, and those
            // must also hit.
            rendered.set(false);
            assertTrue(until(200, () -> hitBy(FlareBoltEntity.class, from)));
        } finally {
            player.m_21051_(Attributes.f_22276_).m_22100_(20);
            opening.set(oldOpening);
            count.set(oldCount);
            radius.set(oldRadius);
            rendered.set(oldRendered);
        }
    }

    // J10 rule: a crystal saved and loaded again keeps its configured maximum, so health above the default 30 survives.
    @Test
    void reloadedCrystalKeepsItsHealth() {
        var max = SSCommonConfig.SUPREME_SORCERER_CRYSTAL_MAX_HEALTH;
        double oldMax = max.get();
        max.set(200.0);
        try {
            host.command("/supreme_sorcerer summon");
            SupremeCrystalEntity crystal = new SupremeCrystalEntity(level, boss(), 0);
            level.m_7967_(crystal);
            host.tick(1);
            // Sets 150, which is above the default 30 but within the configured maximum of 200.
            crystal.m_21153_(150);
            SupremeCrystalEntity loaded = new SupremeCrystalEntity(SSEntityRegistry.SUPREME_CRYSTAL.get(), level);
            // The crystal is saved to a new tag and loaded into a fresh crystal. If the maximum
            // were not restored, the health of 150 would be clamped down.
            loaded.m_20258_(crystal.m_20240_(new CompoundTag()));
            assertEquals(150, loaded.m_21223_(), 1e-4);
        } finally {
            max.set(oldMax);
        }
    }
}
