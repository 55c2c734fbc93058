/*
 * A JEI plugin that adds an info entry to four items read from SSCommonConfig: the two trial
 * trigger items and the first item of each trial's reward list. Each entry's text joins a
 * description key with the trial-name key. An ID that cannot be resolved is logged and skipped, so
 * a bad config value costs only its own entry.
 */
package com.zaldator.supreme_sorcerer.compat.jei;

import com.zaldator.supreme_sorcerer.SupremeSorcerer;
import com.zaldator.supreme_sorcerer.config.SSCommonConfig;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

@JeiPlugin
public final class SupremeSorcererJeiPlugin implements IModPlugin {
	private static final ResourceLocation UID = new ResourceLocation("supreme_sorcerer", "jei_plugin");

	@Override
	public ResourceLocation getPluginUid() {
		return UID;
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		registerConfiguredItem(registration,
				SSCommonConfig.SUPREME_SORCERER_TRIGGER_ITEM.get(),
				"jei.supreme_sorcerer.supreme_trial_trigger.desc",
				"entity.supreme_sorcerer.supreme_sorcerer");
		registerConfiguredItem(registration,
				SSCommonConfig.ELEMENTAL_TRIAL_TRIGGER_ITEM.get(),
				"jei.supreme_sorcerer.elemental_trial_trigger.desc",
				"entity.supreme_sorcerer.supreme_sorcerer");

		// The check runs once and decides, for both trials, which of the two reward lists is
		// shown.
		boolean issbLoaded = ModList.get().isLoaded("irons_spellbooks");
		registerConfiguredReward(registration,
				issbLoaded
						? SSCommonConfig.SUPREME_TRIAL_REWARD_ISSB.get()
						: SSCommonConfig.SUPREME_TRIAL_REWARD_NO_ISSB.get(),
				"jei.supreme_sorcerer.supreme_trial_reward.desc",
				"entity.supreme_sorcerer.supreme_sorcerer");
		registerConfiguredReward(registration,
				issbLoaded
						? SSCommonConfig.ELEMENTAL_TRIAL_REWARD_ISSB.get()
						: SSCommonConfig.ELEMENTAL_TRIAL_REWARD_NO_ISSB.get(),
				"jei.supreme_sorcerer.elemental_trial_reward.desc",
				"entity.supreme_sorcerer.supreme_sorcerer");
	}

	private static void registerConfiguredItem(IRecipeRegistration registration, String configuredId,
			String descriptionKey, String trialNameKey) {
		ResourceLocation id = ResourceLocation.m_135820_(configuredId);
		// The ID is skipped when m_135820_ returns null for the string or when it fails the
		// m_7804_ check on f_257033_. The raw configured string goes into the warning.
		if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id)) {
			SupremeSorcerer.LOGGER.warn("Skipping JEI description for invalid configured item ID: {}", configuredId);
			return;
		}

		// The item taken from f_257033_ gets a component made from the description key, with the
		// trial-name component as its argument.
		registration.addIngredientInfo(BuiltInRegistries.f_257033_.m_7745_(id),
				Component.m_237110_(descriptionKey, Component.m_237115_(trialNameKey)));
	}

	private static void registerConfiguredReward(IRecipeRegistration registration, List<?> reward,
			String descriptionKey, String trialNameKey) {
		// A null list, an empty list or a null first element is logged and skipped before any
		// parsing.
		if (reward == null || reward.isEmpty() || reward.get(0) == null) {
			SupremeSorcerer.LOGGER.warn("Skipping empty JEI trial reward configuration");
			return;
		}
		// Only the first element is used, and String.valueOf means a first element of
		// "minecraft:nether_star" is parsed as that ID.
		registerConfiguredItem(registration, String.valueOf(reward.get(0)), descriptionKey, trialNameKey);
	}
}
