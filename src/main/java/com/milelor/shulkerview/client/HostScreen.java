package com.milelor.shulkerview.client;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Access to {@code AbstractContainerScreen}'s private members, supplied to it by mixin.
 */
public interface HostScreen {

    /**
     * Prefixed with the mod id, so these mixin-added methods cannot clash with the host's own
     * method names.
     */
    int shulkerview$left();

    int shulkerview$top();

    int shulkerview$imageWidth();

    int shulkerview$imageHeight();

    /** The slot under a pointer, or {@code null}. */
    @Nullable Slot shulkerview$slotAt(double x, double y);

    boolean shulkerview$isQuickCrafting();

    boolean shulkerview$skipsNextRelease();

    /** The screen's own tooltip, line by line. */
    List<Component> shulkerview$tooltipLines(ItemStack stack);
}
