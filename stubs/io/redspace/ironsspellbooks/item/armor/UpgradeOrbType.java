// Plain stand-in for Iron's Spellbooks' UpgradeOrbType: the attribute bonus an upgrade orb adds to armour.
package io.redspace.ironsspellbooks.item.armor;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record UpgradeOrbType(Attribute attribute, double amount, AttributeModifier.Operation operation) {
}
