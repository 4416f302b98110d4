package com.milelor.shulkerview.panel;

import com.milelor.shulkerview.ShulkerBoxes;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A box slot of the panel: it takes only stacks {@link ShulkerBoxes} accepts, and only while the
 * box is live.
 */
final class PanelSlot extends Slot {
    private final ShulkerBoxView view;

    PanelSlot(ShulkerBoxView view, int slot) {
        super(view, slot, 0, 0);
        this.view = view;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        // Once the box stops being live, the slot refuses every stack, even one the box would
        // accept.
        return view.isLive() && ShulkerBoxes.accepts(stack);
    }

    @Override
    public boolean mayPickup(Player player) {
        return view.isLive();
    }
}
