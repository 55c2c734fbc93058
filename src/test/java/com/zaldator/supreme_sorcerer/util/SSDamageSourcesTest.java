/*
 * Checks the combat-tracker entry left by the light orb's hit during a boss fight with direct
 * health writes on. The test fixes the player in place each tick until an entry whose direct
 * source is a LightOrbEntity appears. It then checks that entry's damage type, message id, m_7986_
 * result and amount. The config handles and the attribute it changes are put back in a finally
 * block.
 */
package com.zaldator.supreme_sorcerer.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.supreme.LightOrbEntity;
import com.zaldator.supreme_sorcerer.registries.SSDamageTypeRegistry;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SSDamageSourcesTest extends HostedTest {
    /**
     * Searches only the tracker entries added from index from onward, so hits recorded before the
     * test are ignored. Returns null while no orb hit has been recorded.
     */
    static CombatTracker.Entry orbHit(int from) {
        var entries = player.m_21231_().entries();
        return entries.subList(from, entries.size()).stream().filter(e -> e.source().m_7640_() instanceof LightOrbEntity).findFirst().orElse(null);
    }

    // J12: with origin direct health on, the light orb's supreme-magic pulse writes its profiled damage (base + 1% of max health) straight to the player's health, past armour.
    @Test
    void supremeMagicPulseWritesProfiledDamageToHealth() {
        // Only the four-way percent keeps its old value. The finally block resets the other two
        // switches to fixed values, true and false.
        var opening = SSCommonConfig.BARRAGE_PHASES[0].transitionEnabled;
        var fourWay = SSCommonConfig.LIGHT_BEAM_FOUR_WAY_HEALTH_PERCENT;
        var direct = SSCommonConfig.DIRECT_HEALTH_ENABLED;
        int oldFourWay = fourWay.get();
        opening.set(false);
        fourWay.set(100);
        direct.set(true);
        player.m_21051_(Attributes.f_22284_).m_22100_(20);
        // The tracker size is taken before the fight starts, so orbHit skips any entries the
        // player already had.
        int from = player.m_21231_().entries().size();
        try {
            summonAndFight();
            // Runs at most 200 ticks. Each pass resets the player through m_21153_, m_6021_ (to
            // 2.5, 64, 0.5) and m_20256_ before ticking, so every pass starts from the same state.
            for (int i = 0; i < 200 && orbHit(from) == null; i++) {
                player.m_21153_(player.m_21233_());
                player.m_6021_(2.5, 64, 0.5);
                player.m_20256_(Vec3.f_82478_);
                host.tick(1);
            }
            // If no orb hit arrived within 200 ticks, hit is null and the next line ends the test
            // with an exception rather than an assertion message.
            CombatTracker.Entry hit = orbHit(from);
            assertTrue(hit.source().m_276093_(SSDamageTypeRegistry.SUPREME_MAGIC));
            assertEquals("supreme_magic", hit.source().m_19385_());
            assertFalse(hit.source().m_7986_());
            // 12.2 is base plus 1% of max health. With the player's max health of 20, as seen in
            // the trial tests, that is a base of 12.0 plus 0.2.
            assertEquals(12.2F, hit.damage(), 1e-4);
        } finally {
            opening.set(true);
            fourWay.set(oldFourWay);
            direct.set(false);
            player.m_21051_(Attributes.f_22284_).m_22100_(0);
        }
    }
}
