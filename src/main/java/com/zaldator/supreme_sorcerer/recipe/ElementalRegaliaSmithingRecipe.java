/*
 * Adds a smithing recipe whose output is the base chestplate itself, made into a single item
 * carrying a true flag, rather than the recipe's stated result. A base item matches when the
 * parent's check passes and it carries one of two chest-armour tags. It also matches when it is an
 * untagged chestplate that the configured list and mode allow. The nested serializer builds the
 * recipe from JSON or the network and writes the four parts back in the same order it reads them.
 */
package com.zaldator.supreme_sorcerer.recipe;

import com.google.gson.JsonObject;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.registries.SSRecipeRegistry;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** Smithing recipe that copies a chestplate and tags the copy with {@link #MARKER}. */
public final class ElementalRegaliaSmithingRecipe extends SmithingTransformRecipe {

    /** NBT flag set on the finished item in {@link #m_5874_(Container, RegistryAccess)}. */
    public static final String MARKER = "elemental_regalia";

    /**
     * The four parts are kept here so the serializer can write them back to the network.
     */
    private final Ingredient templateIngredient;
    private final Ingredient baseIngredient;
    private final Ingredient additionIngredient;
    private final ItemStack resultStack;

    public ElementalRegaliaSmithingRecipe(ResourceLocation id, Ingredient template, Ingredient base, Ingredient addition, ItemStack result) {
        super(id, template, base, addition, result);
        this.templateIngredient = template;
        this.baseIngredient = base;
        this.additionIngredient = addition;
        this.resultStack = result.m_41777_();
    }

    private static final TagKey<Item> FORGE_CHESTPLATES =
            ItemTags.create(new ResourceLocation("forge", "armors/chestplates"));
    private static final TagKey<Item> VANILLA_CHEST_ARMOR =
            ItemTags.create(new ResourceLocation("minecraft", "chest_armor"));

    @Override
    public boolean m_5818_(Container container, Level level) {
        // The parent's template, base and addition match must pass before the chestplate rules are
        // tried.
        if (!super.m_5818_(container, level)) return false;
        var base = container.m_8020_(1);
        // A tagged chest piece is accepted whatever the configured list and mode say.
        if (base.m_204117_(VANILLA_CHEST_ARMOR) || base.m_204117_(FORGE_CHESTPLATES)) {
            return true;
        }
        // Untagged chestplates are filtered by the configured list and its mode
        if (base.m_41720_() instanceof ArmorItem armor && armor.m_266204_() == ArmorItem.Type.CHESTPLATE) {
            var itemKey = ForgeRegistries.ITEMS.getKey(base.m_41720_());
            // An item with no registry key can't be looked up in the list, so it is rejected.
            if (itemKey == null) return false;
            var id = itemKey.toString();
            // Entries are compared by their string form against the full registry id, for example
            // "minecraft:iron_chestplate".
            boolean listed = SSCommonConfig.ELEMENTAL_REGALIA_ARMOR_LIST.get()
                    .stream().anyMatch(v -> id.equals(String.valueOf(v)));
            String mode = SSCommonConfig.ELEMENTAL_REGALIA_ARMOR_LIST_MODE.get();
            // Only "blacklist", in any letter case, inverts the test. Any other mode value acts as
            // a whitelist, so a listed chestplate with mode "Blacklist" is refused while one with
            // mode "whitelist" is accepted.
            return "blacklist".equalsIgnoreCase(mode) ? !listed : listed;
        }
        // Untagged items that are not chestplates never match.
        return false;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess regs) {
        // The output is built from the item in slot 1, not from the stored result. Its count is
        // set to one and it gets the boolean flag, so any existing data on the base item stays
        // with the item.
        ItemStack out = container.m_8020_(1).m_41777_();
        out.m_41764_(1);
        out.m_41784_().m_128379_(MARKER, true);
        return out;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        // Points to the registered serializer, which the game uses to send this recipe to clients.
        return (RecipeSerializer<?>) SSRecipeRegistry.ELEMENTAL_REGALIA_SMITHING.get();
    }

    /** Reads and writes the recipe's template, base, addition and result. */
    public static final class Serializer implements RecipeSerializer<ElementalRegaliaSmithingRecipe> {

        @Override
        public ElementalRegaliaSmithingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            var template = Ingredient.m_43917_(json.get("template"));
            var base = Ingredient.m_43917_(json.get("base"));
            var addition = Ingredient.m_43917_(json.get("addition"));
            var result = ShapedRecipe.m_151274_(json.getAsJsonObject("result"));
            return new ElementalRegaliaSmithingRecipe(id, template, base, addition, result);
        }

        @Override
        public ElementalRegaliaSmithingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            var template = Ingredient.m_43940_(buf);
            var base = Ingredient.m_43940_(buf);
            var addition = Ingredient.m_43940_(buf);
            var result = buf.m_130267_();
            return new ElementalRegaliaSmithingRecipe(id, template, base, addition, result);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ElementalRegaliaSmithingRecipe recipe) {
            recipe.templateIngredient.m_43923_(buf);
            recipe.baseIngredient.m_43923_(buf);
            recipe.additionIngredient.m_43923_(buf);
            buf.m_130055_(recipe.resultStack);
        }
    }
}
