package com.milelor.shulkerview.panel;

import com.milelor.shulkerview.ShulkerBoxes;
import com.milelor.shulkerview.ShulkerView;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * A shulker box stack seen as a {@link Container}. Edits are written back to the box's container
 * component. The view is live while the source still answers the very stack it is attached to;
 * when the source no longer holds an editable box, the view detaches and stays empty.
 */
public final class ShulkerBoxView implements Container {
    /**
     * Read on every isLive call and compared by identity, so it must return the stack itself.
     */
    private final Supplier<ItemStack> source;
    private final Runnable holderChanged;
    private final NonNullList<ItemStack> items = NonNullList.withSize(ShulkerBoxes.SLOTS, ItemStack.EMPTY);
    private ItemStack box = ItemStack.EMPTY;
    /** The contents this view last wrote or loaded, compared by value against what the box holds
     *  now to spot outside changes. */
    private ItemContainerContents mirrored = ItemContainerContents.EMPTY;

    /** @param holderChanged runs after each edit written to the box. */
    public ShulkerBoxView(Supplier<ItemStack> source, Runnable holderChanged) {
        this.source = source;
        this.holderChanged = holderChanged;
    }

    /**
     * Re-reads the source, reloading the items when the stack or its contents changed, and detaches
     * when the source no longer holds an editable box.
     *
     * @return whether the open box is still live
     */
    public boolean sync() {
        ItemStack current = source.get();
        if (!ShulkerBoxes.isEditable(current)) {
            detach();
            return false;
        }
        ItemContainerContents contents = ShulkerBoxes.contents(current);
        // A different stack always reloads, even with equal contents. Our own writes do not
        // reload, because setChanged stores them as mirrored.
        if (current != box || !contents.equals(mirrored)) {
            // another stack or changed contents: reload the items
            contents.copyInto(items);
        }
        box = current;
        mirrored = contents;
        return true;
    }

    /**
     * Whether the view is attached and the source still answers the very same stack.
     */
    public boolean isLive() {
        // An equal copy in the source does not count; only the very same stack object keeps the
        // view live.
        return !box.isEmpty() && source.get() == box;
    }

    public List<ItemStack> items() {
        return items;
    }

    private void detach() {
        box = ItemStack.EMPTY;
        mirrored = ItemContainerContents.EMPTY;
        // After detaching, all 27 slots read as empty.
        items.clear();
    }

    @Override
    public void setChanged() {
        // Writing is refused here, so the items can differ from the box until the next sync
        // reloads or clears them.
        if (!isLive()) {
            // the write could not reach the box anyway
            ShulkerView.LOGGER.error("Shulker box view changed while its box is gone; the change cannot be stored");
            return;
        }
        ItemContainerContents contents = ItemContainerContents.fromItems(items);
        // Recording the write first keeps the next sync from mistaking it for an outside change.
        mirrored = contents;
        box.set(DataComponents.CONTAINER, contents);
        // Runs only after the new contents are on the box.
        holderChanged.run();
    }

    @Override
    public int getContainerSize() {
        return ShulkerBoxes.SLOTS;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        // Writes back only when something was actually removed.
        ItemStack removed = ContainerHelper.removeItem(items, slot, count);
        if (!removed.isEmpty()) {
            setChanged();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack removed = ContainerHelper.takeItem(items, slot);
        if (!removed.isEmpty()) {
            setChanged();
        }
        return removed;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // Trims the stored stack itself, since it is the object just put into items.
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return ShulkerBoxes.accepts(stack);
    }

    @Override
    public boolean stillValid(Player player) {
        return isLive();
    }

    @Override
    public void clearContent() {
        // Writes the emptied contents back to the box, but only while it is live.
        items.clear();
        setChanged();
    }
}
