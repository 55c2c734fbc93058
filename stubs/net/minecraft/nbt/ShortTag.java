// Plain stand-in for Minecraft's ShortTag: one short NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short value;

    private ShortTag(short value) { this.value = value; }

    /**
     * A new tag on every call; Minecraft's ShortTag caches small values.
     */
    public static ShortTag m_129258_(short value) { return new ShortTag(value); }

    @Override public Number m_8103_() { return value; }
    @Override public byte m_7060_() { return TAG_SHORT; }
    @Override public ShortTag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeShort(value); }
    @Override public String toString() { return value + "s"; }
}
