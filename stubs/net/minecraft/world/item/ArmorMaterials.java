// Plain stand-in for Minecraft's ArmorMaterials: the vanilla armour materials' numbers.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, 1, 2, 3, 1, 15, 0.0F, 0.0F),
    CHAIN("chainmail", 15, 1, 4, 5, 2, 12, 0.0F, 0.0F),
    IRON("iron", 15, 2, 5, 6, 2, 9, 0.0F, 0.0F),
    GOLD("gold", 7, 1, 3, 5, 2, 25, 0.0F, 0.0F),
    DIAMOND("diamond", 33, 3, 6, 8, 3, 10, 2.0F, 0.0F),
    TURTLE("turtle", 25, 2, 5, 6, 2, 9, 0.0F, 0.0F),
    NETHERITE("netherite", 37, 3, 6, 8, 3, 15, 3.0F, 0.1F);

    private static final Map<ArmorItem.Type, Integer> HEALTH_PER_SLOT = new EnumMap<>(Map.of(
            ArmorItem.Type.BOOTS, 13, ArmorItem.Type.LEGGINGS, 15, ArmorItem.Type.CHESTPLATE, 16, ArmorItem.Type.HELMET, 11));

    private final String name;
    private final int durabilityMultiplier;
    private final Map<ArmorItem.Type, Integer> protection = new EnumMap<>(ArmorItem.Type.class);
    private final int enchantmentValue;
    private final float toughness;
    private final float knockbackResistance;

    /**
     * Unlike the game, no equip sound or repair ingredient is taken; in this order the chainmail
     * and gold rows give helmet 1 and boots 2, where the game gives helmet 2 and boots 1.
     */
    ArmorMaterials(String name, int durabilityMultiplier, int helmet, int leggings, int chestplate, int boots,
                   int enchantmentValue, float toughness, float knockbackResistance) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        protection.put(ArmorItem.Type.HELMET, helmet);
        protection.put(ArmorItem.Type.LEGGINGS, leggings);
        protection.put(ArmorItem.Type.CHESTPLATE, chestplate);
        protection.put(ArmorItem.Type.BOOTS, boots);
        this.enchantmentValue = enchantmentValue;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    @Override public int m_266425_(ArmorItem.Type type) { return HEALTH_PER_SLOT.get(type) * durabilityMultiplier; }
    @Override public int m_7366_(ArmorItem.Type type) { return protection.get(type); }
    @Override public int m_6646_() { return enchantmentValue; }
    @Override public String m_6082_() { return name; }
    @Override public float m_6651_() { return toughness; }
    @Override public float m_6649_() { return knockbackResistance; }
}
