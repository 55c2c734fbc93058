// Plain stand-in for Minecraft's MobEffect: category, colour, per-tick action and attribute modifiers.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory f_19446_;
    private final int f_19447_;
    private final Map<Attribute, AttributeModifier> f_19445_ = new LinkedHashMap<>();
    String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.f_19446_ = category;
        this.f_19447_ = color;
    }

    public MobEffectCategory m_19483_() { return f_19446_; }

    public int m_19484_() { return f_19447_; }

    public boolean m_19486_() { return f_19446_ == MobEffectCategory.BENEFICIAL; }

    /** Runs the effect's action once; plain effects do nothing. */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** Whether the action runs on a tick with the given remaining duration. */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        f_19445_.put(attribute, new AttributeModifier(UUID.fromString(uuid), this::m_19481_, amount, operation));
        return this;
    }

    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : f_19445_.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst != null) inst.m_22130_(e.getValue());
        }
    }

    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : f_19445_.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst != null) {
                AttributeModifier m = e.getValue();
                inst.m_22130_(m);
                inst.m_22125_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier,
                        m.m_22218_() * (amplifier + 1), m.m_22217_()));
            }
        }
    }

    public String m_19481_() {
        // With no id set this gives "effect." plus the lowercased class name, while Minecraft
        // builds it from the registry id, as effect.minecraft.<name> for vanilla effects.
        return descriptionId != null ? descriptionId : "effect." + getClass().getSimpleName().toLowerCase();
    }

    @Override
    public String toString() { return m_19481_(); }
}
