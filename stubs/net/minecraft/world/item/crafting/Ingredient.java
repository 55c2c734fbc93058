// Plain stand-in for Minecraft's Ingredient: a set of accepted items (listed items and item tags).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of());

    private final List<ItemStack> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<ItemStack> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        List<ItemStack> stacks = new ArrayList<>();
        // The game drops empty stacks here, so an air argument adds nothing; this stub keeps it,
        // which makes m_43947_ false for such an ingredient.
        for (ItemLike item : items) stacks.add(new ItemStack(item));
        return new Ingredient(stacks, List.of());
    }

    public static Ingredient m_43921_(ItemStack... stacks) { return new Ingredient(List.of(stacks), List.of()); }

    public static Ingredient m_204132_(TagKey<Item> tag) { return new Ingredient(List.of(), List.of(tag)); }

    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        for (ItemStack s : items) if (s.m_150930_(stack.m_41720_())) return true;
        for (TagKey<Item> tag : tags) if (stack.m_204117_(tag)) return true;
        return false;
    }

    /** The listed stacks followed by every item now in the tags. */
    public ItemStack[] m_43908_() {
        // The game builds this array once and caches it; this stub rebuilds it on every call, so
        // later tag changes show up.
        List<ItemStack> out = new ArrayList<>(items);
        for (TagKey<Item> tag : tags)
            for (Holder<Item> holder : BuiltInRegistries.ITEM.m_206058_(tag)) out.add(new ItemStack(holder.m_203334_()));
        return out.toArray(new ItemStack[0]);
    }

    public boolean m_43947_() { return items.isEmpty() && tags.isEmpty(); }

    public void m_43923_(FriendlyByteBuf buf) {
        ItemStack[] stacks = m_43908_();
        buf.m_130130_(stacks.length);
        for (ItemStack s : stacks) buf.m_130055_(s);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < n; i++) stacks.add(buf.m_130267_());
        return new Ingredient(stacks, List.of());
    }

    /** Reads {"item": id}, {"tag": id} or an array of those. */
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<ItemStack> stacks = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            // The game rejects an empty array with a JsonSyntaxException; this stub returns the
            // empty ingredient instead.
            if (array.isEmpty()) return f_43901_;
            for (JsonElement e : array) readValue(e.getAsJsonObject(), stacks, tags);
        } else if (json.isJsonObject()) {
            readValue(json.getAsJsonObject(), stacks, tags);
        } else {
            throw new JsonSyntaxException("Expected item to be object or array of objects");
        }
        return new Ingredient(stacks, tags);
    }

    private static void readValue(JsonObject json, List<ItemStack> stacks, List<TagKey<Item>> tags) {
        if (json.has("item") && json.has("tag")) throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        if (json.has("item")) stacks.add(new ItemStack(ShapedRecipe.itemFromJson(json)));
        else if (json.has("tag")) tags.add(TagKey.m_203882_(Registries.ITEM, new ResourceLocation(json.get("tag").getAsString())));
        else throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
    }
}
