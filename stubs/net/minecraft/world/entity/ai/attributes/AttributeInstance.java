// Plain stand-in for Minecraft's AttributeInstance: base value plus modifiers, computed on read.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import org.jetbrains.annotations.Nullable;

public class AttributeInstance {
    private final Attribute f_22087_;
    private final Map<AttributeModifier.Operation, Map<UUID, AttributeModifier>> f_22088_ = new EnumMap<>(AttributeModifier.Operation.class);
    private final Map<UUID, AttributeModifier> f_22089_ = new LinkedHashMap<>();
    private final Set<AttributeModifier> f_22090_ = new HashSet<>();
    private double f_22091_;
    private final Consumer<AttributeInstance> f_22094_;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.f_22087_ = attribute;
        this.f_22094_ = onDirty;
        this.f_22091_ = attribute.m_22082_();
        for (AttributeModifier.Operation op : AttributeModifier.Operation.values()) f_22088_.put(op, new LinkedHashMap<>());
    }

    public Attribute m_22099_() { return f_22087_; }

    public double m_22115_() { return f_22091_; }

    public void m_22100_(double value) {
        if (value != f_22091_) {
            f_22091_ = value;
            f_22094_.accept(this);
        }
    }

    public Collection<AttributeModifier> m_22104_(AttributeModifier.Operation op) {
        return Collections.unmodifiableCollection(f_22088_.get(op).values());
    }

    @Nullable
    public AttributeModifier m_22111_(UUID id) { return f_22089_.get(id); }

    private void addModifier(AttributeModifier modifier) {
        if (f_22089_.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        f_22088_.get(modifier.m_22217_()).put(modifier.m_22209_(), modifier);
        f_22094_.accept(this);
    }

    public void m_22118_(AttributeModifier modifier) { addModifier(modifier); }

    public void m_22125_(AttributeModifier modifier) {
        addModifier(modifier);
        f_22090_.add(modifier);
    }

    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.m_22209_());
    }

    public void m_22120_(UUID id) {
        AttributeModifier removed = f_22089_.remove(id);
        if (removed != null) {
            f_22088_.get(removed.m_22217_()).remove(id);
            f_22090_.remove(removed);
            f_22094_.accept(this);
        }
    }

    public void m_22132_() {
        for (AttributeModifier m : new ArrayList<>(f_22089_.values())) m_22120_(m.m_22209_());
    }

    /** Base plus additions, scaled by the summed base multipliers, then each total multiplier, then clamped. */
    public double m_22135_() {
        // The value is worked out again on every call, where Minecraft caches it until a change
        // marks it dirty, though the order of the steps is the same.
        double base = f_22091_;
        for (AttributeModifier m : f_22088_.get(AttributeModifier.Operation.ADDITION).values()) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : f_22088_.get(AttributeModifier.Operation.MULTIPLY_BASE).values()) value += base * m.m_22218_();
        for (AttributeModifier m : f_22088_.get(AttributeModifier.Operation.MULTIPLY_TOTAL).values()) value *= 1.0 + m.m_22218_();
        return f_22087_.m_6740_(value);
    }

    public void m_22102_(AttributeInstance other) {
        f_22091_ = other.f_22091_;
        m_22132_();
        for (AttributeModifier m : other.f_22089_.values()) {
            if (other.f_22090_.contains(m)) m_22125_(m); else m_22118_(m);
        }
        f_22094_.accept(this);
    }

    List<AttributeModifier> permanentModifiers() { return new ArrayList<>(f_22090_); }
}
