/*
 * Reads JEI's ingredient info pages from a RecipeRegistration and turns each one into an "item id
 * | first description line" string, so a whole list compares in one equality. The first test reads
 * the host's registration. The second loads a new one from a fresh plugin after setting bad config
 * values, then restores them.
 */
package com.zaldator.supreme_sorcerer.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import java.util.List;
import mezz.jei.library.load.registration.RecipeRegistration;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

class SupremeSorcererJeiPluginTest extends HostedTest {
    /**
     * Keeps only the first text component of each description, so a longer page is compared by its
     * opening line alone.
     */
    private static List<String> pages(RecipeRegistration registration) {
        return registration.getIngredientInfo().stream().map(p -> BuiltInRegistries.ITEM.m_7981_(p.ingredient().m_5456_()) + " | "
                + p.description().get(0).getString()).toList();
    }

    // J21: JEI shows a page for both trigger items and both (ISS) reward items.
    @Test
    void infoPagesForTriggersAndRewards() {
        // List.of equality also checks the order: the two triggers first, then the two rewards.
        assertEquals(List.of(
                "minecraft:netherite_scrap | Use this item on the Supreme Altar to summon the Supreme Sorcerer for the Supreme Trial.",
                "minecraft:netherite_ingot | Use this item on the Supreme Altar to summon the Supreme Sorcerer for the Elemental Trial.",
                "supreme_sorcerer:supreme_rune | Reward for defeating the Supreme Sorcerer in the Supreme Trial.",
                "supreme_sorcerer:elemental_regalia | Reward for defeating the Supreme Sorcerer in the Elemental Trial."), pages(host.jei));
    }

    // Rule: a malformed or unknown configured id and an empty reward list are skipped, the rest still shown.
    @Test
    void badConfiguredItemsAreSkipped() {
        // Saves the three settings so the finally block restores them for later tests.
        String trigger = SSCommonConfig.SUPREME_SORCERER_TRIGGER_ITEM.get(), elemental = SSCommonConfig.ELEMENTAL_TRIAL_TRIGGER_ITEM.get();
        var reward = SSCommonConfig.SUPREME_TRIAL_REWARD_ISSB.get();
        try {
            SSCommonConfig.SUPREME_SORCERER_TRIGGER_ITEM.set("Not An Id!");
            SSCommonConfig.ELEMENTAL_TRIAL_TRIGGER_ITEM.set("minecraft:no_such_item");
            SSCommonConfig.SUPREME_TRIAL_REWARD_ISSB.set(List.of());
            // A fresh registration is loaded so the plugin reads the changed config. The bad id,
            // the unknown item and the empty reward list each drop their page, and only the
            // untouched elemental reward remains.
            assertEquals(List.of("supreme_sorcerer:elemental_regalia | Reward for defeating the Supreme Sorcerer in the Elemental Trial."),
                    pages(RecipeRegistration.load(List.of(new SupremeSorcererJeiPlugin()))));
        } finally {
            SSCommonConfig.SUPREME_SORCERER_TRIGGER_ITEM.set(trigger);
            SSCommonConfig.ELEMENTAL_TRIAL_TRIGGER_ITEM.set(elemental);
            SSCommonConfig.SUPREME_TRIAL_REWARD_ISSB.set(reward);
        }
    }
}
