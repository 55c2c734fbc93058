// Plain stand-in for Minecraft's Screen: only the shift-key query the mod makes, answered from the host's stored key state.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    private static boolean shiftDown;

    public static boolean hasShiftDown() {
        return shiftDown;
    }

    /** Host-facing: whether a shift key is held. */
    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }
}
