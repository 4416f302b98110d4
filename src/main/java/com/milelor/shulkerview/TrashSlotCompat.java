/*
 * Connects this mod's menu and screen to the trashslot mod's classes. getTrashContainer returns
 * that mod's trash container, or null. createTrashSlot wraps the container in a slot that hands
 * every item placed in it to TrashSlotHandler and stays empty. createRecoveryButton builds the
 * widget that opens RecoveryScreen. The public size and offset constants set where
 * ShulkerViewScreen draws, hit-tests and positions these widgets.
 */
package com.milelor.shulkerview;

import com.milelor.trashslot.ITrashSlotPlayer;
import com.milelor.trashslot.TrashSlotHandler;
import com.milelor.trashslot.client.RecoveryScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Trash Slot integration.
 *
 * Trash slot creation — {@link #getTrashContainer} + {@link #createTrashSlot}
 * Out-of-screen protection — {@link ShulkerViewScreen#hasClickedOutside}
 * Recovery button — {@link #createRecoveryButton} + background render in {@link ShulkerViewScreen}
 */
public class TrashSlotCompat {

    private static final Identifier TRASH_SLOT_ICON = Identifier.fromNamespaceAndPath("trashslot", "container/slot/trash");

    public static final Identifier VANILLA_INVENTORY_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/gui/container/inventory.png");
    public static final WidgetSprites RECOVERY_BUTTON_SPRITES = new WidgetSprites(
        Identifier.fromNamespaceAndPath("trashslot", "recovery_button"),
        Identifier.fromNamespaceAndPath("trashslot", "recovery_button_highlighted")
    );

    public static final int RECOVERY_BUTTON_WIDTH = 20;
    public static final int RECOVERY_BUTTON_HEIGHT = 18;
    /**
     * The button sits 19 pixels right of and 1 pixel above the trash slot position.
     */
    public static final int RECOVERY_BUTTON_X_OFFSET = 19;
    public static final int RECOVERY_BUTTON_Y_OFFSET = -1;

    /**
     * The slot background starts 1 pixel up and left of the slot and covers 18x18.
     */
    public static final int SLOT_BG_OFFSET = -1;
    public static final int SLOT_BG_SIZE = 18;

    public static SimpleContainer getTrashContainer(Player player) {
        try {
            // A player that does not implement ITrashSlotPlayer has no trash container, so null is
            // returned.
            if (!(player instanceof ITrashSlotPlayer trashPlayer)) return null;
            return trashPlayer.trashslot_getTrashContainer();
        } catch (NoClassDefFoundError e) {
            ShulkerViewConstants.LOGGER.debug("[TrashSlotCompat] Trash Slot mod not loaded");
            return null;
        }
    }

    /**
     * Creates a trash slot.
     *
     * A non-empty item placed in the slot is passed to
     * {@link TrashSlotHandler#onTrashSlotChanged} and the slot is left EMPTY.
     */
    public static Slot createTrashSlot(Player player, SimpleContainer container, int x, int y) {
        // Only container index 0 is used. The slot accepts any stack, up to 64 items.
        return new Slot(container, 0, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return true;
            }

            @Override
            public int getMaxStackSize() {
                return 64;
            }

            @Override
            public Identifier getNoItemIcon() {
                return TRASH_SLOT_ICON;
            }

            @Override
            public void set(ItemStack newStack) {
                // A non-empty stack goes to the handler as the new item, with EMPTY as the old
                // one, and then the slot is cleared. Setting EMPTY passes through unchanged.
                if (!newStack.isEmpty()) {
                    TrashSlotHandler.onTrashSlotChanged(player, newStack, ItemStack.EMPTY);
                    super.set(ItemStack.EMPTY);
                } else {
                    super.set(newStack);
                }
            }

            @Override
            public void setByPlayer(ItemStack newStack, ItemStack oldStack) {
                // The same interception for player placement, so both paths leave the slot empty.
                if (!newStack.isEmpty()) {
                    TrashSlotHandler.onTrashSlotChanged(player, newStack, ItemStack.EMPTY);
                    super.setByPlayer(ItemStack.EMPTY, oldStack);
                } else {
                    super.setByPlayer(newStack, oldStack);
                }
            }
        };
    }

    public static ImageButton createRecoveryButton(int x, int y) {
        return new ImageButton(x, y, RECOVERY_BUTTON_WIDTH, RECOVERY_BUTTON_HEIGHT,
            RECOVERY_BUTTON_SPRITES, button -> {
                Player player = Minecraft.getInstance().player;
                // Does nothing while there is no client player.
                if (player != null) {
                    Minecraft.getInstance().gui.setScreen(new RecoveryScreen(player));
                }
            });
    }
}
