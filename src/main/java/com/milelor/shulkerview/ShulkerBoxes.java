package com.milelor.shulkerview;

import com.milelor.shulkerview.platform.Platform;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/**
 * Queries over shulker box item stacks. Each answer depends only on the stack itself (what kind
 * of box it is, what it holds, how many are stacked).
 */
public final class ShulkerBoxes {

    /** A shulker box GUI is nine columns by three rows, regardless of dye color. */
    public static final int COLUMNS = 9;
    public static final int ROWS = 3;
    public static final int SLOTS = COLUMNS * ROWS;

    private ShulkerBoxes() {}

    public static boolean isShulkerBox(ItemStack stack) {
        // Any block item whose block is a ShulkerBoxBlock matches, whatever its dye color.
        return stack.getItem() instanceof BlockItem item && item.getBlock() instanceof ShulkerBoxBlock;
    }

    /** The container a stack holds, or the empty contents when it has no container component. */
    public static ItemContainerContents contents(ItemStack stack) {
        // A missing component reads as EMPTY, so callers never get null.
        return stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
    }

    /** A shulker box whose contents fit the panel. */
    public static boolean isViewable(ItemStack stack) {
        // SLOTS is 27; contents larger than the 9x3 grid cannot all be shown, while an empty box
        // has size 0 and passes.
        return isShulkerBox(stack) && contents(stack).size() <= SLOTS;
    }

    /**
     * A box can be edited in place only when it is viewable, unstacked, and carries no loot
     * table component.
     */
    public static boolean isEditable(ItemStack stack) {
        // Stacked boxes or loot-table boxes are still viewable but stay read-only.
        return isViewable(stack) && stack.getCount() == 1 && !stack.has(DataComponents.CONTAINER_LOOT);
    }

    /** Whether {@code stack} may be placed inside a shulker box. */
    public static boolean accepts(ItemStack stack) {
        return Platform.get().fitsInContainerItems(stack);
    }
}
