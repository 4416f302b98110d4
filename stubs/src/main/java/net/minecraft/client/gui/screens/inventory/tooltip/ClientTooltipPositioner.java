// Stand-in for Minecraft's ClientTooltipPositioner: where a tooltip of a given size goes.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipPositioner {
    /** The tooltip's top-left corner as {x, y}. */
    int[] positionTooltip(int screenWidth, int screenHeight, int mouseX, int mouseY, int width, int height);
}
