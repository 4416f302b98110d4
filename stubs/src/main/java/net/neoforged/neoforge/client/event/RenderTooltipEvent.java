// Stand-in for NeoForge's RenderTooltipEvent: before an item tooltip is drawn.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderTooltipEvent extends Event {
    private final ItemStack stack;
    private final GuiGraphicsExtractor graphics;
    private final Font font;
    private final int x;
    private final int y;

    protected RenderTooltipEvent(ItemStack stack, GuiGraphicsExtractor graphics, Font font, int x, int y) {
        this.stack = stack;
        this.graphics = graphics;
        this.font = font;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public GuiGraphicsExtractor getGraphics() {
        return graphics;
    }

    public Font getFont() {
        return font;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Position and font are fixed here, while NeoForge's Pre lets listeners change them.
     */
    public static class Pre extends RenderTooltipEvent implements ICancellableEvent {
        public Pre(ItemStack stack, GuiGraphicsExtractor graphics, Font font, int x, int y) {
            super(stack, graphics, font, x, y);
        }
    }
}
