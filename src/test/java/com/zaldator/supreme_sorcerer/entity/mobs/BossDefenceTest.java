/*
 * Runs the boss's damage rules against hits from a trial player with a boosted attribute. The
 * before-each and after-each hooks turn off the opening transition of phase 0 and raise that
 * player attribute to 1000, then restore both. fight, hit, pause, lands and missing share the
 * static host and player. Every hit after the first goes through pause, which lets the boss accept
 * another hit. The expected values rebuild the cap, the flat and missing-health reductions, and
 * the distance and crossfire factors from the boss's 900 maximum.
 */
package com.zaldator.supreme_sorcerer.entity.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.calamity.Combat;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.supreme.SupremeCrystalEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BossDefenceTest extends HostedTest {
    @BeforeEach
    void quickStart() {
        SSCommonConfig.BARRAGE_PHASES[0].transitionEnabled.set(false);
        // Raises this player attribute to 1000. restore sets it back to 20.
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
    }

    @AfterEach
    void restore() {
        SSCommonConfig.BARRAGE_PHASES[0].transitionEnabled.set(true);
        player.m_21051_(Attributes.f_22276_).m_22100_(20);
    }

    /**
     * Summons the boss into a fight, then waits 40 ticks before the first hit.
     */
    static SupremeSorcererEntity fight() {
        SupremeSorcererEntity boss = summonAndFight();
        host.tick(40);
        return boss;
    }

    static DamageSource hit() {
        return player.m_269291_().m_269075_(player);
    }

    /**
     * Three ticks pass so the next hit is not refused like one landing straight after another. The
     * player is also healed to full.
     */
    static void pause() {
        host.tick(3);
        player.m_21153_(player.m_21233_());
    }

    /**
     * Asserts the hit is accepted and returns the health it actually took.
     */
    static float lands(SupremeSorcererEntity boss, float amount) {
        float before = boss.m_21223_();
        assertTrue(boss.m_6469_(hit(), amount));
        return before - boss.m_21223_();
    }

    /**
     * Mirrors the missing-health reduction for a 900 maximum. At 855 health it is (1 − 0.95) × 0.2
     * = 0.01.
     */
    static float missing(SupremeSorcererEntity boss) {
        return (1 - boss.m_21223_() / 900F) * 0.2F;
    }

    // J11: a trial player's hit lands capped, the boss i-frames refuse the next one, and a direct health write cannot lower the fortified vital.
    @Test
    void cappedHitLandsThenIFramesAndFortifiedVitalHold() {
        SupremeSorcererEntity boss = fight();
        // A 500 hit is capped at 45, which is 5% of 900.
        assertEquals(45, lands(boss, 500), 1e-3);
        assertFalse(boss.m_6469_(hit(), 500));
        // Writing health 1 directly leaves 855, the value after the capped hit.
        boss.m_21153_(1);
        assertEquals(855, boss.m_21223_(), 1e-3);
        pause();
        assertEquals(45, lands(boss, 500), 1e-3);
    }

    // J11 rule: no damage without a trial, none under an owned crystal's shield (with the protection message), and damage again once it is gone.
    @Test
    void blockedWithoutTrialAndUnderCrystalShield() {
        SupremeSorcererEntity idle = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level);
        idle.m_6034_(20.5, 64, 20.5);
        level.m_7967_(idle);
        // A damage source with no player behind it, on a boss with no trial, is refused and leaves
        // health at full.
        assertFalse(idle.m_6469_(level.m_269111_().m_269264_(), 50));
        assertEquals(idle.m_21233_(), idle.m_21223_());
        // Removes the idle boss so boss() later finds only the fought one.
        level.removeEntity(idle);
        SupremeSorcererEntity boss = fight();
        SupremeCrystalEntity crystal = new SupremeCrystalEntity(level, boss, 0);
        level.m_7967_(crystal);
        // Remembers the overlay count so the message for this refused hit is the next one.
        int overlays = player.overlayMessages().size();
        assertFalse(boss.m_6469_(hit(), 50));
        assertEquals(900, boss.m_21223_(), 1e-3);
        assertTrue(player.overlayMessages().get(overlays).getString().endsWith("is shielded by its crystals."));
        // Once the crystal is discarded and the pause passes, hits land again.
        crystal.m_146870_();
        pause();
        assertTrue(lands(boss, 50) > 0);
    }

    // J11 rule: percentage and fixed caps, flat and missing-health reductions, distance reduction and the crossfire reduction.
    @Test
    void damageCapAndReductions() {
        var percentMode = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_PERCENTAGE_MODE;
        var capOn = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_ENABLED;
        double fixed = SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_FIXED.get();
        // Distance reduction is off at first, so the cap checks do not depend on how far the
        // player stands.
        SSCommonConfig.SUPREME_BOSS_DISTANCE.enabled.set(false);
        try {
            SupremeSorcererEntity boss = fight();
            assertEquals(45, lands(boss, 1000), 1e-3);
            percentMode.set(false);
            SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_FIXED.set(30.0);
            pause();
            assertEquals(30, lands(boss, 1000), 1e-3);
            capOn.set(false);
            pause();
            // Health is 825 after hits of 45 and 30, so missing is 1/60 × 0.2 ≈ 0.0033. The
            // expected value is 40 × 0.75 × 0.9967 ≈ 29.9.
            assertEquals(40 * 0.75F * (1 - missing(boss)), lands(boss, 40), 1e-3);
            SSCommonConfig.SUPREME_BOSS_DISTANCE.enabled.set(true);
            pause();
            // The distance factor is sqrt(m_20280_) × 0.02, capped at 0.3. For example, 100 gives
            // sqrt 10 × 0.02 = 0.2, and anything at or above 225 gives 0.3.
            float far = (float) Math.min(0.3, Math.sqrt(boss.m_20280_(player)) * 0.02);
            assertEquals(40 * (1 - far) * 0.75F * (1 - missing(boss)), lands(boss, 40), 1e-3);
            SSCommonConfig.SUPREME_BOSS_DISTANCE.enabled.set(false);
            pause();
            // A larger 120 hit sets off crossfire. The loop then waits up to five ticks for it.
            lands(boss, 120);
            for (int i = 0; i < 5 && !Combat.inCrossfire(boss); i++) host.tick(1);
            assertTrue(Combat.inCrossfire(boss));
            pause();
            // Crossfire multiplies the already-reduced hit by 0.25.
            assertEquals(40 * 0.75F * (1 - missing(boss)) * 0.25F, lands(boss, 40), 1e-3);
        } finally {
            percentMode.set(true);
            capOn.set(true);
            SSCommonConfig.SUPREME_SORCERER_DAMAGE_CAP_FIXED.set(fixed);
            SSCommonConfig.SUPREME_BOSS_DISTANCE.enabled.set(true);
        }
    }
}
