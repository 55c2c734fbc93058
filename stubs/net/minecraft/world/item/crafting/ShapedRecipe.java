// Plain stand-in for Minecraft's ShapedRecipe: only its helper that reads a result stack from JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ShapedRecipe {
    /** Reads {"item": id, "count": n} into a stack. */
    public static ItemStack m_151274_(JsonObject json) {
        Item item = itemFromJson(json);
        // Vanilla Minecraft also rejects a "data" key in this object with a JsonParseException;
        // this stub ignores every key except "item" and "count".
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        if (count < 1) throw new JsonSyntaxException("Invalid output count: " + count);
        return new ItemStack(item, count);
    }

    static Item itemFromJson(JsonObject json) {
        if (!json.has("item")) throw new JsonSyntaxException("Missing item, expected to find a string");
        String id = json.get("item").getAsString();
        Item item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(id));
        if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
        if (item == Items.f_41852_) throw new JsonSyntaxException("Empty ingredient not allowed here");
        return item;
    }
}
