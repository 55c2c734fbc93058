/*
 * Adds the items that depend on Iron's Spellbooks into a DeferredRegister<Item> supplied by the
 * caller: four spell armor pieces, a rune, and an upgrade orb tied to a custom orb type key. When
 * that mod is absent, register returns at once and every RegistryObject field stays null. Code
 * that reads these fields must therefore sit behind the same isLoaded check, as the creative tab
 * does. register has to run before the supplied register receives its registry event, or the
 * entries are never created.
 */
package com.zaldator.supreme_sorcerer.registries;

import com.zaldator.supreme_sorcerer.item.SupremeSorcererSpellArmorItem;

import io.redspace.ironsspellbooks.item.UpgradeOrbItem;
import io.redspace.ironsspellbooks.item.armor.UpgradeOrbType;
import io.redspace.ironsspellbooks.registries.UpgradeOrbTypeRegistry;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class SSIssbItemRegistry {
    /**
     * Built whenever this class initialises, whatever mods are present; it names the orb type
     * supreme_sorcerer:supreme_power that SUPREME_UPGRADE_ORB points at.
     */
    public static final ResourceKey<UpgradeOrbType> SUPREME_SPELL_POWER_ORB = ResourceKey.m_135785_(
            UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY,
            new ResourceLocation("supreme_sorcerer", "supreme_power"));

    /**
     * These fields are not final because they are assigned in register rather than at class
     * initialisation, and they remain null when the guard returns early.
     */
    public static RegistryObject<Item> SUPREME_SORCERER_HELMET;
    public static RegistryObject<Item> SUPREME_SORCERER_CHESTPLATE;
    public static RegistryObject<Item> SUPREME_SORCERER_LEGGINGS;
    public static RegistryObject<Item> SUPREME_SORCERER_BOOTS;

    public static RegistryObject<Item> SUPREME_RUNE;
    public static RegistryObject<Item> SUPREME_UPGRADE_ORB;

    private SSIssbItemRegistry() {}

    /**
     * The ids here lack the "_base" suffix used by SSItemRegistry's plain armor, so they do not
     * collide if both go into the same register.
     */
    public static void register(DeferredRegister<Item> items) {
        if (!ModList.get().isLoaded("irons_spellbooks")) {
            return;
        }

        SUPREME_SORCERER_HELMET = armor(items, "supreme_sorcerer_helmet", ArmorItem.Type.HELMET);
        SUPREME_SORCERER_CHESTPLATE = armor(items, "supreme_sorcerer_chestplate", ArmorItem.Type.CHESTPLATE);
        SUPREME_SORCERER_LEGGINGS = armor(items, "supreme_sorcerer_leggings", ArmorItem.Type.LEGGINGS);
        SUPREME_SORCERER_BOOTS = armor(items, "supreme_sorcerer_boots", ArmorItem.Type.BOOTS);

        SUPREME_RUNE = items.register("supreme_rune", () -> new Item(ItemPropertiesHelper.material()));
        SUPREME_UPGRADE_ORB = items.register("supreme_upgrade_orb",
                () -> new UpgradeOrbItem(
                        ItemPropertiesHelper.material().m_41497_(Rarity.UNCOMMON),
                        SUPREME_SPELL_POWER_ORB));
    }

    /**
     * Every armor piece shares the same properties and differs only by ArmorItem.Type, so adding a
     * slot means one more call with a new id.
     */
    private static RegistryObject<Item> armor(DeferredRegister<Item> items, String id, ArmorItem.Type type) {
        return items.register(id, () -> new SupremeSorcererSpellArmorItem(type, new Item.Properties().m_41487_(1)));
    }
}
