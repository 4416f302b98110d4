// Stand-in for Minecraft's AbstractWidget: a clickable rectangle with a message and a tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class AbstractWidget {
    private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/button");

    private int x;
    private int y;
    protected final int width;
    protected final int height;
    private Component message;
    private Tooltip tooltip;
    public boolean active = true;
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setPosition(int x, int y) {
        setX(x);
        setY(y);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * No click sound plays before onClick in this stub, while the game's AbstractWidget plays one.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (active && event.button() == 0 && isMouseOver(event.x(), event.y())) {
            onClick(event);
            return true;
        }
        return false;
    }

    protected abstract void onClick(MouseButtonEvent event);

    protected Identifier sprite() {
        return SPRITE;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        // This stub draws the one button sprite in every state, while the game's buttons switch to
        // disabled or highlighted sprites when inactive or hovered.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite(), x, y, width, height);
        if (!message.getString().isEmpty()) {
            graphics.centeredText(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
        }
        if (tooltip != null && isMouseOver(mouseX, mouseY)) {
            graphics.setTooltipForNextFrame(Minecraft.getInstance().font, tooltip.message(), mouseX, mouseY);
        }
    }
}
