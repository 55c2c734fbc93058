/*
 * Runs a boss fight until the four-beam light orb appears, then holds the player in place each
 * tick while the orb runs its course. It checks the orb's warning, its beam spin, its collapse and
 * the spacing of its hits, read from the player's combat entries. Two config values and a player
 * attribute are changed before the fight and set back in the finally block.
 */
package com.zaldator.supreme_sorcerer.entity.supreme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import java.util.List;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class LightOrbTest extends HostedTest {
    // J9: the boss's four-beam light orb turns through its warning without harm, then hits the player every 10 ticks, then collapses and goes.
    @Test
    void orbWarnsPulsesAndCollapses() {
        // Turns off the transition of the first barrage phase for this fight. The finally block
        // sets it back to true.
        var opening = SSCommonConfig.BARRAGE_PHASES[0].transitionEnabled;
        var fourWay = SSCommonConfig.LIGHT_BEAM_FOUR_WAY_HEALTH_PERCENT;
        int oldFourWay = fourWay.get();
        opening.set(false);
        // With the four-way threshold at 100 percent, the four-beam form is reached from the start
        // of the fight, which the beam count check relies on.
        fourWay.set(100);
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        // Combat entries recorded before the fight are skipped later by starting the sublist at
        // this index.
        int from = player.m_21231_().entries().size();
        try {
            summonAndFight();
            LightOrbEntity orb = null;
            // Polls for at most 100 ticks. If no orb shows up, orb stays null and the next
            // assertion fails.
            for (int i = 0; i < 100 && orb == null; i++) {
                host.tick(1);
                orb = entities(LightOrbEntity.class).stream().findFirst().orElse(null);
            }
            assertEquals(4, orb.getBeamCount());
            assertTrue(orb.isWarningVisible() && orb.getWarningTicks() > 0);
            // The first pulse may land at born + warning at the earliest. Both values are captured
            // before the loop so later ticks cannot change them.
            int born = player.f_19797_, warning = orb.getWarningTicks();
            float yaw = orb.getBeamYaw(1), scale = 1;
            // Runs for up to 300 ticks. Each tick keeps the smallest collapse scale seen and
            // re-applies the player's position and a zero motion, so each pulse finds the player
            // at (2.5, 64, 0.5).
            for (int i = 0; i < 300 && !orb.m_213877_(); i++) {
                scale = Math.min(scale, orb.getCollapseScale(0));
                player.m_21153_(player.m_21233_());
                player.m_6021_(2.5, 64, 0.5);
                player.m_20256_(Vec3.f_82478_);
                host.tick(1);
            }
            assertTrue(orb.m_213877_() && scale < 0.5);
            assertTrue(orb.getBeamYaw(1) > yaw);
            var entries = player.m_21231_().entries();
            List<Integer> pulses = entries.subList(from, entries.size()).stream()
                    .filter(e -> e.source().m_7640_() instanceof LightOrbEntity).map(e -> e.tick()).toList();
            // Twenty pulses, each 10 ticks after the last, span 190 ticks from the first hit to
            // the final one.
            assertEquals(20, pulses.size());
            assertTrue(pulses.get(0) >= born + warning);
            for (int i = 1; i < pulses.size(); i++) assertEquals(10, pulses.get(i) - pulses.get(i - 1));
        } finally {
            opening.set(true);
            fourWay.set(oldFourWay);
            player.m_21051_(Attributes.f_22276_).m_22100_(20);
        }
    }
}
