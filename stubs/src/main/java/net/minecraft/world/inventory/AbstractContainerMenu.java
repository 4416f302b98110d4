// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack, the click rules, and syncing to the client.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.network.HashedPatchMap;
import net.minecraft.network.HashedStack;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    private final MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<HashedStack> remoteSlots = new ArrayList<>();
    private final List<ContainerListener> containerListeners = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private HashedStack remoteCarried = HashedStack.EMPTY;
    private int stateId;
    private boolean suppressRemoteUpdates;
    private ContainerSynchronizer synchronizer;

    private int quickcraftStatus;
    private int quickcraftType = -1;
    private final Set<Slot> quickcraftSlots = new LinkedHashSet<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        remoteSlots.add(HashedStack.EMPTY);
        return slot;
    }

    /** Takes every slot out, for a menu that shows other slots from now on. */
    protected void clearSlots() {
        slots.clear();
        lastSlots.clear();
        remoteSlots.clear();
    }

    /** The 27 storage slots from {@code (left, top)}, then the hotbar 58 pixels lower. */
    protected void addStandardInventorySlots(Container inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, left + column * 18, top + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, left + column * 18, top + 58));
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public boolean isValidSlotIndex(int index) {
        // Rejects -1 and every negative except SLOT_CLICKED_OUTSIDE, whereas the game accepts -1
        // and has no lower bound check.
        return index == SLOT_CLICKED_OUTSIDE || index >= 0 && index < slots.size();
    }

    /** The first slot showing {@code slot} of {@code container}. */
    public OptionalInt findSlot(Container container, int slot) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).container == container && slots.get(i).getContainerSlot() == slot) {
                return OptionalInt.of(i);
            }
        }
        return OptionalInt.empty();
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public int getStateId() {
        return stateId;
    }

    public int incrementStateId() {
        stateId = stateId + 1 & 32767;
        return stateId;
    }

    public void addSlotListener(ContainerListener listener) {
        containerListeners.add(listener);
    }

    public void removeSlotListener(ContainerListener listener) {
        containerListeners.remove(listener);
    }

    /**
     * Does nothing here, whereas the game's default broadcasts the menu's changes.
     */
    public void slotsChanged(Container container) {
    }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return true;
    }

    public boolean canDragTo(Slot slot) {
        return true;
    }

    /** Hands the carried stack back to the player when the menu closes. */
    public void removed(Player player) {
        ItemStack held = getCarried();
        // Always puts the stack back, whereas the game drops it for a player who has disconnected
        // or been removed.
        if (!held.isEmpty() && !player.level().isClientSide()) {
            player.getInventory().placeItemBackInInventory(held);
        }
        setCarried(ItemStack.EMPTY);
    }

    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            // Always places items back, whereas the game drops them for a player who has
            // disconnected or been removed.
            player.getInventory().placeItemBackInInventory(container.removeItemNoUpdate(i));
        }
    }

    // ---- Sync with the client ----

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sendAllDataToRemote();
    }

    public void suppressRemoteUpdates() {
        suppressRemoteUpdates = true;
    }

    public void resumeRemoteUpdates() {
        suppressRemoteUpdates = false;
    }

    /** Records what the client believes a slot holds, so the next broadcast corrects only a wrong belief. */
    public void setRemoteSlotUnsafe(int slot, HashedStack stack) {
        if (slot >= 0 && slot < remoteSlots.size()) {
            remoteSlots.set(slot, stack);
        }
    }

    public void setRemoteCarried(HashedStack stack) {
        remoteCarried = stack;
    }

    /** Tells listeners of changed slots and sends the client what differs from what it believes. */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack current = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), current)) {
                lastSlots.set(i, current.copy());
                for (ContainerListener listener : List.copyOf(containerListeners)) {
                    listener.slotChanged(this, i, current);
                }
            }
            if (!suppressRemoteUpdates && !remoteSlots.get(i).matches(current, HashedPatchMap.DEFAULT)) {
                remoteSlots.set(i, HashedStack.create(current, HashedPatchMap.DEFAULT));
                if (synchronizer != null) {
                    synchronizer.sendSlotChange(this, i, current.copy());
                }
            }
        }
        if (!suppressRemoteUpdates && !remoteCarried.matches(getCarried(), HashedPatchMap.DEFAULT)) {
            remoteCarried = HashedStack.create(getCarried(), HashedPatchMap.DEFAULT);
            if (synchronizer != null) {
                synchronizer.sendCarriedChange(this, getCarried().copy());
            }
        }
    }

    public void broadcastFullState() {
        for (int i = 0; i < slots.size(); i++) {
            // Updates the last-seen copies without telling slot listeners, whereas the game tells
            // them of each changed slot first.
            lastSlots.set(i, slots.get(i).getItem().copy());
        }
        sendAllDataToRemote();
    }

    /** Sends every slot and the carried stack. */
    public void sendAllDataToRemote() {
        List<ItemStack> items = new ArrayList<>(slots.size());
        for (int i = 0; i < slots.size(); i++) {
            ItemStack current = slots.get(i).getItem();
            remoteSlots.set(i, HashedStack.create(current, HashedPatchMap.DEFAULT));
            items.add(current.copy());
        }
        remoteCarried = HashedStack.create(getCarried(), HashedPatchMap.DEFAULT);
        if (synchronizer != null) {
            synchronizer.sendInitialData(this, items, getCarried().copy());
        }
    }

    /** The client's side of a slot update from the server. */
    public void setItem(int slot, int stateId, ItemStack stack) {
        // Ignores an out-of-range slot, whereas the game indexes the slot list directly and so
        // throws.
        if (slot >= 0 && slot < slots.size()) {
            slots.get(slot).set(stack);
        }
        this.stateId = stateId;
    }

    /** The client's side of a full update from the server. */
    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        // Stops at the shorter list, whereas the game walks every item and fails on one past the
        // last slot.
        for (int i = 0; i < items.size() && i < slots.size(); i++) {
            slots.get(i).set(items.get(i));
        }
        this.carried = carried;
        this.stateId = stateId;
    }

    // ---- Clicks ----

    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        if (input == ContainerInput.QUICK_CRAFT) {
            quickCraft(slotId, button, player);
            return;
        }
        if (quickcraftStatus != 0) {
            // Any other click ends a drag in progress.
            resetQuickCraft();
            return;
        }
        Inventory inventory = player.getInventory();
        switch (input) {
            case PICKUP, QUICK_MOVE -> {
                if (button != 0 && button != 1) {
                    return;
                }
                if (slotId == SLOT_CLICKED_OUTSIDE) {
                    if (!getCarried().isEmpty()) {
                        player.drop(button == 0 ? getCarried() : getCarried().split(1), true);
                        if (button == 0) {
                            setCarried(ItemStack.EMPTY);
                        }
                    }
                } else if (slotId >= 0 && input == ContainerInput.QUICK_MOVE) {
                    Slot slot = slots.get(slotId);
                    if (!slot.mayPickup(player)) {
                        return;
                    }
                    ItemStack moved = quickMoveStack(player, slotId);
                    while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                        moved = quickMoveStack(player, slotId);
                    }
                } else if (slotId >= 0) {
                    pickup(slots.get(slotId), button, player);
                }
            }
            case SWAP -> {
                if (slotId >= 0 && (button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND)) {
                    swap(slots.get(slotId), inventory, button, player);
                }
            }
            case CLONE -> {
                if (player.hasInfiniteMaterials() && getCarried().isEmpty() && slotId >= 0 && slots.get(slotId).hasItem()) {
                    ItemStack stack = slots.get(slotId).getItem();
                    setCarried(stack.copyWithCount(stack.getMaxStackSize()));
                }
            }
            case THROW -> {
                if (getCarried().isEmpty() && slotId >= 0) {
                    Slot slot = slots.get(slotId);
                    int count = button == 0 ? 1 : slot.getItem().getCount();
                    player.drop(slot.safeTake(count, Integer.MAX_VALUE, player), true);
                }
            }
            case PICKUP_ALL -> {
                if (slotId >= 0) {
                    collect(slots.get(slotId), button, player);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Skips the game's item-specific click overrides, such as bundles, and applies the plain
     * pickup rules directly.
     */
    private void pickup(Slot slot, int button, Player player) {
        ItemStack present = slot.getItem();
        ItemStack held = getCarried();
        if (present.isEmpty()) {
            if (!held.isEmpty()) {
                setCarried(slot.safeInsert(held, button == 0 ? held.getCount() : 1));
            }
        } else if (slot.mayPickup(player)) {
            if (held.isEmpty()) {
                int count = button == 0 ? present.getCount() : (present.getCount() + 1) / 2;
                slot.tryRemove(count, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    setCarried(taken);
                    slot.onTake(player, taken);
                });
            } else if (slot.mayPlace(held)) {
                if (ItemStack.isSameItemSameComponents(present, held)) {
                    setCarried(slot.safeInsert(held, button == 0 ? held.getCount() : 1));
                } else if (held.getCount() <= slot.getMaxStackSize(held)) {
                    setCarried(present);
                    slot.setByPlayer(held);
                }
            } else if (ItemStack.isSameItemSameComponents(present, held)) {
                slot.tryRemove(present.getCount(), held.getMaxStackSize() - held.getCount(), player).ifPresent(taken -> {
                    held.grow(taken.getCount());
                    slot.onTake(player, taken);
                });
            }
        }
        slot.setChanged();
    }

    private void swap(Slot slot, Inventory inventory, int button, Player player) {
        ItemStack other = inventory.getItem(button);
        ItemStack present = slot.getItem();
        if (other.isEmpty() && present.isEmpty()) {
            return;
        }
        if (other.isEmpty()) {
            if (slot.mayPickup(player)) {
                slot.setByPlayer(ItemStack.EMPTY);
                inventory.setItem(button, present);
                slot.onTake(player, present);
            }
        } else if (present.isEmpty()) {
            if (slot.mayPlace(other)) {
                int max = slot.getMaxStackSize(other);
                if (other.getCount() > max) {
                    slot.setByPlayer(other.split(max));
                } else {
                    inventory.setItem(button, ItemStack.EMPTY);
                    slot.setByPlayer(other);
                }
            }
        } else if (slot.mayPickup(player) && slot.mayPlace(other)) {
            int max = slot.getMaxStackSize(other);
            if (other.getCount() > max) {
                slot.setByPlayer(other.split(max));
                slot.onTake(player, present);
                if (!inventory.add(present)) {
                    player.drop(present, true);
                }
            } else {
                inventory.setItem(button, present);
                slot.setByPlayer(other);
                slot.onTake(player, present);
            }
        }
    }

    /** A double click: gathers stacks like the carried one, part stacks before full ones. */
    private void collect(Slot clicked, int button, Player player) {
        ItemStack held = getCarried();
        if (held.isEmpty() || clicked.hasItem() && clicked.mayPickup(player)) {
            return;
        }
        int start = button == 0 ? 0 : slots.size() - 1;
        int step = button == 0 ? 1 : -1;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = start; i >= 0 && i < slots.size() && held.getCount() < held.getMaxStackSize(); i += step) {
                Slot slot = slots.get(i);
                ItemStack stack = slot.getItem();
                if (slot.hasItem() && canItemQuickReplace(slot, held, true) && slot.mayPickup(player)
                        && canTakeItemForPickAll(held, slot) && (pass != 0 || stack.getCount() != stack.getMaxStackSize())) {
                    ItemStack taken = slot.safeTake(stack.getCount(), held.getMaxStackSize() - held.getCount(), player);
                    held.grow(taken.getCount());
                }
            }
        }
    }

    private void quickCraft(int slotId, int button, Player player) {
        int header = getQuickcraftHeader(button);
        // Unlike the game, a drag starts and grows even with nothing carried, since the carried
        // stack is first checked in distribute.
        if (header == 0) {
            if (quickcraftStatus != 0) {
                resetQuickCraft();
                return;
            }
            int type = getQuickcraftType(button);
            if (isValidQuickcraftType(type, player)) {
                quickcraftType = type;
                quickcraftStatus = 1;
                quickcraftSlots.clear();
            } else {
                resetQuickCraft();
            }
        } else if (header == 1) {
            if (quickcraftStatus != 1 || slotId < 0 || slotId >= slots.size()) {
                resetQuickCraft();
                return;
            }
            Slot slot = slots.get(slotId);
            ItemStack held = getCarried();
            if (canItemQuickReplace(slot, held, true) && slot.mayPlace(held)
                    && (quickcraftType == 2 || held.getCount() > quickcraftSlots.size()) && canDragTo(slot)) {
                quickcraftSlots.add(slot);
            }
        } else if (header == 2) {
            if (quickcraftStatus == 1 && !quickcraftSlots.isEmpty()) {
                if (quickcraftSlots.size() == 1) {
                    int only = quickcraftSlots.iterator().next().index;
                    int type = quickcraftType;
                    resetQuickCraft();
                    clicked(only, type, ContainerInput.PICKUP, player);
                    return;
                }
                distribute();
            }
            resetQuickCraft();
        } else {
            resetQuickCraft();
        }
    }

    private void distribute() {
        ItemStack source = getCarried().copy();
        if (source.isEmpty()) {
            return;
        }
        int left = source.getCount();
        int share = getQuickCraftPlaceCount(quickcraftSlots.size(), quickcraftType, source);
        for (Slot slot : quickcraftSlots) {
            ItemStack held = getCarried();
            if (canItemQuickReplace(slot, held, true) && slot.mayPlace(held)
                    && (quickcraftType == 2 || held.getCount() >= quickcraftSlots.size()) && canDragTo(slot)) {
                int present = slot.hasItem() ? slot.getItem().getCount() : 0;
                int max = Math.min(source.getMaxStackSize(), slot.getMaxStackSize(source));
                int target = Math.min(share + present, max);
                if (quickcraftType != 2) {
                    left -= target - present;
                }
                slot.setByPlayer(source.copyWithCount(target));
            }
        }
        setCarried(source.copyWithCount(left));
    }

    private void resetQuickCraft() {
        quickcraftStatus = 0;
        quickcraftSlots.clear();
    }

    public static int getQuickcraftHeader(int button) {
        return button & 3;
    }

    public static int getQuickcraftType(int button) {
        return button >> 2 & 3;
    }

    public static int getQuickcraftMask(int header, int type) {
        return header & 3 | (type & 3) << 2;
    }

    public static boolean isValidQuickcraftType(int type, Player player) {
        return type == 0 || type == 1 || type == 2 && player.hasInfiniteMaterials();
    }

    /** What each of {@code slotCount} slots gets: an even share, one each, or a full stack. */
    public static int getQuickCraftPlaceCount(int slotCount, int type, ItemStack stack) {
        return switch (type) {
            case 0 -> stack.getCount() / slotCount;
            case 1 -> 1;
            default -> stack.getMaxStackSize();
        };
    }

    /** Whether {@code stack} can go onto what {@code slot} holds. */
    public static boolean canItemQuickReplace(Slot slot, ItemStack stack, boolean stackSizeMatters) {
        if (slot == null || !slot.hasItem()) {
            return true;
        }
        return ItemStack.isSameItemSameComponents(stack, slot.getItem())
                && slot.getItem().getCount() + (stackSizeMatters ? 0 : stack.getCount()) <= stack.getMaxStackSize();
    }

    /** Moves {@code stack} into slots {@code start..end-1}: onto like stacks first, then into the first empty slot. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(backwards ? end - 1 - n : start + n);
                ItemStack present = slot.getItem();
                if (!present.isEmpty() && ItemStack.isSameItemSameComponents(stack, present)) {
                    int max = slot.getMaxStackSize(present);
                    int room = max - present.getCount();
                    if (room > 0) {
                        int added = Math.min(room, stack.getCount());
                        stack.shrink(added);
                        present.grow(added);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int n = 0; n < end - start; n++) {
                Slot slot = slots.get(backwards ? end - 1 - n : start + n);
                if (!slot.hasItem() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    slot.setChanged();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
