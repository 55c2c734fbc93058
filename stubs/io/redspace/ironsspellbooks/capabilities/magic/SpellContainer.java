// Plain stand-in for Iron's Spellbooks' SpellContainer: slot count and flags of a spell container, saved to NBT.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import net.minecraft.nbt.CompoundTag;

/**
 * Unlike Iron's Spellbooks' SpellContainer, this stub holds no spells, only the slot count and the
 * two flags.
 */
public class SpellContainer implements ISpellContainer {
    private final int maxSpells;
    private final boolean spellWheel;
    private final boolean mustEquip;

    public SpellContainer(int maxSpells, boolean spellWheel, boolean mustEquip) {
        this.maxSpells = maxSpells;
        this.spellWheel = spellWheel;
        this.mustEquip = mustEquip;
    }

    @Override
    public int getMaxSpellCount() { return maxSpells; }

    @Override
    public boolean spellWheel() { return spellWheel; }

    @Override
    public boolean mustEquip() { return mustEquip; }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("maxSpells", maxSpells);
        tag.m_128379_("spellWheel", spellWheel);
        tag.m_128379_("mustEquip", mustEquip);
        return tag;
    }

    public static SpellContainer deserialize(CompoundTag tag) {
        return new SpellContainer(tag.m_128451_("maxSpells"), tag.m_128471_("spellWheel"), tag.m_128471_("mustEquip"));
    }
}
