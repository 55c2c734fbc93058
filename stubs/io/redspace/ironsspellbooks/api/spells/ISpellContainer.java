// Plain stand-in for Iron's Spellbooks' ISpellContainer: the spell slots an item stack carries, kept in the stack's NBT.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.capabilities.magic.SpellContainer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    String SPELL_SLOT_CONTAINER = "ISB_Spells";

    int getMaxSpellCount();

    boolean spellWheel();

    boolean mustEquip();

    CompoundTag serializeNBT();

    static ISpellContainer create(int maxSpells, boolean addsToSpellWheel, boolean mustEquip) {
        return new SpellContainer(maxSpells, addsToSpellWheel, mustEquip);
    }

    static boolean isSpellContainer(ItemStack itemStack) {
        return itemStack != null && itemStack.m_41782_() && itemStack.m_41783_().m_128441_(SPELL_SLOT_CONTAINER);
    }

    static void set(ItemStack itemStack, ISpellContainer container) {
        itemStack.m_41784_().m_128365_(SPELL_SLOT_CONTAINER, container.serializeNBT());
    }

    /** The container stored on the stack, or an empty one when it carries none. */
    static ISpellContainer get(ItemStack itemStack) {
        if (!isSpellContainer(itemStack)) return create(0, false, false);
        return SpellContainer.deserialize(itemStack.m_41783_().m_128469_(SPELL_SLOT_CONTAINER));
    }
}
