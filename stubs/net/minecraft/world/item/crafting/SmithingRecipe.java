// Plain stand-in for Minecraft's SmithingRecipe: a recipe of the smithing table (template, base, addition slots).
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface SmithingRecipe extends Recipe<Container> {
    @Override default RecipeType<?> m_6671_() { return RecipeType.f_266064_; }
    @Override default boolean m_8004_(int width, int height) { return width >= 3 && height >= 1; }

    boolean m_266166_(ItemStack stack);
    boolean m_266343_(ItemStack stack);
    boolean m_266253_(ItemStack stack);
}
