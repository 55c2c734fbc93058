/*
 * Calls SSCommonConfig.missingHealthReduction with its flags, current health and maximum. It
 * checks the value at the normal case and at each clamp, and sets two config values inside
 * try/finally.
 */
package com.zaldator.supreme_sorcerer.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zaldator.supreme_sorcerer.HostedTest;
import org.junit.jupiter.api.Test;

class MissingHealthReductionTest extends HostedTest {
    // J11 rule: SSCommonConfig.missingHealthReduction at its clamps (overheal, below zero, no max health, zero ceiling, switched off).
    @Test
    void clampsAtItsBounds() {
        // With health 675 of 900, 25% is missing, and 0.25 × 0.2 = 0.05. Setting the second flag
        // false halves this to 0.025.
        assertEquals(0.05, SSCommonConfig.missingHealthReduction(false, true, 675, 900), 1e-9);
        assertEquals(0.025, SSCommonConfig.missingHealthReduction(false, false, 675, 900), 1e-9);
        // Overheal at 1200 of 900 clamps to 0 rather than going negative.
        assertEquals(0.0, SSCommonConfig.missingHealthReduction(false, true, 1200, 900));
        // Health below zero clamps to the full 0.2 ceiling.
        assertEquals(0.2, SSCommonConfig.missingHealthReduction(false, true, -50, 900), 1e-9);
        // A maximum of 0 yields 0 rather than dividing by zero.
        assertEquals(0.0, SSCommonConfig.missingHealthReduction(false, true, 10, 0));
        double ceiling = SSCommonConfig.SUPREME_MISSING_HEALTH_BOSS.get();
        // With the ceiling at 0, even zero health gives no reduction.
        SSCommonConfig.SUPREME_MISSING_HEALTH_BOSS.set(0.0);
        try {
            assertEquals(0.0, SSCommonConfig.missingHealthReduction(false, true, 0, 900));
        } finally {
            SSCommonConfig.SUPREME_MISSING_HEALTH_BOSS.set(ceiling);
        }
        // When the first argument is true, the elemental switch is consulted. Turning it off
        // yields 0 at zero health.
        SSCommonConfig.ELEMENTAL_MISSING_HEALTH_ENABLED.set(false);
        try {
            assertEquals(0.0, SSCommonConfig.missingHealthReduction(true, true, 0, 900));
        } finally {
            SSCommonConfig.ELEMENTAL_MISSING_HEALTH_ENABLED.set(true);
        }
    }
}
