// Plain stand-in for Minecraft's RenderSystem: only the blend switch the mod flips, remembered.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /** Host-facing: whether blending is switched on. */
    public static boolean isBlendEnabled() { return blend; }
}
