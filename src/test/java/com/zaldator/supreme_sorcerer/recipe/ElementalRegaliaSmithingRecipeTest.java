/*
 * Gets the fusion recipe in two ways. The server's recipe manager is used to confirm the shipped
 * data, and an inline JSON parsed by the registered serializer is used to test the armour list
 * rules on their own. table builds the three-slot smithing input. The config list and mode are
 * saved first and restored in finally.
 */
package com.zaldator.supreme_sorcerer.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import com.zaldator.supreme_sorcerer.registries.SSRecipeRegistry;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import org.junit.jupiter.api.Test;

class ElementalRegaliaSmithingRecipeTest extends HostedTest {
    /**
     * Slot order is template, base, addition. The template slot is empty, which both recipes here
     * accept.
     */
    private static SimpleContainer table(Item base) {
        return new SimpleContainer(ItemStack.f_41583_, new ItemStack(base), new ItemStack(SSItemRegistry.ELEMENTAL_REGALIA.get()));
    }

    // J19: the shipped fusion recipe, loaded by the server, turns chest armour + regalia into a marked chestplate that works as the regalia.
    @Test
    void fusionGivesAChestplateThatActsAsTheRegalia() {
        Item chestplate = SSItemRegistry.SUPREME_SORCERER_CHESTPLATE_BASE.get();
        SimpleContainer input = table(chestplate);
        // The recipe is looked up by its input, so this fails if no loaded smithing recipe matches
        // chestplate plus regalia.
        SmithingRecipe recipe = host.server.m_129894_().m_44015_(RecipeType.f_266064_, input, level).orElseThrow();
        assertEquals(new ResourceLocation("supreme_sorcerer", "elemental_regalia_fusion"), recipe.m_6423_());
        ItemStack fused = recipe.m_5874_(input, level.m_9598_());
        // The result is the same chestplate item with an elemental_regalia flag in its tag, not a
        // separate item.
        assertSame(chestplate, fused.m_41720_());
        assertTrue(fused.m_41783_().m_128471_("elemental_regalia"));

        // After the same 60-tick wait as the regalia tests, a 10-damage hit costs 10 × 0.5 × 0.95
        // = 4.75, exactly as with the worn curio.
        host.tick(60);
        player.m_8061_(EquipmentSlot.CHEST, fused);
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        level.m_7967_(zombie);
        player.m_6469_(level.m_269111_().m_269333_(zombie), 10);
        assertEquals(20 - 10 * 0.5 * 0.95, player.m_21223_(), 1e-4);
    }

    // Rule: a base that is not chest armour, or a chestplate the list mode excludes, is refused.
    @Test
    void refusesBasesThatAreNotAllowedChestArmour() {
        // The inline recipe accepts both helmet and chestplate as base ingredients, so any refusal
        // below comes from the armour rules rather than the ingredient list.
        var recipe = SSRecipeRegistry.ELEMENTAL_REGALIA_SMITHING.get().m_6729_(new ResourceLocation("supreme_sorcerer", "pack_fusion"), JsonParser.parseString(
                "{\"template\":[],\"base\":[{\"item\":\"supreme_sorcerer:supreme_sorcerer_helmet_base\"},{\"item\":\"supreme_sorcerer:supreme_sorcerer_chestplate_base\"}],"
                        + "\"addition\":{\"item\":\"supreme_sorcerer:elemental_regalia\"},\"result\":{\"item\":\"supreme_sorcerer:supreme_sorcerer_chestplate_base\"}}").getAsJsonObject());
        Item chestplate = SSItemRegistry.SUPREME_SORCERER_CHESTPLATE_BASE.get();
        var oldList = SSCommonConfig.ELEMENTAL_REGALIA_ARMOR_LIST.get();
        String oldMode = SSCommonConfig.ELEMENTAL_REGALIA_ARMOR_LIST_MODE.get();
        try {
            // With the default list and mode, the chestplate is accepted.
            assertTrue(recipe.m_5818_(table(chestplate), level));
            // An empty list in the default mode refuses the chestplate, so the default mode only
            // allows listed items.
            SSCommonConfig.ELEMENTAL_REGALIA_ARMOR_LIST.set(List.of());
            assertFalse(recipe.m_5818_(table(chestplate), level));
            // In BlackList mode the empty list allows the chestplate. The helmet is still refused
            // because it is not chest armour.
            SSCommonConfig.ELEMENTAL_REGALIA_ARMOR_LIST_MODE.set("BlackList");
            assertTrue(recipe.m_5818_(table(chestplate), level));
            assertFalse(recipe.m_5818_(table(SSItemRegistry.SUPREME_SORCERER_HELMET_BASE.get()), level));
            // Listing the chestplate while in BlackList mode refuses it.
            SSCommonConfig.ELEMENTAL_REGALIA_ARMOR_LIST.set(List.of("supreme_sorcerer:supreme_sorcerer_chestplate_base"));
            assertFalse(recipe.m_5818_(table(chestplate), level));
        } finally {
            SSCommonConfig.ELEMENTAL_REGALIA_ARMOR_LIST.set(oldList);
            SSCommonConfig.ELEMENTAL_REGALIA_ARMOR_LIST_MODE.set(oldMode);
        }
    }
}
