// Plain stand-in for Minecraft's SmithingTransformRecipe: template + base + addition gives the result with the base's tag.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmithingTransformRecipe implements SmithingRecipe {
    private final ResourceLocation id;
    final Ingredient f_265949_;
    final Ingredient f_266040_;
    final Ingredient f_266053_;
    final ItemStack f_266098_;

    public SmithingTransformRecipe(ResourceLocation id, Ingredient template, Ingredient base, Ingredient addition, ItemStack result) {
        this.id = id;
        this.f_265949_ = template;
        this.f_266040_ = base;
        this.f_266053_ = addition;
        this.f_266098_ = result;
    }

    @Override public boolean m_5818_(Container container, Level level) {
        return f_265949_.test(container.m_8020_(0)) && f_266040_.test(container.m_8020_(1)) && f_266053_.test(container.m_8020_(2));
    }

    @Override public ItemStack m_5874_(Container container, RegistryAccess registries) {
        ItemStack out = f_266098_.m_41777_();
        var baseTag = container.m_8020_(1).m_41783_();
        if (baseTag != null) out.m_41751_(baseTag.m_6426_());
        return out;
    }

    @Override public ItemStack m_8043_(RegistryAccess registries) { return f_266098_; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_266093_; }
    @Override public boolean m_266166_(ItemStack stack) { return f_265949_.test(stack); }
    @Override public boolean m_266343_(ItemStack stack) { return f_266040_.test(stack); }
    @Override public boolean m_266253_(ItemStack stack) { return f_266053_.test(stack); }

    public static class Serializer implements RecipeSerializer<SmithingTransformRecipe> {
        @Override public SmithingTransformRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // A missing template, base, addition or result key gives null from JsonObject here,
            // where Minecraft's serializer throws a JsonSyntaxException naming the key.
            return new SmithingTransformRecipe(id, Ingredient.m_43917_(json.get("template")), Ingredient.m_43917_(json.get("base")),
                    Ingredient.m_43917_(json.get("addition")), ShapedRecipe.m_151274_(json.getAsJsonObject("result")));
        }

        @Override public SmithingTransformRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            Ingredient template = Ingredient.m_43940_(buf);
            Ingredient base = Ingredient.m_43940_(buf);
            Ingredient addition = Ingredient.m_43940_(buf);
            return new SmithingTransformRecipe(id, template, base, addition, buf.m_130267_());
        }

        @Override public void m_6178_(FriendlyByteBuf buf, SmithingTransformRecipe recipe) {
            recipe.f_265949_.m_43923_(buf);
            recipe.f_266040_.m_43923_(buf);
            recipe.f_266053_.m_43923_(buf);
            buf.m_130055_(recipe.f_266098_);
        }
    }
}
