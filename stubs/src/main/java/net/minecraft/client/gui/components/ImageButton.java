// Stand-in for Minecraft's ImageButton: a button drawn as a sprite.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ImageButton extends Button {
    private final WidgetSprites sprites;

    public ImageButton(int x, int y, int width, int height, WidgetSprites sprites, OnPress onPress) {
        super(x, y, width, height, Component.empty(), onPress);
        this.sprites = sprites;
    }

    @Override
    protected Identifier sprite() {
        // This stub always uses the enabled sprite, while the game's ImageButton uses the focused
        // one when hovered or focused.
        return sprites.enabled();
    }
}
