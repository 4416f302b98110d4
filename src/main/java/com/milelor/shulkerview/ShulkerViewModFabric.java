/*
 * Registers the shulker view menu type and the client-to-server slot payload at startup, and
 * routes that payload to ShulkerBoxHandlerFabric. It also hooks item use, so using a shulker box
 * held in a hand toggles the view. The menu type is stored before MENU_TYPE_SUPPLIER is pointed at
 * it, and the payload type is registered before its receiver. The use callback fires on both
 * sides. The server builds a container from the box's contents and opens the menu. The client
 * records which inventory slot the box came from in ShulkerViewState.
 */
package com.milelor.shulkerview;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public class ShulkerViewModFabric implements ModInitializer {

    /**
     * Encoding delegates to ShulkerViewMenu.toNetwork, while decoding reads exactly SHULKER_SLOTS
     * stacks in order. Both directions must agree on that count and order, or the client reads
     * misaligned data.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, SimpleContainer> CONTAINER_CODEC =
            StreamCodec.of(
                    (buf, container) -> ShulkerViewMenu.toNetwork(buf, container),
                    buf -> {
                        SimpleContainer c = new SimpleContainer(ShulkerViewMenu.SHULKER_SLOTS);
                        for (int i = 0; i < ShulkerViewMenu.SHULKER_SLOTS; i++) {
                            // The optional codec accepts empty stacks, so empty slots survive the
                            // round trip as ItemStack.EMPTY.
                            c.setItem(i, ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
                        }
                        return c;
                    }
            );

    // Menu type — Extended so the client receives the shulker contents
    public static MenuType<ShulkerViewMenu> SHULKER_VIEW_MENU;

    @Override
    public void onInitialize() {
        ShulkerViewConstants.LOGGER.info("Shulker View initializing (Fabric)...");

        // Only the container crosses the network. The client-side factory therefore builds the
        // menu with ItemStack.EMPTY and slot -1, because the source stack and slot are known only
        // on the server.
        SHULKER_VIEW_MENU = Registry.register(
                BuiltInRegistries.MENU,
                Identifier.fromNamespaceAndPath("shulkerview", "shulker_view"),
                new ExtendedMenuType<>(
                        (syncId, playerInv, shulkerContainer) -> new ShulkerViewMenu(syncId, playerInv, shulkerContainer, ItemStack.EMPTY, -1),
                        CONTAINER_CODEC));

        // Let ShulkerViewMenu know the registered menu type
        ShulkerViewMenu.MENU_TYPE_SUPPLIER = () -> SHULKER_VIEW_MENU;

        // Register C2S payload — client sends slotIndex
        PayloadTypeRegistry.serverboundPlay().register(
                ShulkerViewPayload.TYPE, ShulkerViewPayload.STREAM_CODEC);

        // Handle the C2S payload on the server
        ServerPlayNetworking.registerGlobalReceiver(
                ShulkerViewPayload.TYPE, ShulkerBoxHandlerFabric::handleOpenShulker);

        // Right-click hand → open shulker box item menu
        UseItemCallback.EVENT.register((player, world, hand) -> {
            ItemStack stack = player.getItemInHand(hand);

            if (stack.getItem() instanceof BlockItem bi &&
                bi.getBlock() instanceof ShulkerBoxBlock) {

                // Ignore use right after the menu was closed
                if (System.currentTimeMillis() - ShulkerViewState.lastClosedAt < ShulkerViewState.REOPEN_COOLDOWN_MS) {
                    // SUCCESS rather than PASS still consumes the use during the cooldown, so no
                    // other handling of the held box runs.
                    return InteractionResult.SUCCESS;
                }

                // Server side: open menu, or close it if already open (toggle)
                if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    // If a shulker view is already open on the server, a second use closes it,
                    // which makes the use action a toggle.
                    if (serverPlayer.containerMenu instanceof ShulkerViewMenu) {
                        // Already open — close it instead of opening a new one
                        serverPlayer.closeContainer();
                        return InteractionResult.SUCCESS;
                    }

                    // Builds the container the same way as the payload handler: a box with no
                    // CONTAINER component yields SHULKER_SLOTS empty slots.
                    SimpleContainer container = new SimpleContainer(ShulkerViewMenu.SHULKER_SLOTS);
                    ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
                    if (contents != null) {
                        NonNullList<ItemStack> items = NonNullList.withSize(ShulkerViewMenu.SHULKER_SLOTS, ItemStack.EMPTY);
                        contents.copyInto(items);
                        for (int i = 0; i < items.size(); i++) {
                            container.setItem(i, items.get(i));
                        }
                    }

                    // This index is a player Inventory slot (the selected hotbar slot, or
                    // Inventory.SLOT_OFFHAND for the off hand). It is not a menu slot index like
                    // the one the payload path passes.
                    int slotIndex = hand == InteractionHand.MAIN_HAND
                            ? player.getInventory().getSelectedSlot() : Inventory.SLOT_OFFHAND;
                    serverPlayer.openMenu(new ExtendedMenuProvider<SimpleContainer>() {
                        @Override
                        public Component getDisplayName() {
                            return stack.getHoverName();
                        }

                        @Override
                        public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player pl) {
                            return new ShulkerViewMenu(syncId, playerInventory, container, stack, slotIndex);
                        }

                        @Override
                        public SimpleContainer getScreenOpeningData(ServerPlayer player) {
                            return container;
                        }
                    });
                }

                // The client opens no menu here. It only records the inventory slot and sets
                // openedFromHand, then waits for the server to open the screen.
                if (world.isClientSide()) {
                    ShulkerViewState.openedFromInvSlot = hand == InteractionHand.MAIN_HAND
                            ? player.getInventory().getSelectedSlot() : Inventory.SLOT_OFFHAND;
                    ShulkerViewState.openedFromHand = true;
                }

                return InteractionResult.SUCCESS;
            }

            // Any other item returns PASS, so normal use handling continues.
            return InteractionResult.PASS;
        });
    }
}
