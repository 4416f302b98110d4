/*
 * Handles a client request that names a slot in the player's currently open menu. On the server
 * thread it checks the index, checks that the slot holds a shulker box item, and copies that
 * item's stored contents into a new container. It then opens a ShulkerViewMenu over that
 * container. The same container is handed back as screen-opening data, so the client screen starts
 * from the contents the server read. A non-shulker item is ignored without logging, while an
 * out-of-range index is logged as a warning.
 */
package com.milelor.shulkerview;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/**
 * Server-side handler — reads shulker contents from a slot and opens a menu for them.
 */
public class ShulkerBoxHandlerFabric {

    public static void handleOpenShulker(ShulkerViewPayload payload, ServerPlayNetworking.Context context) {
        // The networking callback can run off the main server thread, so the work is queued onto
        // the server thread before menus and inventories are touched.
        context.server().execute(() -> {
            ServerPlayer serverPlayer = context.player();
            int slotIndex = payload.slotIndex();

            // The index comes from the client and indexes the menu the server currently has open,
            // so it must satisfy 0 <= index < slots.size(); with 46 slots, 46 is rejected.
            if (slotIndex < 0 || slotIndex >= serverPlayer.containerMenu.slots.size()) {
                ShulkerViewConstants.LOGGER.warn(
                        "[ShulkerBoxHandler] Invalid slot index: {}", slotIndex);
                return;
            }

            Slot slot = serverPlayer.containerMenu.slots.get(slotIndex);
            ItemStack stack = slot.getItem();

            if (!(stack.getItem() instanceof BlockItem blockItem) ||
                !(blockItem.getBlock() instanceof ShulkerBoxBlock)) {
                return;
            }

            // The container is always SHULKER_SLOTS wide, and a box with no CONTAINER component
            // opens with every slot empty.
            SimpleContainer container = new SimpleContainer(ShulkerViewMenu.SHULKER_SLOTS);

            ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
            if (contents != null) {
                // The list is prefilled with EMPTY, so positions that copyInto does not fill stay
                // empty stacks instead of null.
                NonNullList<ItemStack> items = NonNullList.withSize(ShulkerViewMenu.SHULKER_SLOTS, ItemStack.EMPTY);
                contents.copyInto(items);
                for (int i = 0; i < items.size(); i++) {
                    container.setItem(i, items.get(i));
                }
            }

            serverPlayer.openMenu(new ExtendedMenuProvider<SimpleContainer>() {
                @Override
                public Component getDisplayName() {
                    return stack.getHoverName();
                }

                @Override
                public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
                    return new ShulkerViewMenu(syncId, playerInventory, container, stack, slotIndex);
                }

                @Override
                public SimpleContainer getScreenOpeningData(ServerPlayer player) {
                    // This container is what the client decodes through CONTAINER_CODEC when it
                    // builds its side of the menu.
                    return container;
                }
            });

            ShulkerViewConstants.LOGGER.info(
                    "[ShulkerBoxHandler] Opened shulker GUI for {} from slot {}",
                    serverPlayer.getName().getString(), slotIndex);
        });
    }
}
