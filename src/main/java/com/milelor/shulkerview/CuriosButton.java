/*
 * A 10-by-10 image button that draws the curios:button sprite normally and
 * curios:button_highlighted when highlighted, with a press action that does nothing. It logs its
 * position, size and state once, on its first draw. Callers detect clicks themselves through
 * isMouseOverButton.
 */
package com.milelor.shulkerview;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.resources.Identifier;

/**
 * Small button using Curios' own button sprites
 * (curios:button / curios:button_highlighted).
 */
public class CuriosButton extends ImageButton {

    private static final WidgetSprites BIG = new WidgetSprites(
            Identifier.fromNamespaceAndPath("curios", "button"),
            Identifier.fromNamespaceAndPath("curios", "button_highlighted")
    );

    /**
     * Set after the first renderContents call, so the state line is logged once per button
     * instance.
     */
    private boolean debugLogged = false;

    public CuriosButton(int x, int y) {
        super(x, y, 10, 10, BIG, button -> {});
    }

    @Override
    public void renderContents(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!debugLogged) {
            ShulkerViewMod.LOGGER.info("[CURIOS_BTN] pos=({},{}) size={}x{} active={} visible={} hovered={}",
                    getX(), getY(), width, height, this.active, this.visible, this.isHovered());
            debugLogged = true;
        }
        super.renderContents(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Own hit detection in GUI space.
     */
    public boolean isMouseOverButton(double mouseX, double mouseY) {
        // Half-open bounds: with x=100 and width 10, mouseX 109.9 hits and 110 misses. An inactive
        // or hidden button never hits.
        return this.active && this.visible
                && mouseX >= getX() && mouseX < getX() + width
                && mouseY >= getY() && mouseY < getY() + height;
    }
}
