// Plain stand-in for Minecraft's RangedAttribute: an attribute whose value is clamped to a range.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double f_22305_;
    private final double f_22306_;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        // One message for both cases, where Minecraft names the crossed bound.
        if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default value out of range");
        this.f_22305_ = min;
        this.f_22306_ = max;
    }

    @Override
    public double m_6740_(double value) {
        return Double.isNaN(value) ? f_22305_ : Math.max(f_22305_, Math.min(f_22306_, value));
    }
}
