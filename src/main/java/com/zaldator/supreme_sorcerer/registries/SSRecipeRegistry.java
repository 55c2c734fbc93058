/*
 * Registers the recipe serializer for the elemental regalia smithing recipe, so recipe data of
 * that type can be read and synced. The entry exists only after SERIALIZERS is attached to the mod
 * event bus.
 */
package com.zaldator.supreme_sorcerer.registries;

import com.zaldator.supreme_sorcerer.recipe.ElementalRegaliaSmithingRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class SSRecipeRegistry {
    private SSRecipeRegistry() {
    }

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "supreme_sorcerer");

    /**
     * Registered whether or not Curios is loaded, unlike the ELEMENTAL_REGALIA item in
     * SSItemRegistry. The constructor reference creates one serializer instance when the registry
     * event runs it.
     */
    public static final RegistryObject<RecipeSerializer<ElementalRegaliaSmithingRecipe>> ELEMENTAL_REGALIA_SMITHING = SERIALIZERS.register("elemental_regalia_smithing", ElementalRegaliaSmithingRecipe.Serializer::new);
}
