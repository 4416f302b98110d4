// Stand-in for Minecraft's WidgetSprites: a button's sprite and its highlighted sprite.
package net.minecraft.client.gui.components;

import net.minecraft.resources.Identifier;

public record WidgetSprites(Identifier enabled, Identifier enabledFocused) {
}
