/*
 * Spawns a boss outside any trial and hits it as the player twice, first with hurtStartsTrial off
 * and then on. The finally block forces the flag back to true.
 */
package com.zaldator.supreme_sorcerer.trial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.registries.SSEntityRegistry;
import org.junit.jupiter.api.Test;

class StartOnDamageTest extends HostedTest {
    // J4: a player's hit on a boss with no trial starts one (and does no damage); not when hurtStartsTrial is off.
    @Test
    void hitStartsTrial() {
        SupremeSorcererEntity boss = SSEntityRegistry.SUPREME_SORCERER.get().m_20615_(level);
        boss.m_6034_(0.5, 64, 6.5);
        level.m_7967_(boss);
        SSCommonConfig.SUPREME_SORCERER_HURT_STARTS_TRIAL.set(false);
        try {
            // With the option off, this hit must leave the boss without a trial.
            boss.m_6469_(player.m_269291_().m_269075_(player), 5F);
        } finally {
            SSCommonConfig.SUPREME_SORCERER_HURT_STARTS_TRIAL.set(true);
        }
        assertFalse(SupremeTrialManager.isActive(boss));
        // With the option on, the hurt call returns false and deals nothing: health stays at its
        // maximum while the trial starts.
        assertFalse(boss.m_6469_(player.m_269291_().m_269075_(player), 5F));
        assertTrue(SupremeTrialManager.isActive(boss));
        assertEquals(boss.m_21233_(), boss.m_21223_());
    }
}
