// Plain stand-in for Iron's Spells 'n Spellbooks' AttributeRegistry: the magic attributes this mod's armour modifies.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class AttributeRegistry {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, "irons_spellbooks");

    public static final RegistryObject<Attribute> MAX_MANA = ATTRIBUTES.register("max_mana",
            () -> new RangedAttribute("attribute.irons_spellbooks.max_mana", 100.0D, 0.0D, 1000000.0D).m_22084_(true));
    public static final RegistryObject<Attribute> SPELL_POWER = ATTRIBUTES.register("spell_power",
            () -> new RangedAttribute("attribute.irons_spellbooks.spell_power", 1.0D, -100.0D, 100.0D).m_22084_(true));

    private AttributeRegistry() {}

    /** Host-facing: hooks the attribute entries to the mod bus, as Iron's Spellbooks does at construction. */
    public static void register(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
    }
}
