/*
 * Rebuilds an attribute's value from its base and modifiers in order: additions, then base
 * multipliers, then total multipliers, clamped to the range 1 to 1e9.
 */
package com.zaldator.supreme_sorcerer.util;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class EncounterAttributes {
    private EncounterAttributes() {
    }

    public static double maximumHealth(AttributeInstance attribute) {
        if (attribute == null) {
            // A missing attribute counts as 20.
            return 20.0;
        }
        double base = attribute.m_22115_();
        for (AttributeModifier modifier : attribute.m_22104_(AttributeModifier.Operation.ADDITION)) {
            base += modifier.m_22218_();
        }
        double value = base;
        for (AttributeModifier modifier : attribute.m_22104_(AttributeModifier.Operation.MULTIPLY_BASE)) {
            // Each base multiplier adds a share of the post-addition base, not of the running
            // value. For example, base 20 with +10 and two 0.5 multipliers gives 30+15+15=60.
            value += base * modifier.m_22218_();
        }
        for (AttributeModifier modifier : attribute.m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL)) {
            value *= 1.0 + modifier.m_22218_();
        }
        return Math.max(1.0, Math.min(1_000_000_000.0, value));
    }
}
