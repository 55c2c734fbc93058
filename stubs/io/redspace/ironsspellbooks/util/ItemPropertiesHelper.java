// Plain stand-in for Iron's Spellbooks' ItemPropertiesHelper: shared item properties.
package io.redspace.ironsspellbooks.util;

import net.minecraft.world.item.Item;

public final class ItemPropertiesHelper {
    private ItemPropertiesHelper() {}

    /** Properties of crafting materials: stacks of 64. */
    public static Item.Properties material() {
        return new Item.Properties().m_41487_(64);
    }
}
