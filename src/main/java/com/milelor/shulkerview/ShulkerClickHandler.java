/*
 * Client-side mouse hooks on container screens that turn a right-click on a shulker box item into
 * either the creative overlay or a request to the server to open the shulker view. In the creative
 * inventory, presses, releases, foreground rendering and a per-frame screen notice all go to
 * CreativeShulkerOverlay. In other container screens, a right-click on a shulker with nothing
 * carried sends a ShulkerViewPayload with the menu slot index. ShulkerViewState records the opened
 * slot, its player-inventory slot, the cursor position and the elytra panel flag. Right-clicking
 * the shulker that is already open returns to a fresh vanilla inventory screen.
 */
package com.milelor.shulkerview;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "shulkerview", value = Dist.CLIENT)
public class ShulkerClickHandler {

    /**
     * GLFW gives the cursor in window pixels, not GUI-scaled units, and returns each coordinate
     * through a one-element array.
     */
    private static double[] readGlfwCursor() {
        Minecraft mc = Minecraft.getInstance();
        double[] xPos = new double[1];
        double[] yPos = new double[1];
        GLFW.glfwGetCursorPos(mc.getWindow().handle(), xPos, yPos);
        return new double[]{xPos[0], yPos[0]};
    }

    /** Stores the current OS cursor position (GLFW screen coordinates) in
     *  {@link ShulkerViewState#savedCursorX} / {@link ShulkerViewState#savedCursorY}. */
    private static void saveCursor(String caller) {
        double[] pos = readGlfwCursor();
        ShulkerViewState.savedCursorX = pos[0];
        ShulkerViewState.savedCursorY = pos[1];
    }

    /** Closes the open shulker menu and returns to a fresh vanilla InventoryScreen, carrying
     *  the current cursor position over into the new screen's GUI coordinates. */
    private static void closeToVanillaInventory() {
        Minecraft mc = Minecraft.getInstance();

        // Tell the server the container closed and fall back to the player's own menu.
        mc.player.connection.send(new ServerboundContainerClosePacket(
                mc.player.containerMenu.containerId));
        mc.player.containerMenu = mc.player.inventoryMenu;

        InventoryScreen invScreen = new InventoryScreen(mc.player);
        mc.gui.setScreen(invScreen);

        // Scales the window-pixel cursor to GUI coordinates by ratio; with a window 1920 wide and
        // a GUI width of 480, a cursor at x 960 becomes xMouse 240.
        double[] cur = readGlfwCursor();
        double screenWidth = mc.getWindow().getScreenWidth();
        double screenHeight = mc.getWindow().getScreenHeight();
        int guiWidth = mc.getWindow().getGuiScaledWidth();
        int guiHeight = mc.getWindow().getGuiScaledHeight();
        invScreen.xMouse = (float) (cur[0] * guiWidth / screenWidth);
        invScreen.yMouse = (float) (cur[1] * guiHeight / screenHeight);

        // Resetting to -1 means no slot counts as open, so the next shulker right-click opens it,
        // and ShulkerHoverPreview stops hiding a preview (it only matches values of 0 or more).
        ShulkerViewState.openedFromSlot = -1;
        ShulkerViewState.openedFromInvSlot = -1;
    }

    /**
     * Runs at the start of every screen render, ahead of lower-priority listeners.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderPre(ScreenEvent.Render.Pre event) {
        CreativeShulkerOverlay.onScreenChange();
    }

    @SubscribeEvent
    public static void onContainerForeground(ContainerScreenEvent.Render.Foreground event) {
        // The overlay gets the creative screen's left and top edges to place itself relative to
        // the GUI.
        if (event.getContainerScreen() instanceof CreativeModeInventoryScreen creative) {
            Minecraft mc = Minecraft.getInstance();
            CreativeShulkerOverlay.render(
                event.getGuiGraphics(),
                creative,
                mc.font,
                creative.getGuiLeft(),
                creative.getGuiTop()
            );
        }
    }

    /**
     * Highest priority lets this listener see the press and cancel it before the screen's own slot
     * click handling runs.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouseClicked(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;

        // Creative Mode Inventory Logic
        if (screen instanceof CreativeModeInventoryScreen) {
            // While the overlay is up, it gets first claim on every button; a handled press ends
            // here.
            if (CreativeShulkerOverlay.isActive()) {
                if (CreativeShulkerOverlay.handleMousePress(event.getMouseX(), event.getMouseY(), event.getButton(), screen)) {
                    event.setCanceled(true);
                    return;
                }
            }

            // Right-click on a shulker toggles the overlay; opening is skipped right after
            // the overlay has just closed.
            if (event.getButton() == 1) {
                Slot slot = screen.getSlotUnderMouse();
                boolean consumed = false;
                // A carried item makes right-click place an item, so the shulker action only
                // applies with an empty cursor.
                if (slot != null && slot.hasItem() && screen.getMenu().getCarried().isEmpty()) {
                    ItemStack stack = slot.getItem();
                    if (stack.getItem() instanceof BlockItem blockItem
                            && blockItem.getBlock() instanceof ShulkerBoxBlock) {
                        // consumed is set even when justClosed blocks reopening, so the
                        // right-click is still cancelled and never reaches the vanilla slot logic.
                        if (!CreativeShulkerOverlay.justClosed()) {
                            if (CreativeShulkerOverlay.isSameShulker(slot.index, stack)) {
                                CreativeShulkerOverlay.close();
                            } else {
                                CreativeShulkerOverlay.open(stack, slot.index);
                            }
                        }
                        consumed = true;
                    }
                }

                // If clicking elsewhere in Creative Mode while the overlay is up, close it
                if (!consumed && CreativeShulkerOverlay.isActive()) {
                    CreativeShulkerOverlay.close();
                    consumed = true;
                }

                if (consumed) {
                    event.setCanceled(true);
                }
            }
            // Creative screens never fall through to the logic below, whatever the button.
            return;
        }

        // Outside creative, only right-clicks are handled.
        if (event.getButton() != 1) return;

        Slot slot = screen.getSlotUnderMouse();
        boolean hoveringShulker = false;
        int slotIndex = -1;
        if (slot != null && slot.hasItem() && screen.getMenu().getCarried().isEmpty()) {
            ItemStack stack = slot.getItem();
            if (stack.getItem() instanceof BlockItem blockItem
                    && blockItem.getBlock() instanceof ShulkerBoxBlock) {
                hoveringShulker = true;
                slotIndex = slot.index;
            }
        }

        // Counts every right-click that reaches this point, whether or not it lands on a shulker.
        ShulkerViewState.clickSequence++;

        // Inside the shulker view, a different shulker switches to it and the same one closes the
        // view; a right-click elsewhere is left uncancelled.
        if (screen instanceof ShulkerViewScreen svs) {
            if (hoveringShulker && slotIndex != ShulkerViewState.openedFromSlot) {
                // Records whether the elytra panel was open before the new menu replaces this
                // screen.
                ShulkerViewState.wasElytraPanelOpen = svs.isElytraPanelOpen();
                saveCursor("click_svs_newShulker");
                ShulkerViewState.openedFromSlot = slotIndex;
                ShulkerViewState.openedFromInvSlot = invSlotForShulker(slot);
                // The server checks the index against its own open menu's slots before opening
                // anything.
                ClientPacketDistributor.sendToServer(new ShulkerViewPayload(slotIndex));
                event.setCanceled(true);
            } else if (hoveringShulker && slotIndex == ShulkerViewState.openedFromSlot) {
                closeToVanillaInventory();
                event.setCanceled(true);
            }
        } else {
            // From any other container screen, a shulker right-click always opens, with the elytra
            // panel flag cleared.
            if (hoveringShulker) {
                ShulkerViewState.wasElytraPanelOpen = false;
                saveCursor("click_nonSVS_open");
                ShulkerViewState.openedFromSlot = slotIndex;
                ShulkerViewState.openedFromInvSlot = invSlotForShulker(slot);
                ClientPacketDistributor.sendToServer(new ShulkerViewPayload(slotIndex));
                event.setCanceled(true);
            }
        }

    }

    /** Player-inventory slot id for a slot backed by the player's own inventory, -1 otherwise. */
    private static int invSlotForShulker(Slot slot) {
        Minecraft mc = Minecraft.getInstance();
        // A hotbar slot in the inventory screen returns its inventory index, and a chest slot
        // returns -1.
        if (mc.player != null && slot.container == mc.player.getInventory()) {
            return slot.getContainerSlot();
        }
        return -1;
    }

    /**
     * A release goes to the overlay only during a drag; cancelling it keeps the creative screen
     * from also acting on that release.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        if (!(event.getScreen() instanceof CreativeModeInventoryScreen)) return;
        if (CreativeShulkerOverlay.isActive() && CreativeShulkerOverlay.isDragging()) {
            if (CreativeShulkerOverlay.handleMouseRelease(event.getMouseX(), event.getMouseY(), event.getButton())) {
                event.setCanceled(true);
            }
        }
    }

}
