// Plain stand-in for Minecraft's RecipeType: a named kind of recipe.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmithingRecipe> f_266064_ = m_44119_("smithing");

    static <T extends Recipe<?>> RecipeType<T> m_44119_(String name) {
        return new RecipeType<>() {
            @Override public String toString() { return name; }
        };
    }
}
