package com.milelor.shulkerview.server;

import com.milelor.shulkerview.ShulkerView;
import com.milelor.shulkerview.net.PanelClickPayload;
import com.milelor.shulkerview.panel.PanelMenu;
import com.milelor.shulkerview.panel.ShulkerBoxView;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.HashedStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.LockCode;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Server-authoritative state of one open panel: the box being viewed and the {@link PanelMenu} that
 * serves it. The box location, the player's state and the lock are re-verified by {@link #isValid()}.
 */
public final class PanelSession {

    private final ServerPlayer player;
    private final AbstractContainerMenu host;
    private final int sourceIndex;
    private final Slot source;
    private final PanelMenu menu;

    private PanelSession(final ServerPlayer player, final AbstractContainerMenu host, final int sourceIndex) {
        this.player = player;
        this.host = host;
        this.sourceIndex = sourceIndex;
        // Captured once; isValid compares it by identity with the host's current slot at
        // sourceIndex, so a replaced slot ends the session.
        this.source = host.getSlot(sourceIndex);
        // The view reaches the box through the live slot, so it always follows whatever that slot
        // currently holds.
        ShulkerBoxView view = new ShulkerBoxView(source::getItem, source::setChanged);
        // Inventory slot of the box when it sits in the player's own inventory, otherwise -1.
        int boxInventorySlot = source.container == player.getInventory() ? source.getContainerSlot() : -1;
        this.menu = new PanelMenu(player, view, host, boxInventorySlot);
    }

    /**
     * Opens a session, or returns {@code null} when the request does not match the player's current
     * menu or the resulting session would not be valid.
     */
    static @Nullable PanelSession open(final ServerPlayer player, final int hostContainerId, final int sourceIndex) {
        AbstractContainerMenu host = player.containerMenu;
        // The bounds check must precede construction, because the constructor calls
        // host.getSlot(sourceIndex) unguarded.
        if (host.containerId != hostContainerId
                || sourceIndex < 0 || sourceIndex >= host.slots.size()) {
            return null;
        }
        PanelSession session = new PanelSession(player, host, sourceIndex);
        return session.isValid() ? session : null;
    }

    int containerId() {
        return host.containerId;
    }

    boolean isValid() {
        // Checks short-circuit in order: the bounds test guards slots.get, and view sync and the
        // lock test run only once every cheaper check has passed.
        return player.containerMenu == host
                && player.isAlive()
                && !player.isSpectator()
                && !player.hasDisconnected()
                && sourceIndex < host.slots.size()
                && host.slots.get(sourceIndex) == source
                && host.stillValid(player)
                && isStorage(source, player)
                && menu.view().sync()
                && source.getItem().getOrDefault(DataComponents.LOCK, LockCode.NO_LOCK).canUnlock(player);
    }

    /**
     * Checks that this slot is backed by real storage the player may modify, and that the slot
     * still shows exactly what its container holds at that index.
     */
    private static boolean isStorage(final Slot slot, final ServerPlayer player) {
        Container container = slot.container;
        // Only these container kinds count as storage; every other container makes the slot
        // ineligible.
        boolean storage = container == player.getInventory()
                || container instanceof BlockEntity
                || container instanceof Entity
                || container instanceof CompoundContainer
                || container instanceof PlayerEnderChestContainer;
        if (!storage) {
            return false;
        }
        int index = slot.getContainerSlot();
        return index >= 0
                && index < container.getContainerSize()
                && container.getItem(index) == slot.getItem()
                && slot.isActive()
                && slot.allowModification(player);
    }

    /**
     * Validates and applies one click, then sends the resulting changes back to the client.
     *
     * @return {@code false} when the click was rejected or failed; the caller then tears the panel down
     */
    boolean click(final PanelClickPayload payload) {
        int slot = payload.slot();
        ContainerInput input = payload.input();
        if (!isWellFormed(slot, payload.button(), input, menu.slots.size())) {
            ShulkerView.LOGGER.debug("{} sent a malformed panel click: slot {}, button {}, {}",
                    player.getPlainTextName(), slot, payload.button(), input);
            return false;
        }
        // A stale state id means the client's view disagrees with the server's; send the full state then.
        boolean fullResyncNeeded = payload.stateId() != host.getStateId();
        // Remote updates stay suppressed until the client's predicted slots and carried stack are
        // recorded below, so the broadcast compares against them.
        host.suppressRemoteUpdates();
        try {
            menu.clicked(slot, payload.button(), input, player);
        } catch (RuntimeException e) {
            ShulkerView.LOGGER.error("Panel click by {} failed", player.getPlainTextName(), e);
            // Resume on failure as well, otherwise the host keeps suppressing remote updates for
            // later clicks.
            host.resumeRemoteUpdates();
            return false;
        }
        // Record what the client predicted for each changed slot and the carried stack, so the
        // following broadcast corrects any prediction that differs from the server's result.
        ObjectIterator<Int2ObjectMap.Entry<HashedStack>> iterator =
                Int2ObjectMaps.fastIterable(payload.changedSlots()).iterator();
        while (iterator.hasNext()) {
            Int2ObjectMap.Entry<HashedStack> entry = iterator.next();
            host.setRemoteSlotUnsafe(entry.getIntKey(), entry.getValue());
        }
        host.setRemoteCarried(payload.carried());
        host.resumeRemoteUpdates();
        if (fullResyncNeeded) {
            host.broadcastFullState();
        } else {
            host.broadcastChanges();
        }
        return true;
    }

    /**
     * True when the click targets a real panel slot, or is a click outside the panel that needs no
     * slot to resolve.
     */
    private static boolean isWellFormed(final int slot, final int button, final ContainerInput input,
            final int slotCount) {
        // Slots at or past the panel's size are rejected first; any non-negative slot below it is
        // then accepted.
        if (slot >= slotCount) {
            return false;
        }
        if (slot >= 0) {
            return true;
        }
        // A click outside the menu is the only negative slot accepted.
        if (slot != AbstractContainerMenu.SLOT_CLICKED_OUTSIDE) {
            return false; // other negative slots are not real slots
        }
        // Outside the panel only a bare click or a drag start/end is accepted; a drag continuation
        // (header 1) would add the outside position as a slot.
        return switch (input) {
            case PICKUP -> true; // a bare click drops the carried stack
            case QUICK_CRAFT -> AbstractContainerMenu.getQuickcraftHeader(button) != 1;
            default -> false; // other inputs are rejected outside the slots
        };
    }
}
