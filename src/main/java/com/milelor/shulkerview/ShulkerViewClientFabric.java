package com.milelor.shulkerview;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side entry point — registers screen and handles right-clicks on shulker slots.
 * All packet sending goes through ShulkerViewPayload (C2S channel).
 */
public class ShulkerViewClientFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ShulkerViewConstants.LOGGER.info("Shulker View client initializing (Fabric)...");

        ShulkerViewConfig.load();

        MenuScreens.register(ShulkerViewModFabric.SHULKER_VIEW_MENU,
                (menu, inventory, title) -> new ShulkerViewScreen(menu, inventory, title));

        ScreenEvents.BEFORE_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof AbstractContainerScreen<?>) {
                // Right-click on shulker slot — open or switch
                ScreenMouseEvents.allowMouseClick(screen).register((scr, event) -> {
                    return ShulkerViewClientFabric.handleMouseClick(scr, event);
                });
                // Consume mouse release while the creative overlay is dragging
                ScreenMouseEvents.allowMouseRelease(screen).register((scr, event) -> {
                    return ShulkerViewClientFabric.handleMouseRelease(scr, event);
                });
            }

            if (screen instanceof CreativeModeInventoryScreen) {
                ScreenEvents.afterExtract(screen).register((scr, graphics, mouseX, mouseY, tickDelta) -> {
                    if (scr instanceof CreativeModeInventoryScreen creative) {
                        CreativeShulkerOverlay.render(graphics, creative,
                                Minecraft.getInstance().font);
                        graphics.extractDeferredElements(mouseX, mouseY, tickDelta);
                    }
                });
            }

            // Notify the overlay that the screen changed
            CreativeShulkerOverlay.onScreenChange();
        });
    }

    /**
     * If the overlay is dragging, don't let Minecraft release/deposit the item.
     */
    private static boolean handleMouseRelease(Screen screen, MouseButtonEvent event) {
        if (!(screen instanceof CreativeModeInventoryScreen)) return true;
        if (CreativeShulkerOverlay.isActive() && CreativeShulkerOverlay.isDragging()) {
            if (CreativeShulkerOverlay.handleMouseRelease(
                    event.x(), event.y(), event.button())) {
                return false; // consume release on overlay
            }
        }
        return true;
    }

    /**
     * Intercepts right-click for container screens and the creative screen,
     * and clicks on the shulker overlay.
     */
    private static boolean handleMouseClick(Screen screen, MouseButtonEvent event) {
        if (!(screen instanceof AbstractContainerScreen<?> container)) return true;

        // --- Creative mode ---
        if (screen instanceof CreativeModeInventoryScreen) {
            double mouseX = event.x();
            double mouseY = event.y();
            // Let the overlay handle the click first
            if (CreativeShulkerOverlay.isActive()) {
                if (CreativeShulkerOverlay.handleMousePress(mouseX, mouseY, event.button(), container)) {
                    return false; // overlay consumed the click
                }
            }

            // Right-click on shulker slot — toggle overlay.
            // Don't reopen if the overlay was just closed.
            if (event.button() == 1) {
                Slot slot = container.hoveredSlot;
                if (slot != null && slot.hasItem() && container.getMenu().getCarried().isEmpty()) {
                    ItemStack stack = slot.getItem();
                    if (stack.getItem() instanceof BlockItem bi &&
                        bi.getBlock() instanceof ShulkerBoxBlock) {
                        if (!CreativeShulkerOverlay.justClosed()) {
                            if (CreativeShulkerOverlay.isSameShulker(slot.index, stack)) {
                                CreativeShulkerOverlay.close();
                            } else {
                                CreativeShulkerOverlay.open(stack, slot.index);
                            }
                        }
                        return false;
                    }
                }

                // Right-click elsewhere while overlay is open — close it
                if (CreativeShulkerOverlay.isActive()) {
                    CreativeShulkerOverlay.close();
                    return false;
                }
            }
            return true;
        }

        // --- Other container screens ---
        // Only handle right-click.
        if (event.button() != 1) return true;

        Slot slot = container.hoveredSlot;

        // Only count a hovered shulker when nothing is carried
        boolean hoveringShulker = false;
        int slotIndex = -1;
        if (slot != null && slot.hasItem() && container.getMenu().getCarried().isEmpty()) {
            ItemStack stack = slot.getItem();
            if (stack.getItem() instanceof BlockItem bi &&
                bi.getBlock() instanceof ShulkerBoxBlock) {
                hoveringShulker = true;
                slotIndex = slot.index;
            }
        }

        ShulkerViewState.clickSequence++;

        if (screen instanceof ShulkerViewScreen) {
            if (hoveringShulker && slotIndex != ShulkerViewState.openedFromSlot) {
                // Right-click on a different shulker — switch to it
                ShulkerViewState.wasElytraPanelOpen = ((ShulkerViewScreen) screen).isElytraPanelOpen();
                saveCursor();
                ShulkerViewState.openedFromSlot = slotIndex;
                ShulkerViewState.openedFromInvSlot = invSlotForShulker(slot);
                ClientPlayNetworking.send(new ShulkerViewPayload(slotIndex));
                return false;
            }
            if (hoveringShulker && slotIndex == ShulkerViewState.openedFromSlot) {
                // Right-click on the same shulker — close, restore vanilla inventory
                closeToVanillaInventory();
                return false;
            }
            // Not hovering a shulker — let the click through
        } else if (hoveringShulker) {
            // Right-click on shulker slot — open shulker view
            ShulkerViewState.wasElytraPanelOpen = false;
            saveCursor();
            ShulkerViewState.openedFromSlot = slotIndex;
            ShulkerViewState.openedFromInvSlot = invSlotForShulker(slot);
            ClientPlayNetworking.send(new ShulkerViewPayload(slotIndex));
            return false;
        }

        return true;
    }

    private static int invSlotForShulker(Slot slot) {
        Minecraft mc = Minecraft.getInstance();
        int invSlot = -1;
        if (mc.player != null && slot.container == mc.player.getInventory()) {
            invSlot = slot.getContainerSlot();
        }
        return invSlot;
    }

    private static void saveCursor() {
        Minecraft mc = Minecraft.getInstance();
        double[] xPos = new double[1];
        double[] yPos = new double[1];
        GLFW.glfwGetCursorPos(mc.getWindow().handle(), xPos, yPos);
        ShulkerViewState.savedCursorX = xPos[0];
        ShulkerViewState.savedCursorY = yPos[0];
    }

    /**
     * Close current container and switch to player's vanilla inventory,
     * keeping the current mouse position.
     */
    private static void closeToVanillaInventory() {
        Minecraft mc = Minecraft.getInstance();

        // Close server-side container
        mc.player.connection.send(
                new ServerboundContainerClosePacket(mc.player.containerMenu.containerId));
        mc.player.containerMenu = mc.player.inventoryMenu;

        // Open player inventory immediately
        InventoryScreen invScreen = new InventoryScreen(mc.player);
        mc.setScreen(invScreen);

        // Set mouse position from the current cursor, in GUI-scaled coordinates
        double[] xPos = new double[1];
        double[] yPos = new double[1];
        GLFW.glfwGetCursorPos(mc.getWindow().handle(), xPos, yPos);
        double sw = mc.getWindow().getScreenWidth();
        double sh = mc.getWindow().getScreenHeight();
        int gw = mc.getWindow().getGuiScaledWidth();
        int gh = mc.getWindow().getGuiScaledHeight();
        invScreen.xMouse = (float)(xPos[0] * gw / sw);
        invScreen.yMouse = (float)(yPos[0] * gh / sh);

        ShulkerViewState.openedFromSlot = -1;
        ShulkerViewState.openedFromInvSlot = -1;
    }

}
