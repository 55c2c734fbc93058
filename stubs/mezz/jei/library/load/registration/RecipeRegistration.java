// Plain stand-in for JEI's RecipeRegistration: keeps the ingredient info pages plugins register, for the host to read.
package mezz.jei.library.load.registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class RecipeRegistration implements IRecipeRegistration {
    /** One info page: the ingredient and its description lines. */
    public record IngredientInfo(ItemLike ingredient, List<Component> description) {
    }

    private final List<IngredientInfo> ingredientInfo = new ArrayList<>();

    @Override
    public void addIngredientInfo(ItemLike ingredient, Component... descriptionComponents) {
        if (ingredient == null) throw new NullPointerException("ingredient");
        ingredientInfo.add(new IngredientInfo(ingredient, List.of(descriptionComponents)));
    }

    /** Host-facing: the pages registered so far, in order. */
    public List<IngredientInfo> getIngredientInfo() { return Collections.unmodifiableList(ingredientInfo); }

    /** Host-facing: runs registerRecipes of each plugin into a fresh registration, as JEI does when it loads. */
    public static RecipeRegistration load(List<IModPlugin> plugins) {
        RecipeRegistration registration = new RecipeRegistration();
        for (IModPlugin plugin : plugins) plugin.registerRecipes(registration);
        return registration;
    }
}
