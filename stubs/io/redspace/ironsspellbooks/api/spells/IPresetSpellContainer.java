// Plain stand-in for Iron's Spellbooks' IPresetSpellContainer: an item that fills in its spell container on a stack.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.world.item.ItemStack;

public interface IPresetSpellContainer {
    void initializeSpellContainer(ItemStack itemStack);
}
