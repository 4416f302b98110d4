// Stand-in for Minecraft's GuiGraphicsExtractor: records each draw call of a frame as a line of text.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();
    private final int guiWidth;
    private final int guiHeight;
    private int offsetX;
    private int offsetY;
    private String indent = "";
    /** The tooltip drawn once the frame's other elements are done. */
    private Runnable deferredTooltip;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    /** The frame so far, one line per draw call. */
    public String log() {
        return String.join("\n", lines);
    }

    private void record(String line) {
        lines.add(indent + line);
    }

    /** Moves what follows by {@code (dx, dy)}, as the pose stack does for labels drawn relative to a container. */
    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    private String at(int x, int y) {
        return (x + offsetX) + "," + (y + offsetY);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        // The pipeline and texture size are ignored, and u and v are logged cut to whole numbers.
        record("blit " + texture + " at " + at(x, y) + " uv " + (int) u + "," + (int) v + " size " + width + "x" + height);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        record("sprite " + sprite + " at " + at(x, y) + " size " + width + "x" + height);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // Font and shadow flag are not recorded, so shadowed and plain text log the same.
        record("text \"" + text + "\" at " + at(x, y) + " color " + String.format("%08X", color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill " + at(x1, y1) + " to " + at(x2, y2) + " color " + String.format("%08X", color));
    }

    public void outline(int x, int y, int width, int height, int color) {
        record("outline " + at(x, y) + " size " + width + "x" + height + " color " + String.format("%08X", color));
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            record("item " + stack.getItem() + " x" + stack.getCount() + " at " + at(x, y));
        }
    }

    public void item(ItemStack stack, int x, int y, int seed) {
        // The seed is ignored.
        item(stack, x, y);
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        itemDecorations(font, stack, x, y, null);
    }

    /** The count text: {@code text} when given, else the count when it is not 1. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y, String text) {
        // Only the count is recorded; the game also draws the durability bar and the cooldown
        // overlay.
        if (!stack.isEmpty() && (text != null || stack.getCount() != 1)) {
            record("count \"" + (text != null ? text : String.valueOf(stack.getCount())) + "\" at " + at(x, y));
        }
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int mouseX, int mouseY) {
        setTooltipForNextFrame(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack), stack.getTooltipImage(), mouseX, mouseY, null);
    }

    public void setTooltipForNextFrame(Font font, Component text, int mouseX, int mouseY) {
        setTooltipForNextFrame(font, List.of(text), Optional.empty(), mouseX, mouseY, null);
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY,
                                       Identifier style) {
        // The image is dropped here, while the game adds it as a component after the first line.
        List<ClientTooltipComponent> components = new ArrayList<>();
        for (Component line : lines) {
            components.add(ClientTooltipComponent.create(line.getVisualOrderText()));
        }
        deferredTooltip = () -> tooltip(font, components, mouseX, mouseY, DefaultTooltipPositioner.INSTANCE, style, false);
    }

    /** Draws a tooltip now: its text lines, then its images, each below the last. */
    public void tooltip(Font font, List<ClientTooltipComponent> components, int mouseX, int mouseY, ClientTooltipPositioner positioner,
                        Identifier style, boolean focused) {
        int width = 0;
        int height = 0;
        for (ClientTooltipComponent component : components) {
            width = Math.max(width, component.getWidth(font));
            height += component.getHeight(font);
        }
        int[] corner = positioner.positionTooltip(guiWidth, guiHeight, mouseX, mouseY, width, height);
        // No background or frame is recorded for the tooltip, and the style shows only as its
        // name.
        record("tooltip at " + at(corner[0], corner[1]) + " size " + width + "x" + height + (style != null ? " style " + style : ""));
        String outer = indent;
        indent = outer + "  ";
        int y = corner[1];
        for (ClientTooltipComponent component : components) {
            component.extractText(this, font, corner[0], y);
            component.extractImage(font, corner[0], y, width, height, this);
            y += component.getHeight(font);
        }
        indent = outer;
    }

    /** Draws the deferred tooltip, once. */
    public void extractDeferredElements(int mouseX, int mouseY, float partialTick) {
        Runnable tooltip = deferredTooltip;
        deferredTooltip = null;
        if (tooltip != null) {
            tooltip.run();
        }
    }
}
