// Plain stand-in for Minecraft's LiteralContents: a fixed string.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String f_237368_) implements ComponentContents {
    @Override public String text() { return f_237368_; }
    @Override public String toString() { return "literal{" + f_237368_ + "}"; }
}
