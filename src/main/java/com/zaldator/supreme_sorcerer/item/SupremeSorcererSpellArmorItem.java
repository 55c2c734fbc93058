/*
 * Spell-casting variant of the Supreme Sorcerer armor that adds attributes from the
 * ironsspellbooks API on top of the parent's slot modifiers and gives chestplates a preset spell
 * container. The modifier map is built once in the constructor and served only for the item's own
 * slot.
 */
package com.zaldator.supreme_sorcerer.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class SupremeSorcererSpellArmorItem extends SupremeSorcererArmorItem implements IPresetSpellContainer {
    private final Multimap<Attribute, AttributeModifier> spellModifiers;
    private final ArmorItem.Type armorType;

    public SupremeSorcererSpellArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(type, properties);
        this.armorType = type;
        // Starts from the parent's map for this slot, which is the netherite set because the
        // parent is built without encounterOnly. It then adds 125 max mana flat and a 0.20
        // MULTIPLY_BASE spell power bonus, so one piece alone raises base spell power by a factor
        // of 1.2.
        this.spellModifiers = ImmutableMultimap.<Attribute, AttributeModifier>builder()
                .putAll(super.m_7167_(type.m_266308_()))
                .put(AttributeRegistry.MAX_MANA.get(), modifier(type, "max_mana", 125.0D, AttributeModifier.Operation.ADDITION))
                .put(AttributeRegistry.SPELL_POWER.get(), modifier(type, "spell_power", 0.20D, AttributeModifier.Operation.MULTIPLY_BASE))
                .build();
    }

    private static AttributeModifier modifier(ArmorItem.Type type, String name, double amount, AttributeModifier.Operation operation) {
        // The "spell_armor_" prefix differs from the parent helper's, so these UUIDs are distinct
        // from the parent's for the same type and name.
        UUID uuid = UUID.nameUUIDFromBytes(("supreme_sorcerer:spell_armor_" + type.m_266355_() + "_" + name).getBytes(StandardCharsets.UTF_8));
        return new AttributeModifier(uuid, "Supreme Sorcerer spell armor", amount, operation);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == m_40402_() ? spellModifiers : super.m_7167_(slot);
    }

    @Override
    public void initializeSpellContainer(ItemStack stack) {
        // Only chestplates get a container, and an existing container is never replaced; a null
        // stack is ignored.
        if (stack != null && armorType == ArmorItem.Type.CHESTPLATE && !ISpellContainer.isSpellContainer(stack)) {
            ISpellContainer.set(stack, ISpellContainer.create(3, true, true));
        }
    }
}
