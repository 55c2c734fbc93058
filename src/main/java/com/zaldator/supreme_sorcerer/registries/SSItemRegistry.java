/*
 * Holds the mod's main DeferredRegister<Item>: four base armor pieces, a spawn egg, the altar's
 * block item, a music disc, and an item that needs Curios. Suppliers run only at the item registry
 * event, so suppliers that read other registries (blocks, entity types, sounds) see values
 * registered earlier. registerOptionalCuriosItems must be called before ITEMS is attached to the
 * event bus, or ELEMENTAL_REGALIA is never queued.
 */
package com.zaldator.supreme_sorcerer.registries;

import com.zaldator.supreme_sorcerer.item.ElementalRegaliaItem;
import com.zaldator.supreme_sorcerer.item.SupremeSorcererArmorItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class SSItemRegistry {
    private SSItemRegistry() {
    }

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "supreme_sorcerer");

    /**
     * Stays null unless Curios is loaded, which is why the creative tab checks it for null before
     * calling get.
     */
    public static RegistryObject<Item> ELEMENTAL_REGALIA;

    public static final RegistryObject<Item> SUPREME_SORCERER_HELMET_BASE = ITEMS.register("supreme_sorcerer_helmet_base", () -> new SupremeSorcererArmorItem(ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1), true));

    public static final RegistryObject<Item> SUPREME_SORCERER_CHESTPLATE_BASE = ITEMS.register("supreme_sorcerer_chestplate_base", () -> new SupremeSorcererArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1), true));

    public static final RegistryObject<Item> SUPREME_SORCERER_LEGGINGS_BASE = ITEMS.register("supreme_sorcerer_leggings_base", () -> new SupremeSorcererArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1), true));

    public static final RegistryObject<Item> SUPREME_SORCERER_BOOTS_BASE = ITEMS.register("supreme_sorcerer_boots_base", () -> new SupremeSorcererArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1), true));

    /**
     * The RegistryObject itself is passed rather than its value, so the entity type is looked up
     * lazily. This also means the item does not depend on entity registration order.
     */
    public static final RegistryObject<Item> SUPREME_SORCERER_SPAWN_EGG = ITEMS.register("supreme_sorcerer_spawn_egg", () -> new ForgeSpawnEggItem(SSEntityRegistry.SUPREME_SORCERER, 0x9B001A, 0x260008, new Item.Properties().m_41487_(64)));

    /**
     * Forge registers blocks before items, so SSBlockRegistry.SUPREME_ALTAR.get() already resolves
     * when this supplier runs.
     */
    public static final RegistryObject<Item> SUPREME_ALTAR = ITEMS.register("supreme_altar", () -> new BlockItem(SSBlockRegistry.SUPREME_ALTAR.get(), new Item.Properties().m_41487_(1)));

    /**
     * At 20 ticks per second, 3600 ticks is 180 seconds, or three minutes of playback.
     */
    public static final int SUPREME_SORCERER_MUSIC_LENGTH_TICKS = 3600;
    public static final RegistryObject<Item> MUSIC_DISC_SUPREME_SORCERER = ITEMS.register("music_disc_supreme_sorcerer", () -> new RecordItem(
            14,
            SSSoundRegistry.SUPREME_SORCERER_BATTLE,
            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE),
            SUPREME_SORCERER_MUSIC_LENGTH_TICKS));

    /**
     * Returns without queuing anything when Curios is absent, leaving ELEMENTAL_REGALIA null.
     * Calling it twice with Curios present would queue the same id twice.
     */
    public static void registerOptionalCuriosItems() {
        if (!ModList.get().isLoaded("curios")) {
            return;
        }

        ELEMENTAL_REGALIA = ITEMS.register("elemental_regalia",
                () -> new ElementalRegaliaItem(new Item.Properties().m_41487_(1).m_41486_()));
    }
}
