package com.milelor.shulkerview.client;

import com.milelor.shulkerview.ShulkerBoxes;
import com.milelor.shulkerview.panel.PanelMenu;

import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Draws one finished panel: two strips of the shulker box's own texture, the title, the 9x3 slot
 * grid and the slot highlight sprites.
 */
final class PanelRenderer {

    /** The slot grid's top-left within the panel, and a slot's side length. */
    static final int GRID_X = 8;
    static final int GRID_Y = 18;
    static final int SLOT_SIZE = 18;

    private static final Identifier TEXTURE = Identifier.withDefaultNamespace(
            "textures/gui/container/shulker_box.png");
    private static final Identifier SLOT_HIGHLIGHT_BACK_SPRITE =
            Identifier.withDefaultNamespace("container/slot_highlight_back");
    private static final Identifier SLOT_HIGHLIGHT_FRONT_SPRITE =
            Identifier.withDefaultNamespace("container/slot_highlight_front");

    private static final int TEXTURE_SIZE = 256;
    /** The top frame, title and 3 rows of slots; the bottom frame follows from further down the sheet. */
    private static final int TOP_HEIGHT = 72;
    /**
     * 79 - 72 = 7 rows of bottom frame.
     */
    private static final int BOTTOM_HEIGHT = PanelPlacement.HEIGHT - TOP_HEIGHT;
    /**
     * The 7-pixel bottom frame comes from V 159, skipping the sheet rows between 72 and 159.
     */
    private static final float BOTTOM_V = 159.0F;

    private static final int LABEL_COLOR = 0xFF404040;
    private static final int READ_ONLY_COLOR = 0xFF8B8B8B;
    /** Outline around the host slot holding the box. */
    private static final int SOURCE_OUTLINE_COLOR = 0xFFFFFFFF;
    /** The quick-craft overlay on slots the drag would fill. */
    private static final int DRAG_TARGET_COLOR = 0x80FF_FFFF;

    private static final Component READ_ONLY = Component.translatable("shulkerview.panel.read_only");
    private static final Component READ_ONLY_TOOLTIP = Component.translatable("shulkerview.panel.read_only.tooltip");

    private PanelRenderer() {}

    /**
     * What a quick-craft drag over the panel would place: the panel's menu, the carried stack,
     * the panel slots crossed and the drag type.
     */
    record DragPreview(PanelMenu menu, ItemStack carried, IntSet slots, int type) {}

    /**
     * Draw the panel at {@code rect}, {@code box} providing the title, {@code items} the contents.
     *
     * <p>{@code sourceSlot}, when given, is the host slot holding the box and gets outlined.</p>
     */
    static void extract(GuiGraphicsExtractor graphics, AbstractContainerScreen<?> screen,
                        PanelPlacement.Rect rect, ItemStack box, List<ItemStack> items, boolean readOnly,
                        int hoveredSlot, @Nullable Slot sourceSlot, @Nullable DragPreview drag, int mouseX, int mouseY) {
        Font font = screen.getFont();
        int x = rect.left(), y = rect.top();

        // Top part and bottom frame from one sheet.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, 0,
                      PanelPlacement.WIDTH, TOP_HEIGHT, TEXTURE_SIZE, TEXTURE_SIZE);
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y + TOP_HEIGHT,
                      0, BOTTOM_V, PanelPlacement.WIDTH, BOTTOM_HEIGHT, TEXTURE_SIZE, TEXTURE_SIZE);

        extractTitle(graphics, font, box.getHoverName(), readOnly, x, y, mouseX, mouseY);

        // Back half of the hover highlight under the items, front half over them.
        if (hoveredSlot >= 0) {
            // A 24-pixel sprite around a 16-pixel item, 4 pixels out on each side: slot 10 sits at
            // column 1, row 1, so the sprite starts at x + 22, y + 32.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT_HIGHLIGHT_BACK_SPRITE,
                                slotX(x, hoveredSlot) - 4, slotY(y, hoveredSlot) - 4, 24, 24);
        }
        // items must hold at least 27 entries; fewer makes get throw.
        for (int i = 0; i < ShulkerBoxes.SLOTS; i++) {
            extractSlot(graphics, font, items.get(i), i, slotX(x, i), slotY(y, i), drag);
        }
        if (hoveredSlot >= 0) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT_HIGHLIGHT_FRONT_SPRITE,
                                slotX(x, hoveredSlot) - 4, slotY(y, hoveredSlot) - 4, 24, 24);
        }

        if (sourceSlot != null) {
            HostScreen host = (HostScreen) screen;
            // Slot positions are relative to the host's left and top; 18 pixels from one pixel out
            // frame the 16-pixel item with a 1-pixel border.
            graphics.outline(host.shulkerview$left() + sourceSlot.x - 1, host.shulkerview$top() + sourceSlot.y - 1,
                             SLOT_SIZE, SLOT_SIZE, SOURCE_OUTLINE_COLOR);
        }
        // Item tooltip only while nothing is carried.
        if (hoveredSlot >= 0 && !items.get(hoveredSlot).isEmpty()
                && screen.getMenu().getCarried().isEmpty()) {
            graphics.setTooltipForNextFrame(font, items.get(hoveredSlot), mouseX, mouseY);
        }
    }

    /**
     * The box's name as title, left-aligned and cut to the room the read-only mark leaves; the
     * mark itself sits at the right with a tooltip.
     */
    private static void extractTitle(GuiGraphicsExtractor graphics, Font font, Component name, boolean readOnly,
                                     int x, int y, int mouseX, int mouseY) {
        int titleY = y + 6;
        // An 8-pixel margin on each side leaves 160 pixels for the title.
        int available = PanelPlacement.WIDTH - 8 - 8;

        if (readOnly) {
            int markWidth = font.width(READ_ONLY);
            int markX = x + PanelPlacement.WIDTH - 8 - markWidth;
            graphics.text(font, READ_ONLY, markX, titleY, READ_ONLY_COLOR, false);
            // What the mark means, shown when hovering it.
            if (mouseX >= markX && mouseX < markX + markWidth && mouseY >= titleY && mouseY < titleY + font.lineHeight) {
                graphics.setTooltipForNextFrame(font, READ_ONLY_TOOLTIP, mouseX, mouseY);
            }
            // The mark and a 4-pixel gap come off the title's room: a 40-pixel mark leaves 116.
            available -= markWidth + 4;
        }

        FormattedCharSequence sequence;
        // Names that fit keep their full visual order text; only longer ones are cut.
        if (font.width(name) <= available) {
            sequence = name.getVisualOrderText();
        } else {
            // The cut text is plain formatted text, so its visual order is derived again before
            // drawing.
            sequence = Language.getInstance().getVisualOrder(font.substrByWidth(name, available));
        }
        graphics.text(font, sequence, x + 8, titleY, LABEL_COLOR, false);
    }

    private static void extractSlot(GuiGraphicsExtractor graphics, Font font, ItemStack stack, int slot,
                                    int renderX, int renderY, @Nullable DragPreview drag) {
        String slotText = null;
        boolean dragged = false;

        // During a quick-craft drag over several slots, show what each crossed slot would hold,
        // capped at the stack limit with the count in yellow.
        if (drag != null && drag.slots().contains(slot)) {
            if (drag.slots().size() == 1) {
                return;
            }

            Slot dropped = drag.menu().getSlot(slot);
            ItemStack carried = drag.carried();
            // The smaller of the item's own limit and this slot's limit for it.
            int maxSize = Math.min(carried.getMaxStackSize(), dropped.getMaxStackSize(carried));
            // The per-slot share plus what the slot holds: a share of 21 onto 50 gives 71, capped
            // to 64 below and shown in yellow.
            int count = AbstractContainerMenu.getQuickCraftPlaceCount(drag.slots().size(), drag.type(), carried)
                    + stack.getCount();

            if (count > maxSize) {
                count = maxSize;
                slotText = ChatFormatting.YELLOW.toString() + maxSize;
            }

            stack = carried.copyWithCount(count);
            dragged = true;
        }

        if (stack.isEmpty()) {
            return;
        }

        if (dragged) {
            // The overlay is drawn before the item, so it sits under the previewed stack.
            graphics.fill(renderX, renderY, renderX + 16, renderY + 16, DRAG_TARGET_COLOR);
        }

        // Seeded by position.
        graphics.item(stack, renderX, renderY, renderX + renderY * PanelPlacement.WIDTH);
        // A null slotText keeps the default count text; the capped case shows the limit in yellow.
        graphics.itemDecorations(font, stack, renderX, renderY, slotText);
    }

    private static int slotX(int panelLeft, int slot) {
        // Row-major: slot 10 is column 10 % 9 = 1 and row 10 / 9 = 1.
        return panelLeft + GRID_X + (slot % ShulkerBoxes.COLUMNS) * SLOT_SIZE;
    }

    private static int slotY(int panelTop, int slot) {
        return panelTop + GRID_Y + (slot / ShulkerBoxes.COLUMNS) * SLOT_SIZE;
    }
}
