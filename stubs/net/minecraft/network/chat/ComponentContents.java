// Plain stand-in for Minecraft's ComponentContents: the own text of one component node.
package net.minecraft.network.chat;

public interface ComponentContents {
    ComponentContents f_237124_ = new ComponentContents() {
        @Override public String text() { return ""; }
        @Override public String toString() { return "empty"; }
    };

    /** This node's own text, translations resolved. */
    String text();
}
