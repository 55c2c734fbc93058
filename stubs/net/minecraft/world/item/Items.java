// Plain stand-in for Minecraft's Items: the vanilla items this mod names, and a sword for the host example, registered under minecraft: ids on first use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Air is a BlockItem in this stub, while in Minecraft it is an AirItem, which is not a
     * BlockItem.
     */
    public static final Item f_41852_ = register("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties().m_41486_()));
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties().m_41486_()));
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * A plain Item here, so it glints only when enchanted, unlike Minecraft, where the nether star
     * always shows the enchantment glint.
     */
    public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42393_ = register("netherite_sword", new SwordItem(7.0F, -2.4F, new Item.Properties().m_41486_()));

    private Items() {}

    private static Item register(String id, Item item) {
        return Registry.m_122961_(BuiltInRegistries.ITEM, new ResourceLocation(id), item);
    }
}
