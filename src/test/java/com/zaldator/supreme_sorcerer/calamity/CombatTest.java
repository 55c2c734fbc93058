/*
 * Exercises the boss fight through the hosted server. One test covers bolts reaching the player,
 * one the 75% health gate and the shrinking arena, and one each config switch that changes how
 * bolts or the hell phase work. The config values are static and shared, so every test that flips
 * one puts it back, either in finally or in AfterEach. A polling helper keeps the player alive
 * while it ticks until a condition holds.
 */
package com.zaldator.supreme_sorcerer.calamity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import host.Host;
import java.util.function.BooleanSupplier;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CombatTest extends HostedTest {
    @BeforeEach
    void quickStart() {
        // Turning off the first barrage phase's transition lets the fight begin at once. The
        // player's attribute base is raised to 1000 so the test player lasts through the fight;
        // AfterEach puts back both values, transition on and base 20.
        SSCommonConfig.BARRAGE_PHASES[0].transitionEnabled.set(false);
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
    }

    @AfterEach
    void restore() {
        SSCommonConfig.BARRAGE_PHASES[0].transitionEnabled.set(true);
        player.m_21051_(Attributes.f_22276_).m_22100_(20);
    }

    /**
     * Returns false only when the condition still fails after max ticks. The condition is checked
     * before each tick, so if it already holds, no ticks run.
     */
    static boolean until(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            // The player is refilled to its maximum before every tick, so however long the wait,
            // the fight never ends through the player's death.
            player.m_21153_(player.m_21233_());
            host.tick(1);
        }
        return done.getAsBoolean();
    }

    static boolean struckBy(SupremeSorcererEntity boss) {
        // Searches the player's combat tracker for a hit whose causing entity is this boss and
        // whose damage type matches, so damage from other sources does not count.
        return player.m_21231_().entries().stream().anyMatch(e -> e.source().m_7639_() == boss && e.source().m_276093_(DamageTypes.f_268530_));
    }

    static double wallMaxX() {
        // Takes the largest bounding-box max x of each wall's first part, or 0 when no wall
        // exists.
        return entities(ArenaWall.class).stream().mapToDouble(w -> w.getParts()[0].m_20191_().f_82291_).max().orElse(0);
    }

    // J7: the skill cycle's entity-free bolts hit the player; the 75% health gate starts a legacy barrage inferno at the centre that shrinks the arena and shields the boss.
    @Test
    void skillBoltsHitAndHealthGateStartsHell() {
        var cap = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_ENABLED;
        // The cap is turned off so the single 400-point hit below lands in full and crosses the
        // health gate; finally turns it back on.
        cap.set(false);
        try {
            SupremeSorcererEntity boss = summonAndFight();
            assertTrue(until(300, () -> struckBy(boss)));
            // No VoidBolt entities exist even though the player was struck, so the hits came from
            // bolts that are not entities.
            assertTrue(entities(VoidBolt.class).isEmpty());
            assertEquals(48.85, wallMaxX(), 1e-6);
            assertTrue(boss.m_6469_(player.m_269291_().m_269075_(player), 400));
            assertTrue(boss.m_21223_() < 675);
            assertTrue(until(60, boss::isBarrageTransitionActive));
            // The arena's east wall moved in by exactly 3 blocks, from 48.85 to 45.85, once the
            // barrage transition began.
            assertEquals(45.85, wallMaxX(), 1e-6);
            assertEquals(new Vec3(0.5, 67, 0.5), boss.m_20182_());
            float hp = boss.m_21223_();
            // While the transition is active the boss refuses damage: hurt returns false and its
            // health stays the same.
            assertFalse(boss.m_6469_(player.m_269291_().m_269075_(player), 10));
            assertEquals(hp, boss.m_21223_());
        } finally {
            cap.set(true);
        }
    }

    // J7: with rendered bolts off the skill cycle fires VoidBolt entities, and they hit the player.
    @Test
    void entityBoltsHitWhenRenderingIsOff() {
        var rendered = SSCommonConfig.RENDERED_COMBAT_BOLTS_ENABLED;
        rendered.set(false);
        try {
            SupremeSorcererEntity boss = summonAndFight();
            // The condition needs both a boss hit and at least one live VoidBolt, so it cannot
            // pass on entity-free bolts alone.
            assertTrue(until(300, () -> struckBy(boss) && !entities(VoidBolt.class).isEmpty()));
            assertFalse(RenderedBolts.hasActive(boss));
        } finally {
            rendered.set(true);
        }
    }

    // J7 rule: with the simplified hell on config the 75% gate starts Combat's own warned hell round instead of the legacy barrage.
    @Test
    void simplifiedHellOnConfig() {
        var simplified = SSCommonConfig.USE_SIMPLIFIED_BARRAGE_HELL;
        var cap = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_ENABLED;
        simplified.set(true);
        cap.set(false);
        try {
            SupremeSorcererEntity boss = summonAndFight();
            assertTrue(boss.m_6469_(player.m_269291_().m_269075_(player), 400));
            // Waits for combat mode 7 within 60 ticks, then for mode 1 within 30; throughout, the
            // legacy barrage transition never becomes active.
            assertTrue(until(60, () -> Host.combatMode(boss) == 7));
            assertFalse(boss.isBarrageTransitionActive());
            assertTrue(until(30, () -> Host.combatMode(boss) == 1));
            assertTrue(Combat.inHellCycle(boss));
        } finally {
            simplified.set(false);
            cap.set(true);
        }
    }
}
