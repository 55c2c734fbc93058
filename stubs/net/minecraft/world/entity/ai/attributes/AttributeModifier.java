// Plain stand-in for Minecraft's AttributeModifier: id, name, amount and operation.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;

public class AttributeModifier {
    private final double f_22193_;
    private final Operation f_22194_;
    private final Supplier<String> f_22195_;
    private final UUID f_22196_;

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), () -> name, amount, operation);
    }

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this(id, () -> name, amount, operation);
    }

    public AttributeModifier(UUID id, Supplier<String> name, double amount, Operation operation) {
        this.f_22196_ = id;
        this.f_22195_ = name;
        this.f_22193_ = amount;
        this.f_22194_ = operation;
    }

    public UUID m_22209_() { return f_22196_; }

    public String m_22214_() { return f_22195_.get(); }

    public Operation m_22217_() { return f_22194_; }

    public double m_22218_() { return f_22193_; }

    public CompoundTag m_22219_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", m_22214_());
        tag.m_128347_("Amount", f_22193_);
        tag.m_128405_("Operation", f_22194_.m_22235_());
        tag.m_128362_("UUID", f_22196_);
        return tag;
    }

    /**
     * A bad Operation value throws here; Minecraft's load catches any failure, logs a warning and
     * returns null.
     */
    public static AttributeModifier m_22212_(CompoundTag tag) {
        return new AttributeModifier(tag.m_128342_("UUID"), tag.m_128461_("Name"), tag.m_128459_("Amount"),
                Operation.m_22236_(tag.m_128451_("Operation")));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof AttributeModifier m && m.f_22196_.equals(f_22196_));
    }

    @Override
    public int hashCode() { return f_22196_.hashCode(); }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + f_22193_ + ", operation=" + f_22194_ + ", name='" + m_22214_() + "', id=" + f_22196_ + "}";
    }

    public enum Operation {
        ADDITION(0),
        MULTIPLY_BASE(1),
        MULTIPLY_TOTAL(2);

        private final int f_22230_;

        Operation(int value) { this.f_22230_ = value; }

        public int m_22235_() { return f_22230_; }

        public static Operation m_22236_(int value) {
            for (Operation op : values()) if (op.f_22230_ == value) return op;
            throw new IllegalArgumentException("No operation with value " + value);
        }
    }
}
