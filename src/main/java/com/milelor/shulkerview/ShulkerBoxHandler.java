/*
 * Server-side handler that opens the shulker view for a slot of the player's currently open menu,
 * as asked by a client payload. It checks the slot index and that the item there is a shulker box
 * block item. It then copies the stack's container component into a fresh container sized by
 * ShulkerViewMenu.SHULKER_SLOTS and opens a ShulkerViewMenu holding that container, the original
 * stack and the slot index. The same contents are written into the menu-open packet so the client
 * can build matching slots.
 */
package com.milelor.shulkerview;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ShulkerBoxHandler {

    public static void handleOpenShulker(ShulkerViewPayload payload, IPayloadContext context) {
        // enqueueWork schedules the body on the main game thread, where reading the open menu and
        // opening a new one take place.
        context.enqueueWork(() -> {
            Player player = context.player();
            // Only a server player can be given a menu; with any other player, nothing happens.
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            int slotIndex = payload.slotIndex();

            // The index comes from the client and indexes the open menu's slot list, so anything
            // outside 0 to size-1 is logged and dropped rather than letting get throw.
            if (slotIndex < 0 || slotIndex >= serverPlayer.containerMenu.slots.size()) {
                ShulkerViewConstants.LOGGER.warn("[ShulkerBoxHandler] Invalid slot index: {}", slotIndex);
                return;
            }

            var slot = serverPlayer.containerMenu.slots.get(slotIndex);
            ItemStack stack = slot.getItem();

            // Items that are not shulker box block items are ignored without a log.
            if (!(stack.getItem() instanceof BlockItem blockItem)
                    || !(blockItem.getBlock() instanceof ShulkerBoxBlock)) {
                return;
            }

            SimpleContainer container = new SimpleContainer(ShulkerViewMenu.SHULKER_SLOTS);
            ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
            if (contents != null) {
                // Every position starts as EMPTY, so positions the component does not fill stay
                // empty when copied into the container.
                NonNullList<ItemStack> items = NonNullList.withSize(ShulkerViewMenu.SHULKER_SLOTS, ItemStack.EMPTY);
                contents.copyInto(items);
                for (int i = 0; i < items.size(); i++) {
                    container.setItem(i, items.get(i));
                }
            }

            // The menu gets the stack object taken from the slot along with the menu slot index.
            // The extra-data writer sends the copied contents so fromNetwork can build matching
            // slots on the client.
            serverPlayer.openMenu(
                    new MenuProvider() {
                        @Override
                        public Component getDisplayName() {
                            // Uses the stack's hover name, so a renamed box shows its custom name
                            // as the title.
                            return stack.getHoverName();
                        }

                        @Override
                        public boolean shouldTriggerClientSideContainerClosingOnOpen() {
                            // Returning false opts out of the client-side close of the current
                            // container screen when this menu opens over it.
                            return false;
                        }

                        @Override
                        public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                            // openMenu calls this with the newly assigned container id.
                            return new ShulkerViewMenu(id, inv, container, stack, slotIndex);
                        }
                    },
                    buf -> ShulkerViewMenu.toNetwork(buf, container)
            );

            ShulkerViewConstants.LOGGER.info("[ShulkerBoxHandler] Opened shulker GUI for {} from slot {}",
                    player.getName().getString(), slotIndex);
        });
    }
}
