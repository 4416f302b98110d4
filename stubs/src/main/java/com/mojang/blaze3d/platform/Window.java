// Stand-in for Minecraft's Window: its size in window pixels and in GUI pixels (scale 2).
package com.mojang.blaze3d.platform;

public final class Window {
    private static final int SCALE = 2;
    private int guiWidth;
    private int guiHeight;

    public Window(int guiWidth, int guiHeight) {
        setGuiSize(guiWidth, guiHeight);
    }

    public void setGuiSize(int width, int height) {
        guiWidth = width;
        guiHeight = height;
    }

    /** No native window exists; GLFW is never called on it. */
    public long handle() {
        return 0L;
    }

    public int getScreenWidth() {
        return guiWidth * SCALE;
    }

    public int getScreenHeight() {
        return guiHeight * SCALE;
    }

    public int getGuiScaledWidth() {
        return guiWidth;
    }

    public int getGuiScaledHeight() {
        return guiHeight;
    }
}
