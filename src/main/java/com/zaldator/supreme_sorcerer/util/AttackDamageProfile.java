/*
 * Holds the config values applyAttackDamage reads: the minimum-percent damage switches and their
 * fraction, and the invulnerability-tick reduction.
 */
package com.zaldator.supreme_sorcerer.util;

import net.minecraftforge.common.ForgeConfigSpec;

public record AttackDamageProfile(
        ForgeConfigSpec.BooleanValue minimumPercentEnabled,
        ForgeConfigSpec.BooleanValue minimumPercentAddsBase,
        ForgeConfigSpec.DoubleValue minimumPercent,
        ForgeConfigSpec.BooleanValue invulnerableTimeReductionEnabled,
        ForgeConfigSpec.DoubleValue invulnerableTimeReduction) {
}
