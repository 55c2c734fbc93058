// Plain stand-in for Minecraft's Window: stored framebuffer size and GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
    private int width;
    private int height;
    private double guiScale;

    public Window(int width, int height, double guiScale) {
        setSize(width, height, guiScale);
    }

    /** Host-facing: resizes the window; the GUI size follows as width / scale rounded up, as the game does. */
    public void setSize(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int m_85441_() { return width; }

    public int m_85442_() { return height; }

    public int m_85445_() {
        int scaled = (int) (width / guiScale);
        return width / guiScale > scaled ? scaled + 1 : scaled;
    }

    public int m_85446_() {
        int scaled = (int) (height / guiScale);
        return height / guiScale > scaled ? scaled + 1 : scaled;
    }

    public int getGuiScaledWidth() { return m_85445_(); }

    public int getGuiScaledHeight() { return m_85446_(); }
}
