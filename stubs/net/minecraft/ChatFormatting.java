// Plain stand-in for Minecraft's ChatFormatting: the legacy colour and style codes.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

import java.util.Locale;

public enum ChatFormatting {
    BLACK('0', 0, 0x000000), DARK_BLUE('1', 1, 0x0000AA), DARK_GREEN('2', 2, 0x00AA00), DARK_AQUA('3', 3, 0x00AAAA),
    DARK_RED('4', 4, 0xAA0000), DARK_PURPLE('5', 5, 0xAA00AA), GOLD('6', 6, 0xFFAA00), GRAY('7', 7, 0xAAAAAA),
    DARK_GRAY('8', 8, 0x555555), BLUE('9', 9, 0x5555FF), GREEN('a', 10, 0x55FF55), AQUA('b', 11, 0x55FFFF),
    RED('c', 12, 0xFF5555), LIGHT_PURPLE('d', 13, 0xFF55FF), YELLOW('e', 14, 0xFFFF55), WHITE('f', 15, 0xFFFFFF),
    OBFUSCATED('k', true), BOLD('l', true), STRIKETHROUGH('m', true), UNDERLINE('n', true), ITALIC('o', true),
    RESET('r', -1, null);

    public static final char PREFIX_CODE = '\u00a7';
    private final char code;
    private final boolean isFormat;
    private final int id;
    @Nullable private final Integer color;

    ChatFormatting(char code, int id, @Nullable Integer color) { this(code, false, id, color); }
    ChatFormatting(char code, boolean isFormat) { this(code, isFormat, -1, null); }
    ChatFormatting(char code, boolean isFormat, int id, @Nullable Integer color) {
        this.code = code;
        this.isFormat = isFormat;
        this.id = id;
        this.color = color;
    }

    public boolean m_126664_() { return !isFormat && this != RESET; }
    @Nullable public Integer m_126665_() { return color; }
    public String m_126666_() { return name().toLowerCase(Locale.ROOT); }
    @Override public String toString() { return "" + PREFIX_CODE + code; }

    @Nullable public static String m_126649_(@Nullable String text) {
        return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
    }
    @Nullable public static ChatFormatting m_126657_(@Nullable String name) {
        if (name == null) return null;
        for (ChatFormatting f : values()) if (f.m_126666_().equals(name.toLowerCase(Locale.ROOT))) return f;
        return null;
    }
    @Nullable public static ChatFormatting m_126745_(char code) {
        char c = Character.toString(code).toLowerCase(Locale.ROOT).charAt(0);
        for (ChatFormatting f : values()) if (f.code == c) return f;
        return null;
    }
}
