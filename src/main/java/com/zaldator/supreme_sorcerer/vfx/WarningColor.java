/*
 * Lists the four warning colors with lowercase names; m_7912_ returns that name, and CODEC is
 * built from values() through StringRepresentable.m_216439_.
 */
package com.zaldator.supreme_sorcerer.vfx;

import net.minecraft.util.StringRepresentable;

public enum WarningColor implements StringRepresentable {
    YELLOW("yellow"),
    RED("red"),
    PURPLE("purple"),
    BLUE("blue");

    public static final EnumCodec<WarningColor> CODEC = StringRepresentable.m_216439_(WarningColor::values);

    private final String name;

    WarningColor(String name) {
        this.name = name;
    }

    @Override
    public String m_7912_() {
        return name;
    }
}
