/*
 * Draws a shulker box's stored items as a grid inside a tooltip. The constructor copies the
 * contents once into a fixed-size list, getWidth and getHeight report the grid's size in pixels,
 * and extractImage treats its mouseX and mouseY arguments as the grid's top-left corner, drawing
 * one slot frame per slot with the item and its count on top where the slot holds something.
 */
package com.milelor.shulkerview.client.preview;

import com.milelor.shulkerview.ShulkerBoxes;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * The hover-preview body: 27 slot frames (18×18, vanilla's {@code container/slot} sprite) with
 * each item and its stack count, drawn from the box's container contents.
 */
final class ShulkerPreviewTooltip implements ClientTooltipComponent {
    private static final Identifier SLOT_SPRITE = Identifier.withDefaultNamespace("container/slot");
    private static final int SLOT_SIZE = 18;
    /**
     * Gap added above the grid when drawing; getHeight counts it twice, so the same gap remains
     * below the last row.
     */
    private static final int MARGIN_Y = 2;

    /**
     * Pre-filled with empty stacks, so slots the contents don't cover stay empty and get never
     * returns null.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(ShulkerBoxes.SLOTS, ItemStack.EMPTY);

    ShulkerPreviewTooltip(ItemContainerContents contents) {
        contents.copyInto(items);
    }

    @Override
    public int getHeight(Font font) {
        // Rows of 18 px plus 2 px of padding above and below.
        return ShulkerBoxes.ROWS * SLOT_SIZE + 2 * MARGIN_Y;
    }

    @Override
    public int getWidth(Font font) {
        // No horizontal margin: the width is exactly the columns times 18 px.
        return ShulkerBoxes.COLUMNS * SLOT_SIZE;
    }

    @Override
    public void extractImage(Font font, int mouseX, int mouseY, int itemWidth, int itemHeight, GuiGraphicsExtractor graphics) {
        for (var slot = 0; slot < ShulkerBoxes.SLOTS; slot++) {
            // Slot index runs row by row: column is slot % COLUMNS and row is slot / COLUMNS, so
            // column c, row r is drawn at mouseX + 18c, mouseY + 2 + 18r.
            var slotX = mouseX + (slot % ShulkerBoxes.COLUMNS) * SLOT_SIZE;
            var slotY = mouseY + MARGIN_Y + (slot / ShulkerBoxes.COLUMNS) * SLOT_SIZE;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT_SPRITE, slotX, slotY, SLOT_SIZE, SLOT_SIZE);
            var stack = items.get(slot);
            if (!stack.isEmpty()) {
                // +1 inset centers the 16px item inside the 18px slot frame
                graphics.item(stack, slotX + 1, slotY + 1, slot);
                graphics.itemDecorations(font, stack, slotX + 1, slotY + 1);
            }
        }
    }
}
