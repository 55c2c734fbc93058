/*
 * Builds the mod's single creative tab and fills it with entries taken from SSItemRegistry and,
 * when Iron's Spellbooks is loaded, from SSIssbItemRegistry. The tab exists only after
 * register(bus) attaches TABS to the mod bus. The contents lambda runs later, when the tab's
 * display is built, so every item RegistryObject it reads must already hold a registered value by
 * then.
 */
package com.zaldator.supreme_sorcerer.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "supreme_sorcerer", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SSCreativeTabRegistry {
    private SSCreativeTabRegistry() {
    }

    /**
     * The entries are tied to the "supreme_sorcerer" namespace, so the tab's id becomes
     * supreme_sorcerer:supreme_sorcerer.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "supreme_sorcerer");

    /**
     * The icon supplier defers its .get() on the base helmet, so the item only has to exist by the
     * time the icon is first drawn, not when this field initialises.
     */
    public static final RegistryObject<CreativeModeTab> SUPREME_SORCERER = TABS.register("supreme_sorcerer", () -> CreativeModeTab.m_257815_(CreativeModeTab.Row.BOTTOM, 7)
            .m_257941_(Component.m_237115_("itemGroup.supreme_sorcerer.supreme_sorcerer"))
            .m_257737_(() -> new ItemStack(SSItemRegistry.SUPREME_SORCERER_HELMET_BASE.get()))
            .m_257501_((parameters, output) -> {
                output.m_246326_(SSItemRegistry.SUPREME_SORCERER_SPAWN_EGG.get());
                output.m_246326_(SSItemRegistry.SUPREME_ALTAR.get());
                output.m_246326_(SSItemRegistry.MUSIC_DISC_SUPREME_SORCERER.get());
                // Only registered when Curios is present
                if (SSItemRegistry.ELEMENTAL_REGALIA != null) {
                    output.m_246326_(SSItemRegistry.ELEMENTAL_REGALIA.get());
                }
                // SSIssbItemRegistry leaves its fields null unless this same mod is loaded, so
                // this check must match the one in its register method. Otherwise each .get()
                // below would hit a null RegistryObject.
                if (ModList.get().isLoaded("irons_spellbooks")) {
                    output.m_246326_(SSIssbItemRegistry.SUPREME_RUNE.get());
                    output.m_246326_(SSIssbItemRegistry.SUPREME_UPGRADE_ORB.get());
                    output.m_246326_(SSIssbItemRegistry.SUPREME_SORCERER_HELMET.get());
                    output.m_246326_(SSIssbItemRegistry.SUPREME_SORCERER_CHESTPLATE.get());
                    output.m_246326_(SSIssbItemRegistry.SUPREME_SORCERER_LEGGINGS.get());
                    output.m_246326_(SSIssbItemRegistry.SUPREME_SORCERER_BOOTS.get());
                }
            })
            .m_257652_());

    /**
     * Must be called with the mod event bus during setup, before registry events fire; without it
     * the tab is never created.
     */
    public static void register(IEventBus bus) {
        TABS.register(bus);
    }
}
