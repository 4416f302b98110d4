package com.milelor.shulkerview;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Opens the shulker storage GUI when a shulker box held in hand is right-clicked.
 *
 * Re-open prevention:
 *   1. the event is cancelled with SUCCESS on every shulker path
 *   2. lastClosedAt debounce → suppresses re-open within 250ms after close
 *   3. containerMenu instanceof ShulkerViewMenu → close it and return SUCCESS without opening a new GUI
 */
@EventBusSubscriber(modid = "shulkerview")
public class ShulkerRightClickHandler {

    /**
     * Fires on both sides: the client records the source slot, the server builds the menu, and
     * both cancel with SUCCESS.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = player.getItemInHand(event.getHand());

        if (!(stack.getItem() instanceof BlockItem blockItem)
                || !(blockItem.getBlock() instanceof ShulkerBoxBlock)) {
            return;
        }

        // Debounce: suppress re-open immediately after the GUI was closed
        if (System.currentTimeMillis() - ShulkerViewState.lastClosedAt < ShulkerViewState.REOPEN_COOLDOWN_MS) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }

        if (player.level().isClientSide()) {
            // Selected hotbar slot, or the off-hand's; ShulkerHoverPreview compares this to skip
            // previewing the open shulker.
            ShulkerViewState.openedFromInvSlot = event.getHand() == InteractionHand.MAIN_HAND
                    ? player.getInventory().getSelectedSlot()
                    : Inventory.SLOT_OFFHAND;
            ShulkerViewState.openedFromHand = true;
        }

        if (!player.level().isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // Already inside a ShulkerViewMenu — close it instead of opening a new one
            if (serverPlayer.containerMenu instanceof ShulkerViewMenu) {
                serverPlayer.closeContainer();
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
                return;
            }

            // Same 27-slot copy as ShulkerBoxHandler; missing contents leave it empty.
            SimpleContainer container = new SimpleContainer(ShulkerViewMenu.SHULKER_SLOTS);
            ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
            if (contents != null) {
                NonNullList<ItemStack> items = NonNullList.withSize(ShulkerViewMenu.SHULKER_SLOTS, ItemStack.EMPTY);
                contents.copyInto(items);
                for (int i = 0; i < items.size(); i++) {
                    container.setItem(i, items.get(i));
                }
            }

            // This is a player Inventory index, whereas ShulkerBoxHandler passes a menu slot index
            // to the same constructor parameter.
            int slotIndex = event.getHand() == InteractionHand.MAIN_HAND
                    ? player.getInventory().getSelectedSlot()
                    : Inventory.SLOT_OFFHAND;

            // Unlike ShulkerBoxHandler, this provider keeps the default client-side closing on
            // open.
            serverPlayer.openMenu(
                    new MenuProvider() {
                        @Override
                        public Component getDisplayName() {
                            return stack.getHoverName();
                        }

                        @Override
                        public AbstractContainerMenu createMenu(
                                int id, Inventory inv, Player p) {
                            return new ShulkerViewMenu(id, inv, container, stack, slotIndex);
                        }
                    },
                    buf -> ShulkerViewMenu.toNetwork(buf, container)
            );

            ShulkerViewConstants.LOGGER.info("[ShulkerRightClickHandler] Opened shulker GUI from hand, slot={}",
                    slotIndex);
        }

        // The client path also reaches here, so both sides report SUCCESS.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }
}
