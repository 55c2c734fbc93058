// Plain stand-in for Minecraft's ArmorItem: an armour piece of a material and type, with its slot modifiers.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ArmorItem extends Item {
    protected final Type f_265916_;
    protected final ArmorMaterial f_40379_;
    private final int defense;
    private final float toughness;
    protected final float f_40378_;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        // The game's constructor also registers a dispenser behaviour that equips the piece; this
        // stub registers none.
        super(properties.m_41499_(material.m_266425_(type)));
        this.f_265916_ = type;
        this.f_40379_ = material;
        this.defense = material.m_7366_(type);
        this.toughness = material.m_6651_();
        this.f_40378_ = material.m_6649_();
        // The game takes each slot's modifier UUID from a fixed table of constants; this stub
        // derives it from the type name with nameUUIDFromBytes, so the ids differ from the game's.
        UUID id = UUID.nameUUIDFromBytes(("armor_modifier_" + type.m_266355_()).getBytes(StandardCharsets.UTF_8));
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
        if (f_40378_ > 0) builder.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", f_40378_, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    public Type m_266204_() { return f_265916_; }
    public Type getType() { return m_266204_(); }
    public EquipmentSlot m_40402_() { return f_265916_.m_266308_(); }
    public ArmorMaterial m_40401_() { return f_40379_; }
    public int m_40404_() { return defense; }
    public float m_40405_() { return toughness; }

    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == m_40402_() ? defaultModifiers : super.m_7167_(slot);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        public EquipmentSlot m_266308_() { return slot; }
        public String m_266355_() { return name; }
    }
}
