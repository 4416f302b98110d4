// Stand-in for Minecraft's KeyMapping: a named control bound to a key or mouse button.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;

    public KeyMapping(String name, InputConstants.Type type, int code) {
        this.name = name;
        this.key = type.getOrCreate(code);
    }

    public String getName() {
        return name;
    }

    public boolean matches(KeyEvent event) {
        // Code -1 never matches here, while the game then compares the key's scancode.
        return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == event.key() && event.key() != -1;
    }

    public boolean matchesMouse(MouseButtonEvent event) {
        return key.getType() == InputConstants.Type.MOUSE && key.getValue() == event.button();
    }
}
