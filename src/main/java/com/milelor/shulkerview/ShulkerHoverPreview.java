package com.milelor.shulkerview;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import org.lwjgl.glfw.GLFW;

/**
 * Renders a grid preview of a shulker box's contents when holding <b>Shift</b>
 * while hovering over a shulker box item.
 */
public class ShulkerHoverPreview {

    private static final Identifier SHULKER_TEXTURE =
            Identifier.withDefaultNamespace("textures/gui/container/shulker_box.png");

    // Shulker box texture (256×256 PNG, natural size 176×166)
    private static final int TEX_TOP_HEIGHT    = 72;  // top custom bg rows
    /**
     * Taken from rows 159–165, the bottom edge of the 166-row image, and drawn right under the top
     * rows.
     */
    private static final int TEX_BOTTOM_BORDER = 7;   // bottom border rows in texture
    private static final int TEX_WIDTH         = 176;
    private static final int TEX_FULL_HEIGHT   = 166;

    /**
     * 9 × 3 = 27 slots, the same size as the containers built by the handlers.
     */
    private static final int COLS      = 9;
    private static final int ROWS      = 3;
    private static final int SLOT_SIZE = 18;

    /**
     * True when a shulker box preview should be rendered for {@code stack} under the
     * current hover/modifier state.
     */
    public static boolean shouldRenderPreview(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (!(stack.getItem() instanceof BlockItem blockItem)) return false;
        if (!(blockItem.getBlock() instanceof ShulkerBoxBlock)) return false;

        Minecraft mc = Minecraft.getInstance();
        var win = mc.getWindow();
        // Polled directly because tooltip rendering gets no key event.
        boolean shiftHeld = GLFW.glfwGetKey(win.handle(), GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(win.handle(), GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
        if (!shiftHeld) return false;

        // With no player there is no inventory to compare against, so the preview shows.
        if (mc.player == null) return true;

        Slot hoveredSlot = currentHoveredSlot(mc);
        // Suppression compares player Inventory slot numbers, so shulkers in other containers
        // always preview.
        if (hoveredSlot != null && hoveredSlot.container == mc.player.getInventory()) {
            int hoveredInvSlot = hoveredSlot.getContainerSlot();

            // Suppress preview for the shulker currently open in ShulkerViewScreen.
            if (mc.gui.screen() instanceof ShulkerViewScreen
                    && ShulkerViewState.openedFromInvSlot >= 0
                    && hoveredInvSlot == ShulkerViewState.openedFromInvSlot) {
                return false;
            }

            // Suppress preview for the shulker currently open in CreativeShulkerOverlay
            // when it was opened from the player's real inventory.
            if (CreativeShulkerOverlay.isActive()
                    && CreativeShulkerOverlay.isOpenedFromRealInventory()
                    && hoveredInvSlot == CreativeShulkerOverlay.getRealInventorySlot()) {
                return false;
            }
        }

        return true;
    }

    /** The slot currently hovered: ShulkerViewScreen's own hovered slot when that screen is
     *  open, the container screen's hoveredSlot otherwise. */
    private static Slot currentHoveredSlot(Minecraft mc) {
        if (mc.gui.screen() instanceof ShulkerViewScreen svs) {
            return svs.getHoveredSlotPublic();
        }
        if (mc.gui.screen() instanceof AbstractContainerScreen<?> cs) {
            return cs.hoveredSlot;
        }
        return null;
    }

    public static void renderPreview(GuiGraphicsExtractor graphics, Font font,
                                     ItemStack stack, int px, int py) {
        NonNullList<ItemStack> items = NonNullList.withSize(COLS * ROWS, ItemStack.EMPTY);
        ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
        if (contents != null) contents.copyInto(items);

        // 72 + 7 = 79 rows; the texture's player-inventory section is skipped.
        int panelHeight = TEX_TOP_HEIGHT + TEX_BOTTOM_BORDER; // 79

        Minecraft mc = Minecraft.getInstance();
        var win = mc.getWindow();
        int sw = win.getGuiScaledWidth();
        int sh = win.getGuiScaledHeight();
        // Right and bottom are clamped before left and top, so on a screen narrower than 176 the
        // panel pins to 0. Example: sw 300, px 200 gives px 124.
        if (px + TEX_WIDTH > sw) px = sw - TEX_WIDTH;
        if (py + panelHeight > sh) py = sh - panelHeight;
        if (px < 0) px = 0;
        if (py < 0) py = 0;

        // Top portion (custom background rows 0–71)
        graphics.blit(RenderPipelines.GUI_TEXTURED, SHULKER_TEXTURE,
                px, py, 0, 0, TEX_WIDTH, TEX_TOP_HEIGHT, 256, 256);
        // Bottom border (rows 159–165)
        graphics.blit(RenderPipelines.GUI_TEXTURED, SHULKER_TEXTURE,
                px, py + TEX_TOP_HEIGHT, 0, 159, TEX_WIDTH, TEX_BOTTOM_BORDER, 256, 256);

        graphics.text(font, stack.getHoverName(), px + 8, py + 6, 0xFF404040, false);

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // Row-major: index 10 is row 1, column 1.
                ItemStack item = items.get(col + row * COLS);
                if (item.isEmpty()) continue;
                // Offsets 8 and 18 with an 18-pixel step put items inside the texture's slot
                // cells.
                int ix = px + 8 + col * SLOT_SIZE;
                int iy = py + 18 + row * SLOT_SIZE;
                graphics.item(item, ix, iy);
                graphics.itemDecorations(font, item, ix, iy);
            }
        }
    }
}
