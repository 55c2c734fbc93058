// Plain stand-in for Minecraft's TextColor: an RGB text colour, optionally named after a ChatFormatting.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

public final class TextColor {
    private final int value;
    @Nullable private final String name;

    private TextColor(int value, @Nullable String name) { this.value = value & 0xFFFFFF; this.name = name; }

    public static TextColor m_131266_(int rgb) { return new TextColor(rgb, null); }

    @Nullable public static TextColor m_131270_(ChatFormatting format) {
        Integer color = format.m_126665_();
        return format.m_126664_() && color != null ? new TextColor(color, format.m_126666_()) : null;
    }

    public String m_131274_() { return name != null ? name : String.format(Locale.ROOT, "#%06X", value); }

    @Override public boolean equals(Object o) { return o instanceof TextColor c && c.value == value; }
    @Override public int hashCode() { return Integer.hashCode(value); }
    @Override public String toString() { return m_131274_(); }
}
