// Plain stand-in for Minecraft's AttributeSupplier: the attributes and base values an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> f_22241_;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.f_22241_ = Collections.unmodifiableMap(new LinkedHashMap<>(instances));
    }

    private AttributeInstance m_22260_(Attribute attribute) {
        AttributeInstance inst = f_22241_.get(attribute);
        // The message names the attribute by its toString, which here is its description id;
        // Minecraft names it by its registry key.
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return inst;
    }

    public double m_22245_(Attribute attribute) { return m_22260_(attribute).m_22135_(); }

    public double m_22253_(Attribute attribute) { return m_22260_(attribute).m_22115_(); }

    @Nullable
    public AttributeInstance m_22250_(java.util.function.Consumer<AttributeInstance> onDirty, Attribute attribute) {
        AttributeInstance prototype = f_22241_.get(attribute);
        if (prototype == null) return null;
        AttributeInstance inst = new AttributeInstance(attribute, onDirty);
        inst.m_22102_(prototype);
        return inst;
    }

    public boolean m_22258_(Attribute attribute) { return f_22241_.containsKey(attribute); }

    /** Host-facing: the attributes this supplier holds. */
    public java.util.Set<Attribute> attributes() { return f_22241_.keySet(); }

    public static Builder m_22244_() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> f_22259_ = new LinkedHashMap<>();
        private boolean f_22260_;

        public Builder() {}

        public Builder(AttributeSupplier copyFrom) {
            f_22259_.putAll(copyFrom.f_22241_);
        }

        private AttributeInstance m_22274_(Attribute attribute) {
            AttributeInstance inst = new AttributeInstance(attribute, i -> {
                if (f_22260_) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute);
            });
            f_22259_.put(attribute, inst);
            return inst;
        }

        public Builder m_22266_(Attribute attribute) {
            m_22274_(attribute);
            return this;
        }

        public Builder m_22268_(Attribute attribute, double value) {
            m_22274_(attribute).m_22100_(value);
            return this;
        }

        public boolean hasAttribute(Attribute attribute) { return f_22259_.containsKey(attribute); }

        public AttributeSupplier m_22265_() {
            f_22260_ = true;
            return new AttributeSupplier(f_22259_);
        }
    }
}
