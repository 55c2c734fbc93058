// Plain stand-in for Minecraft's AttributeMap: an entity's attribute instances, made on demand from its supplier.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import org.jetbrains.annotations.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> f_22139_ = new LinkedHashMap<>();
    private final AttributeSupplier f_22141_;

    public AttributeMap(AttributeSupplier supplier) {
        this.f_22141_ = supplier;
    }

    /**
     * Empty here; Minecraft adds the instance to a dirty set when its attribute is
     * client-syncable.
     */
    private void m_22157_(AttributeInstance instance) {
        // Attribute change hook; the stand-in keeps no separate dirty set.
    }

    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        return f_22139_.computeIfAbsent(attribute, a -> f_22141_.m_22250_(this::m_22157_, a));
    }

    public double m_22181_(Attribute attribute) {
        AttributeInstance inst = f_22139_.get(attribute);
        return inst != null ? inst.m_22135_() : f_22141_.m_22245_(attribute);
    }

    public double m_22185_(Attribute attribute) {
        AttributeInstance inst = f_22139_.get(attribute);
        return inst != null ? inst.m_22115_() : f_22141_.m_22253_(attribute);
    }

    /** Removes the modifiers from the attributes this map has. */
    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            // Unlike Minecraft, which only reads existing instances, this makes a missing one from
            // the supplier first.
            AttributeInstance inst = m_22146_(attribute);
            if (inst != null) inst.m_22130_(modifier);
        });
    }

    /** Adds the modifiers as transient ones to the attributes this map has; attributes it lacks are skipped. */
    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance inst = m_22146_(attribute);
            if (inst != null) {
                inst.m_22130_(modifier);
                inst.m_22118_(modifier);
            }
        });
    }

    /** Saves base values and permanent modifiers, keyed by the attribute's description id. */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance inst : f_22139_.values()) {
            CompoundTag tag = new CompoundTag();
            // Description ids are written here where Minecraft writes registry keys; m_22168_
            // likewise matches only supplier attributes, not the registry.
            tag.m_128359_("Name", inst.m_22099_().m_22087_());
            tag.m_128347_("Base", inst.m_22115_());
            ListTag mods = new ListTag();
            for (AttributeModifier m : inst.permanentModifiers()) mods.add(m.m_22219_());
            if (!mods.isEmpty()) tag.m_128365_("Modifiers", mods);
            list.add(tag);
        }
        return list;
    }

    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            String name = tag.m_128461_("Name");
            for (Attribute attribute : f_22141_.attributes()) {
                if (!attribute.m_22087_().equals(name)) continue;
                AttributeInstance inst = m_22146_(attribute);
                if (inst == null) break;
                inst.m_22100_(tag.m_128459_("Base"));
                ListTag mods = tag.m_128437_("Modifiers", 10);
                for (int j = 0; j < mods.size(); j++) {
                    AttributeModifier m = AttributeModifier.m_22212_(mods.m_128728_(j));
                    inst.m_22120_(m.m_22209_());
                    inst.m_22125_(m);
                }
                break;
            }
        }
    }
}
