/*
 * Shows one shulker box's contents as a side panel next to the creative inventory, with all state
 * kept in static fields. open snapshots the stack and its CONTAINER contents into a working list,
 * and records whether the box came from a player-inventory slot. The mouse handlers edit that list
 * and the menu's carried stack, and syncToInventory then writes the box back, locally and through
 * creative slot updates. render draws the panel each frame and recomputes panelX and panelY, which
 * getHoveredSlot and isMouseOver read, so hit tests use the last drawn position. close clears a
 * drag, saves only real-inventory boxes and resets the state; onScreenChange calls it once the
 * creative screen is gone.
 */
package com.milelor.shulkerview;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import org.lwjgl.glfw.GLFW;

public class CreativeShulkerOverlay {
    private static final Identifier SHULKER_TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/shulker_box.png");
    /**
     * The panel is the texture's top 72 rows (title and 3x9 grid) plus its 7-row bottom edge, so
     * it is 79 pixels tall and leaves out the player-inventory part of the texture.
     */
    private static final int TEX_TOP_HEIGHT = 72;
    private static final int TEX_BOTTOM_BORDER = 7;
    private static final int TEX_WIDTH = 176;
    private static final int TEX_FULL_HEIGHT = 166;
    private static final int SLOT_SIZE = 18;
    private static final int GRID_X = 7;
    private static final int GRID_Y = 17;
    /**
     * The panel is placed from these creative window dimensions, assuming the window is centred on
     * the screen.
     */
    private static final int CREATIVE_WIDTH = 195;
    private static final int CREATIVE_HEIGHT = 136;
    /**
     * An empty activeShulker means no box is open; isActive and the handlers test this.
     */
    private static ItemStack activeShulker = ItemStack.EMPTY;
    /**
     * Working copy of the box's items; edits land here and reach the real item only through
     * syncToInventory or saveContentsToShulker.
     */
    private static NonNullList<ItemStack> activeContents = NonNullList.withSize(ShulkerBoxes.SLOTS, ItemStack.EMPTY);
    /**
     * Set by render each frame and read by the hit tests.
     */
    private static int panelX, panelY;
    /**
     * True while the cursor holds a stack taken from or swapped into the panel; handleMouseRelease
     * consumes the release while it is set.
     */
    private static boolean dragging = false;
    /**
     * Menu slot index passed to open, or -1 when closed.
     */
    private static int openedFromSlotIndex = -1;
    /**
     * Unchanged snapshot of the opened stack, used for matching in isSameShulker.
     */
    private static ItemStack openedShulkerRef = ItemStack.EMPTY;
    /**
     * Only boxes in the player's own inventory are written back; realInventorySlot is their
     * Inventory index, not the menu index.
     */
    private static boolean openedFromRealInventory = false;
    private static int realInventorySlot = -1;
    /**
     * Wall-clock milliseconds of the last close, used for the 100 ms justClosed window.
     */
    private static long lastCloseTime = 0;

    public static boolean isActive() { return !activeShulker.isEmpty(); }
    public static boolean isDragging() { return dragging; }
    public static int getOpenedFromSlotIndex() { return openedFromSlotIndex; }
    public static boolean isOpenedFromRealInventory() { return openedFromRealInventory; }
    public static int getRealInventorySlot() { return realInventorySlot; }

    /**
     * Used to refuse putting a box inside the open box.
     */
    private static boolean isShulkerBox(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof BlockItem blockItem
                && blockItem.getBlock() instanceof ShulkerBoxBlock;
    }

    /**
     * Matches either the menu slot the box was opened from or a stack with the same item and
     * components as the snapshot, so a box that moved but did not change still counts.
     */
    public static boolean isSameShulker(int slotIndex, ItemStack stack) {
        if (!isActive()) return false;
        if (slotIndex == openedFromSlotIndex && openedFromSlotIndex >= 0) return true;
        if (!ItemStack.isSameItemSameComponents(openedShulkerRef, stack)) return false;
        return true;
    }

    public static void open(ItemStack shulkerStack, int slotIndex) {
        // Auto-save current shulker before switching to a different one
        if (isActive()) {
            // Switching boxes first writes the current one back, because activeContents is
            // replaced just below.
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                saveContentsToShulker(mc);
                ShulkerViewConstants.LOGGER.info("[OVERLAY] Auto-saved before switching shulker");
            }
        }

        // Two copies are kept: activeShulker later gets new contents stamped onto it, while
        // openedShulkerRef stays as opened.
        activeShulker = shulkerStack.copy();
        activeContents = NonNullList.withSize(ShulkerBoxes.SLOTS, ItemStack.EMPTY);
        // A box without a CONTAINER component opens with every slot empty.
        ItemContainerContents contents = shulkerStack.get(DataComponents.CONTAINER);
        if (contents != null) contents.copyInto(activeContents);
        // A stack carried over from the previous box stays on the cursor but no longer counts as a
        // panel drag.
        dragging = false;
        openedFromSlotIndex = slotIndex;
        openedShulkerRef = shulkerStack.copy();

        Minecraft mc = Minecraft.getInstance();
        openedFromRealInventory = false;
        realInventorySlot = -1;
        // Only a slot backed by the player's inventory marks the box for saving; any other
        // container, such as a creative tab slot, leaves both flags unset.
        if (mc.player != null && slotIndex >= 0) {
            AbstractContainerMenu menu = mc.player.containerMenu;
            // Guards against an index past the current menu's slot list.
            if (slotIndex < menu.slots.size()) {
                Slot slot = menu.slots.get(slotIndex);
                if (slot.container == mc.player.getInventory()) {
                    openedFromRealInventory = true;
                    realInventorySlot = slot.getContainerSlot();
                }
            }
        }

        // Makes the next render log its layout once.
        ShulkerViewConstants.debugOnce = true;
        ShulkerViewConstants.LOGGER.info("[OVERLAY] Opened shulker: {} (slot={} realInv={} invSlot={})",
                activeShulker.getHoverName().getString(),
                slotIndex, openedFromRealInventory, realInventorySlot);
    }

    public static void close() {
        Minecraft mc = Minecraft.getInstance();
        // Clears the cursor stack held from a panel drag.
        if (dragging && mc.player != null) mc.player.containerMenu.setCarried(ItemStack.EMPTY);
        // Saving must run before the reset below, because it reads activeShulker, activeContents
        // and realInventorySlot.
        if (!activeShulker.isEmpty() && mc.player != null && openedFromRealInventory) {
            saveContentsToShulker(mc);
        } else if (!activeShulker.isEmpty()) {
            ShulkerViewConstants.LOGGER.info("[OVERLAY] Skipping save - creative search template");
        }
        activeShulker = ItemStack.EMPTY;
        activeContents = NonNullList.withSize(ShulkerBoxes.SLOTS, ItemStack.EMPTY);
        dragging = false;
        openedFromSlotIndex = -1;
        openedShulkerRef = ItemStack.EMPTY;
        openedFromRealInventory = false;
        realInventorySlot = -1;
        lastCloseTime = System.currentTimeMillis();
    }

    private static void saveContentsToShulker(Minecraft mc) {
        // Template boxes from creative tabs are never written anywhere.
        if (openedFromRealInventory && realInventorySlot >= 0) {
            Inventory inv = mc.player.getInventory();
            ItemStack updatedShulker = activeShulker.copy();
            // The box keeps its other components; only CONTAINER is replaced with the edited list.
            updatedShulker.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(activeContents));
            // The local inventory shows the change at once, and the creative-mode slot update
            // sends the same stack for the matching menu slot; separate copies keep the two from
            // sharing one mutable stack.
            inv.setItem(realInventorySlot, updatedShulker.copy());
            int menuSlot = inventoryToMenuSlot(realInventorySlot);
            mc.gameMode.handleCreativeModeItemAdd(updatedShulker.copy(), menuSlot);
            ShulkerViewConstants.LOGGER.info("[SAVE] Saved to inv slot {} (menu {})", realInventorySlot, menuSlot);
        } else {
            ShulkerViewConstants.LOGGER.info("[SAVE] Skipping - not from real inventory");
        }
    }

    /**
     * Sync current overlay contents to the actual inventory item (don't close).
     * Only syncs when the shulker came from a real inventory slot.
     */
    private static void syncToInventory() {
        Minecraft mc = Minecraft.getInstance();
        // Returns early for template boxes, so their edits live only in activeContents until
        // close.
        if (mc.player == null || !isActive() || !openedFromRealInventory || realInventorySlot < 0) return;
        Inventory inv = mc.player.getInventory();
        ItemStack updatedShulker = activeShulker.copy();
        updatedShulker.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(activeContents));
        inv.setItem(realInventorySlot, updatedShulker.copy());
        mc.gameMode.handleCreativeModeItemAdd(updatedShulker.copy(), inventoryToMenuSlot(realInventorySlot));
    }

    public static boolean justClosed() {
        // True for 100 ms after the last close.
        return System.currentTimeMillis() - lastCloseTime < 100;
    }

    public static void onScreenChange() {
        Minecraft mc = Minecraft.getInstance();
        // Any screen other than the creative inventory, including none, closes the panel and saves
        // the box.
        if (!(mc.gui.screen() instanceof CreativeModeInventoryScreen)) {
            close();
        }
    }

    private static int getHoveredSlot(double mouseX, double mouseY) {
        // Example: relX 40 and relY 20 give col 2, row 1, slot 11.
        double relX = mouseX - panelX - GRID_X;
        double relY = mouseY - panelY - GRID_Y;
        // Negative offsets are rejected first, because the int cast truncates toward zero and
        // -5/18 would otherwise map to column 0.
        if (relX < 0 || relY < 0) return -1;
        int col = (int)(relX / SLOT_SIZE);
        int row = (int)(relY / SLOT_SIZE);
        if (col < 0 || col >= 9 || row < 0 || row >= 3) return -1;
        if (relX >= 9 * SLOT_SIZE || relY >= 3 * SLOT_SIZE) return -1;
        return row * 9 + col;
    }

    public static boolean isMouseOver(double mouseX, double mouseY) {
        if (!isActive()) return false;
        // A 176 by 79 rectangle matching the drawn panel; with nothing open, no point is over it.
        int panelHeight = TEX_TOP_HEIGHT + TEX_BOTTOM_BORDER;
        return mouseX >= panelX && mouseX < panelX + TEX_WIDTH && mouseY >= panelY && mouseY < panelY + panelHeight;
    }

    public static boolean handleMousePress(double mouseX, double mouseY, int button,
                                          AbstractContainerScreen<?> screen) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return false;
        AbstractContainerMenu menu = mc.player.containerMenu;
        // carried is read once, and the branches below compare against this snapshot while they
        // set the new cursor stack.
        ItemStack carried = menu.getCarried();

        // The shift state is polled from the window, because the method receives no key modifiers.
        boolean shiftHeld = GLFW.glfwGetKey(mc.getWindow().handle(), GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(mc.getWindow().handle(), GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;

        // --- Click on shulker panel ---
        if (isMouseOver(mouseX, mouseY)) {
            // Shift-click on shulker → transfer to player inventory
            if (shiftHeld && button == 0) {
                // A shift-click consumes the click even on an empty slot or on the grid border.
                int slot = getHoveredSlot(mouseX, mouseY);
                if (slot >= 0 && slot < ShulkerBoxes.SLOTS) {
                    ItemStack slotItem = activeContents.get(slot);
                    if (!slotItem.isEmpty()) {
                        // The slot keeps whatever did not fit into the inventory.
                        ItemStack rest = slotItem.copy();
                        // transferToPlayerInventory shrinks rest by what it placed; an empty rest
                        // clears the slot.
                        transferToPlayerInventory(mc, rest);
                        activeContents.set(slot, rest);
                        ShulkerViewConstants.LOGGER.info("[OVERLAY] Shift-click transfer to inventory: {}", slotItem.getHoverName().getString());
                    }
                }
                // This runs even when nothing moved; for template boxes syncToInventory returns
                // early.
                syncToInventory();
                return true;
            }

            // Regular click → grab/place/stack to carried
            int slot = getHoveredSlot(mouseX, mouseY);
            // Clicks on the title or borders fall through to the final return true, so they never
            // reach the screen.
            if (slot >= 0 && slot < ShulkerBoxes.SLOTS) {
                ItemStack slotItem = activeContents.get(slot);
                // Cannot place shulker box inside shulker box
                if (!carried.isEmpty() && isShulkerBox(carried)) return true;
                if (button == 0) {
                    if (carried.isEmpty() && !slotItem.isEmpty()) {
                        menu.setCarried(slotItem.copy());
                        activeContents.set(slot, ItemStack.EMPTY);
                        dragging = true;
                    } else if (!carried.isEmpty() && slotItem.isEmpty()) {
                        activeContents.set(slot, carried.copy());
                        menu.setCarried(ItemStack.EMPTY);
                        dragging = false;
                    } else if (!carried.isEmpty() && !slotItem.isEmpty()) {
                        if (ItemStack.isSameItemSameComponents(carried, slotItem)
                                && slotItem.getCount() < slotItem.getMaxStackSize()) {
                            // Example: slot 60 of 64 and carrying 10 give space 4, so the slot
                            // becomes 64 and the cursor keeps 6.
                            int space = slotItem.getMaxStackSize() - slotItem.getCount();
                            int toAdd = Math.min(space, carried.getCount());
                            activeContents.set(slot, slotItem.copyWithCount(slotItem.getCount() + toAdd));
                            int remain = carried.getCount() - toAdd;
                            menu.setCarried(remain > 0 ? carried.copyWithCount(remain) : ItemStack.EMPTY);
                            if (menu.getCarried().isEmpty()) dragging = false;
                        } else {
                            // Swap
                            menu.setCarried(slotItem.copy());
                            activeContents.set(slot, carried.copy());
                            dragging = true;
                        }
                    }
                } else if (button == 1) {
                    if (carried.isEmpty() && !slotItem.isEmpty()) {
                        // Integer halving leaves the larger half behind: 5 takes 2 and leaves 3; 1
                        // takes 1 and empties the slot.
                        int half = Math.max(1, slotItem.getCount() / 2);
                        menu.setCarried(slotItem.copyWithCount(half));
                        int remain = slotItem.getCount() - half;
                        activeContents.set(slot, remain > 0 ? slotItem.copyWithCount(remain) : ItemStack.EMPTY);
                        dragging = true;
                    } else if (!carried.isEmpty() && slotItem.isEmpty()) {
                        // Right-click with a stack places one item; a different item already in
                        // the slot leaves both unchanged.
                        activeContents.set(slot, carried.copyWithCount(1));
                        int remain = carried.getCount() - 1;
                        menu.setCarried(remain > 0 ? carried.copyWithCount(remain) : ItemStack.EMPTY);
                        if (menu.getCarried().isEmpty()) dragging = false;
                    } else if (!carried.isEmpty() && !slotItem.isEmpty()
                            && ItemStack.isSameItemSameComponents(carried, slotItem)
                            && slotItem.getCount() < slotItem.getMaxStackSize()) {
                        activeContents.set(slot, slotItem.copyWithCount(slotItem.getCount() + 1));
                        int remain = carried.getCount() - 1;
                        menu.setCarried(remain > 0 ? carried.copyWithCount(remain) : ItemStack.EMPTY);
                        if (menu.getCarried().isEmpty()) dragging = false;
                    }
                }
                // Each edit to a slot is written to the real item at once, not only on close.
                syncToInventory();
                return true;
            }
            return true;
        }

        // --- Shift-click on inventory item → transfer to shulker ---
        if (!isMouseOver(mouseX, mouseY) && shiftHeld && button == 0) {
            Slot hoveredSlot = screen.hoveredSlot;
            if (hoveredSlot != null && hoveredSlot.hasItem()) {
                ItemStack stack = hoveredSlot.getItem();
                // The transfer takes the moved part off this copy, so the rest stays in the slot.
                ItemStack rest = stack.copy();
                // True only when at least one item moved; otherwise nothing changes and the screen
                // handles the click.
                if (transferToOverlay(rest)) {
                    // Take the moved part from the player inventory (only for real inventory slots)
                    int invSlot = hoveredSlot.getContainerSlot();
                    // Slots from other containers, such as creative item tabs, are not reduced, so
                    // the item is copied into the box.
                    if (hoveredSlot.container == mc.player.getInventory()) {
                        // The local inventory gets the same remainder that the creative slot
                        // update sends.
                        mc.player.getInventory().setItem(invSlot, rest);
                        int menuSlot = inventoryToMenuSlot(invSlot);
                        // The creative slot update sets that menu slot to the rest (EMPTY when all moved).
                        mc.gameMode.handleCreativeModeItemAdd(rest.copy(), menuSlot);
                        ShulkerViewConstants.LOGGER.info("[OVERLAY] Shift-click transfer to shulker: {} (inv slot {} → menu slot {})",
                                stack.getHoverName().getString(), invSlot, menuSlot);
                    } else {
                        ShulkerViewConstants.LOGGER.info("[OVERLAY] Shift-click transfer to shulker: {} (from creative search, no removal)",
                                stack.getHoverName().getString());
                    }
                    syncToInventory();
                    return true;
                }
            }
            // false lets the screen run its own shift-click.
            return false;
        }

        // Click outside but was dragging → let original release handler finish
        if (dragging && !carried.isEmpty()) {
            dragging = false;
            return false;
        }
        return false;
    }

    /**
     * Convert real inventory slot (0-40) to menu slot for creative mode.
     * Creative mode menu slot mapping:
     *   - Hotbar (inv 0-8) → menu 36-44
     *   - Main inv (inv 9-35) → menu 9-35 (same index)
     *   - Armor (inv 36-39, feet first) → menu 8-5, offhand (inv 40) → menu 45
     */
    private static int inventoryToMenuSlot(int invSlot) {
        // Examples: inv 3 gives menu 39; inv 37 gives 44 - 37 = menu 7.
        if (invSlot >= 0 && invSlot <= 8) return invSlot + 36;  // hotbar
        if (invSlot >= 9 && invSlot <= 35) return invSlot;      // main inventory (same index)
        if (invSlot >= 36 && invSlot <= 39) return 44 - invSlot; // armor (36-39 → menu 8-5)
        if (invSlot == Inventory.SLOT_OFFHAND) return 45;
        // Any other index maps to -1.
        return -1;
    }

    /**
     * Transfer an item from shulker overlay to player hotbar or main inventory.
     * Prefers stacking with existing items (hotbar first, then slots 9-35),
     * then places in the first empty slot in the same order.
     * What moves is taken off item; what did not fit is left in it.
     */
    private static void transferToPlayerInventory(Minecraft mc, ItemStack item) {
        Inventory inv = mc.player.getInventory();

        // Pass 1: try to stack with existing items (hotbar, then main inventory)
        for (int pass = 0; pass < 2; pass++) {
            int start = pass == 0 ? 0 : 9;
            int end = pass == 0 ? 9 : 36;
            for (int i = start; i < end; i++) {
                ItemStack existing = inv.getItem(i);
                if (!ItemStack.isSameItemSameComponents(existing, item)) continue;
                if (existing.getCount() >= existing.getMaxStackSize()) continue;
                int space = existing.getMaxStackSize() - existing.getCount();
                int toAdd = Math.min(space, item.getCount());
                ItemStack merged = existing.copyWithCount(existing.getCount() + toAdd);
                inv.setItem(i, merged);
                // Each merged slot is sent to the server as its own creative slot update.
                mc.gameMode.handleCreativeModeItemAdd(merged, inventoryToMenuSlot(i));
                ShulkerViewConstants.LOGGER.info("[OVERLAY] Stacked into inv slot {} (menu slot {}, count={})",
                        i, inventoryToMenuSlot(i), merged.getCount());
                item.shrink(toAdd);
                if (item.isEmpty()) return;
            }
        }

        // Pass 2: try empty slot (hotbar, then main inventory)
        for (int pass = 0; pass < 2; pass++) {
            int start = pass == 0 ? 0 : 9;
            int end = pass == 0 ? 9 : 36;
            for (int i = start; i < end; i++) {
                // The whole remainder goes into a single empty slot, with no split by max stack
                // size.
                if (inv.getItem(i).isEmpty()) {
                    inv.setItem(i, item.copy());
                    mc.gameMode.handleCreativeModeItemAdd(item.copy(), inventoryToMenuSlot(i));
                    ShulkerViewConstants.LOGGER.info("[OVERLAY] Placed into inv slot {} (menu slot {})",
                            i, inventoryToMenuSlot(i));
                    // Zeroing the caller's stack tells handleMousePress that the overlay slot
                    // becomes empty.
                    item.setCount(0);
                    return;
                }
            }
        }

        // item keeps its count here, so the overlay slot keeps whatever did not fit.
        ShulkerViewConstants.LOGGER.warn("[OVERLAY] No free inventory slot for transfer");
    }

    /**
     * Transfer an item into the shulker overlay.
     * Prefers stacking with existing items, then placing in the first empty slot.
     * Shulker boxes are rejected. What moves is taken off item; returns whether any moved.
     */
    private static boolean transferToOverlay(ItemStack item) {
        if (isShulkerBox(item)) return false;
        // The starting count lets the end tell a partial merge apart from no move at all.
        int count = item.getCount();
        // Prefer stacking with existing matching item
        for (int i = 0; i < ShulkerBoxes.SLOTS; i++) {
            ItemStack existing = activeContents.get(i);
            if (existing.isEmpty()) continue;
            if (!ItemStack.isSameItemSameComponents(existing, item)) continue;
            if (existing.getCount() >= existing.getMaxStackSize()) continue;
            int space = existing.getMaxStackSize() - existing.getCount();
            int toAdd = Math.min(space, item.getCount());
            activeContents.set(i, existing.copyWithCount(existing.getCount() + toAdd));
            item.shrink(toAdd);
            if (item.isEmpty()) return true;
        }
        // Place in first empty slot
        for (int i = 0; i < ShulkerBoxes.SLOTS; i++) {
            if (activeContents.get(i).isEmpty()) {
                activeContents.set(i, item.copy());
                item.setCount(0);
                return true;
            }
        }
        // Reached only when no empty slot exists: it is true if stacking moved some items, e.g. 10
        // in with 4 space left moves 4 and leaves 6.
        return item.getCount() < count;
    }

    public static boolean handleMouseRelease(double mouseX, double mouseY, int button) {
        // Consumes the release while a panel stack is on the cursor, so the screen does not act on
        // it.
        return dragging;
    }

    public static void render(GuiGraphicsExtractor graphics, CreativeModeInventoryScreen screen, Font font,
                              int translateX, int translateY) {
        if (!isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        // Example on a 640-wide GUI: creative left is 222 and panel x is 418; 418 + 176 = 594
        // fits, so the panel stays on the right, otherwise it flips to the left of the window.
        int creativeLeft = (screenWidth - CREATIVE_WIDTH) / 2;
        int creativeTop = (screenHeight - CREATIVE_HEIGHT) / 2;
        panelX = creativeLeft + CREATIVE_WIDTH + 1;
        panelY = creativeTop;
        if (panelX + TEX_WIDTH > screenWidth) panelX = creativeLeft - TEX_WIDTH - 1;
        // Compensate for the screen's translation
        int drawX = panelX - translateX;
        int drawY = panelY - translateY;
        // Compute mouse position in GUI scaled coordinates (same as Screen.mouseX/Y)
        double[] mx = new double[1], my = new double[1];
        GLFW.glfwGetCursorPos(mc.getWindow().handle(), mx, my);
        // Window pixels are scaled to GUI units, e.g. cursor 960 in a 1920-pixel window at GUI
        // width 480 gives 240.
        double mouseX = mx[0] * screenWidth / mc.getWindow().getScreenWidth();
        double mouseY = my[0] * screenHeight / mc.getWindow().getScreenHeight();
        int hoveredSlot = getHoveredSlot(mouseX, mouseY);
        graphics.blit(RenderPipelines.GUI_TEXTURED, SHULKER_TEXTURE,
                drawX, drawY, 0, 0, TEX_WIDTH, TEX_TOP_HEIGHT, 256, 256);
        // The bottom edge is taken from v 159, so the panel closes without the texture's
        // player-inventory rows.
        graphics.blit(RenderPipelines.GUI_TEXTURED, SHULKER_TEXTURE,
                drawX, drawY + TEX_TOP_HEIGHT, 0, 159, TEX_WIDTH, TEX_BOTTOM_BORDER, 256, 256);
        graphics.text(font, activeShulker.getHoverName(), drawX + 8, drawY + 6, 0xFF404040, false);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Row-major index, matching getHoveredSlot.
                int index = col + row * 9;
                int slotX = drawX + GRID_X + col * SLOT_SIZE;
                int slotY = drawY + GRID_Y + row * SLOT_SIZE;
                int itemX = slotX + 1;
                int itemY = slotY + 1;
                if (index == hoveredSlot) {
                    graphics.fill(itemX, itemY, itemX + 16, itemY + 16, 0x80FFFFFF);
                }
                ItemStack item = activeContents.get(index);
                if (!item.isEmpty()) {
                    graphics.item(item, itemX, itemY);
                    graphics.itemDecorations(font, item, itemX, itemY);
                }
            }
        }
        AbstractContainerMenu menu = mc.player.containerMenu;
        ItemStack carried = menu.getCarried();
        if (!carried.isEmpty()) {
            // Offset by 8 to centre the 16-pixel item on the pointer.
            int cx = (int) mouseX - translateX - 8;
            int cy = (int) mouseY - translateY - 8;
            graphics.item(carried, cx, cy);
            graphics.itemDecorations(font, carried, cx, cy);
        }
        // Tooltip for hovered item (only when carried is empty and not dragging)
        if (hoveredSlot >= 0 && hoveredSlot < ShulkerBoxes.SLOTS && carried.isEmpty() && !dragging) {
            ItemStack hoveredItem = activeContents.get(hoveredSlot);
            if (!hoveredItem.isEmpty()) {
                List<Component> lines = Screen.getTooltipFromItem(mc, hoveredItem);
                graphics.setTooltipForNextFrame(font, lines, hoveredItem.getTooltipImage(),
                        (int) mouseX, (int) mouseY, hoveredItem.get(DataComponents.TOOLTIP_STYLE));
            }
        }
        // One-shot layout log, armed by open.
        if (ShulkerViewConstants.debugOnce) {
            ShulkerViewConstants.debugOnce = false;
            ShulkerViewConstants.LOGGER.info("[OVERLAY_RENDER] panelX={} panelY={} translateX={} translateY={} drawX={} drawY={} hovSlot={} dragging={}",
                    panelX, panelY, translateX, translateY, drawX, drawY, hoveredSlot, dragging);
        }
    }
    /**
     * Overload for callers that apply no translation.
     */
    public static void render(GuiGraphicsExtractor graphics, CreativeModeInventoryScreen screen, Font font) {
        render(graphics, screen, font, 0, 0);
    }
}
