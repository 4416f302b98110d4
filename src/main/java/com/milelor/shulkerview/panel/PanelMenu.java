package com.milelor.shulkerview.panel;

import java.util.Arrays;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The panel's menu over a {@link ShulkerBoxView}: the box's 27 slots first, then the player's
 * storage slots. With a host menu the storage slots wrap the host's own slots, without one they
 * are plain inventory slots. The carried stack is the one of the player's open menu.
 */
public final class PanelMenu extends AbstractContainerMenu {
    /** Panel slots {@code 0..26}: the box grid. */
    public static final int PANEL_SLOTS = 27;

    private final Player player;
    private final ShulkerBoxView view;
    /** The open box's inventory slot, which is left out of the panel and cannot be swapped. */
    private final int boxInventorySlot;

    /** This menu's slot per inventory slot {@code 0..35}, or {@code -1} when that slot is left
     *  out (the open box, or a slot the host menu lacks). */
    private final int[] menuSlotOfStorage = new int[36];

    /**
     * No menu type and container id 0.
     */
    public PanelMenu(Player player, ShulkerBoxView view, @Nullable AbstractContainerMenu host, int boxInventorySlot) {
        super(null, 0);
        this.player = player;
        this.view = view;
        this.boxInventorySlot = boxInventorySlot;
        // The box slots go first, so panel slots 0..26 match the box's own positions.
        for (int i = 0; i < PANEL_SLOTS; i++) {
            addSlot(new PanelSlot(view, i));
        }
        // Starts every entry at -1, so slots skipped below read as left out.
        Arrays.fill(menuSlotOfStorage, -1);
        var inventory = player.getInventory();
        for (int storage = 0; storage < 36; storage++) {
            // storage order: main inventory first, then the hotbar
            int slot = storage < 27 ? storage + 9 : storage - 27;
            if (slot == boxInventorySlot) {
                continue; // the open box itself stays out of the panel
            }
            Slot windowSlot = storageSlot(inventory, host, slot);
            if (windowSlot != null) {
                // Records the index addSlot assigned, which moves up as slots get skipped.
                menuSlotOfStorage[slot] = addSlot(windowSlot).index;
            }
        }
    }

    /**
     * The panel slot for inventory slot {@code slot} of {@code inventory}: a {@link HostSlot} over
     * the host menu's slot when there is a host, a plain inventory slot otherwise, or null if the
     * host menu lacks that slot.
     */
    private static @Nullable Slot storageSlot(Inventory inventory, @Nullable AbstractContainerMenu host, int slot) {
        if (host == null) {
            return new Slot(inventory, slot, 0, 0);
        }
        var hostSlot = host.findSlot(inventory, slot);
        // The host's own slot is wrapped, so edits go through the host menu's slot.
        return hostSlot.isPresent() ? new HostSlot(host.getSlot(hostSlot.getAsInt())) : null;
    }

    /** This menu's slot for inventory slot {@code slot}, or {@code -1} if it is left out. */
    public int menuSlotOfStorage(int slot) {
        return slot >= 0 && slot < menuSlotOfStorage.length ? menuSlotOfStorage[slot] : -1;
    }

    public ShulkerBoxView view() {
        return view;
    }

    /** Inserts into the box slots only. */
    public boolean insertIntoBox(ItemStack stack) {
        return moveItemStackTo(stack, 0, PANEL_SLOTS, false);
    }

    @Override
    public void clicked(int slotIndex, int buttonNum, ContainerInput containerInput, Player player) {
        // For SWAP, buttonNum is the hotbar slot being swapped with. This refuses a swap with the
        // box's own slot, whatever slot was clicked.
        if (containerInput == ContainerInput.SWAP && buttonNum == boxInventorySlot) {
            return; // the open box cannot be swapped away
        }
        super.clicked(slotIndex, buttonNum, containerInput, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        Slot slot = slots.get(slotIndex);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack moving = slot.getItem();
        ItemStack result = moving.copy();
        // Box items fill the storage slots from the end. Storage items fill the box from its first
        // slot.
        boolean moved = slotIndex < PANEL_SLOTS
                ? moveItemStackTo(moving, PANEL_SLOTS, slots.size(), true)
                : moveItemStackTo(moving, 0, PANEL_SLOTS, false);
        // Returning EMPTY tells the caller nothing more can move.
        if (!moved) {
            return ItemStack.EMPTY;
        }
        // A fully moved stack clears the source slot; a partial move only marks it changed.
        if (moving.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return result;
    }

    @Override
    public ItemStack getCarried() {
        // The carried stack is the player's open menu's, so a stack picked up in the panel can be
        // put down in the host screen and back.
        return player.containerMenu.getCarried();
    }

    @Override
    public void setCarried(ItemStack carried) {
        player.containerMenu.setCarried(carried);
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid only while the box view is live.
        return view.isLive();
    }
}
