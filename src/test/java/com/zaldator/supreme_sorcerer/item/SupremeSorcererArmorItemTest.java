/*
 * Checks the armour through its registry objects and through the attribute totals the player ends
 * up with. The _base pieces are only checked for their slot and for an empty modifier map. The
 * spell chestplate is worn, moved to the wrong slot and removed in turn, with a tick after each
 * change so the attributes recompute. The expected totals assume a base of 100 mana and 1.0 spell
 * power. The last part reads the upgrade orb type from the server's data registry rather than from
 * code.
 */
package com.zaldator.supreme_sorcerer.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.supreme_sorcerer.HostedTest;
import com.zaldator.supreme_sorcerer.registries.SSIssbItemRegistry;
import com.zaldator.supreme_sorcerer.registries.SSItemRegistry;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.item.UpgradeOrbItem;
import io.redspace.ironsspellbooks.item.armor.UpgradeOrbType;
import io.redspace.ironsspellbooks.registries.UpgradeOrbTypeRegistry;
import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class SupremeSorcererArmorItemTest extends HostedTest {
    // J20: the _base pieces fit their slots and grant nothing; the ISS chestplate adds netherite armour, 125 mana, 20% spell power and three spell slots; the orb names supreme_power, which the shipped data makes 5% spell power.
    @Test
    void baseAndSpellArmour() {
        // The two lists are indexed together, so bases.get(i) must belong in slots.get(i).
        List<Item> bases = List.of(SSItemRegistry.SUPREME_SORCERER_HELMET_BASE.get(), SSItemRegistry.SUPREME_SORCERER_CHESTPLATE_BASE.get(),
                SSItemRegistry.SUPREME_SORCERER_LEGGINGS_BASE.get(), SSItemRegistry.SUPREME_SORCERER_BOOTS_BASE.get());
        List<EquipmentSlot> slots = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
        for (int i = 0; i < 4; i++) {
            assertEquals(slots.get(i), ((ArmorItem) bases.get(i)).m_40402_());
            // An empty modifier map for the piece's own slot means a _base piece grants no stats
            // at all.
            assertTrue(bases.get(i).getAttributeModifiers(slots.get(i), new ItemStack(bases.get(i))).isEmpty());
        }

        ItemStack chest = new ItemStack(SSIssbItemRegistry.SUPREME_SORCERER_CHESTPLATE.get());
        ItemStack helmet = new ItemStack(SSIssbItemRegistry.SUPREME_SORCERER_HELMET.get());
        player.m_8061_(EquipmentSlot.CHEST, chest);
        host.tick(1);
        // The chestplate alone gives 8.0 armour.
        assertEquals(8.0, player.m_21133_(Attributes.f_22284_), 1e-9);
        // 225 is the base 100 mana plus the chestplate's 125. The spell power of 1.2 is the base
        // 1.0 plus 20 percent.
        assertEquals(225.0, player.m_21133_(AttributeRegistry.MAX_MANA.get()), 1e-9);
        assertEquals(1.2, player.m_21133_(AttributeRegistry.SPELL_POWER.get()), 1e-9);
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        // The same stack worn in the legs slot gives nothing, so mana falls back to 100.
        player.m_8061_(EquipmentSlot.LEGS, chest);
        host.tick(1);
        assertEquals(100.0, player.m_21133_(AttributeRegistry.MAX_MANA.get()), 1e-9);
        player.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
        // The helmet also brings mana to 225, and removing it drops mana back to 100.
        player.m_8061_(EquipmentSlot.HEAD, helmet);
        host.tick(1);
        assertEquals(225.0, player.m_21133_(AttributeRegistry.MAX_MANA.get()), 1e-9);
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        host.tick(1);
        assertEquals(100.0, player.m_21133_(AttributeRegistry.MAX_MANA.get()), 1e-9);

        ((SupremeSorcererSpellArmorItem) chest.m_41720_()).initializeSpellContainer(chest);
        ((SupremeSorcererSpellArmorItem) helmet.m_41720_()).initializeSpellContainer(helmet);
        assertEquals(3, ISpellContainer.get(chest).getMaxSpellCount());
        assertEquals(0, ISpellContainer.get(helmet).getMaxSpellCount());

        UpgradeOrbItem orb = (UpgradeOrbItem) SSIssbItemRegistry.SUPREME_UPGRADE_ORB.get();
        assertEquals("supreme_sorcerer:supreme_power", orb.getUpgradeOrbType().m_135782_().toString());
        // The orb type is looked up by key in the server's registry access, so the shipped data is
        // what gets compared.
        UpgradeOrbType type = host.server.m_206579_().m_175515_(UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY).m_6246_(orb.getUpgradeOrbType());
        // 0.05 with MULTIPLY_BASE adds 5 percent of base spell power.
        assertEquals(new UpgradeOrbType(AttributeRegistry.SPELL_POWER.get(), 0.05, AttributeModifier.Operation.MULTIPLY_BASE), type);
    }
}
