// Plain stand-in for Iron's Spellbooks' IMagicSummon: a summoned creature that knows its summoner.
package io.redspace.ironsspellbooks.entity.mobs;

import net.minecraft.world.entity.LivingEntity;

public interface IMagicSummon {
    LivingEntity getSummoner();
}
