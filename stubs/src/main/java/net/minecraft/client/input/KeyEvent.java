// Stand-in for Minecraft's KeyEvent: a key press with GLFW key code and modifier bits (shift 1, control 2).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {

    public boolean isEscape() {
        return key == 256;
    }

    public boolean hasShiftDown() {
        return (modifiers & 1) != 0;
    }

    public boolean hasControlDown() {
        return (modifiers & 2) != 0;
    }
}
