package com.milelor.shulkerview.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Items;

class ShulkerBoxViewTest {

    @Test
    void writesEditsIntoTheBoxAndFollowsOrDetachesWhenTheStackChanges() {
        ItemStack[] holder = {Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 3))};
        int[] changes = {0};
        ShulkerBoxView view = new ShulkerBoxView(() -> holder[0], () -> changes[0]++);
        assertTrue(view.sync());

        view.setItem(1, Items.stack("minecraft:apple", 2));
        view.removeItem(0, 1);
        assertEquals("[0=2 minecraft:diamond, 1=2 minecraft:apple]", Items.contents(holder[0]));
        assertEquals(2, changes[0]);

        // Another box in the holder: the view is no longer live until it syncs, and then shows it.
        holder[0] = Items.box("minecraft:red_shulker_box", Items.stack("minecraft:stone", 5));
        assertFalse(view.isLive());
        assertTrue(view.sync());
        assertEquals("5 minecraft:stone", view.getItem(0).toString());

        // A box that can't be edited detaches the view, which then writes nowhere.
        ItemStack stacked = holder[0].copyWithCount(2);
        holder[0] = stacked;
        assertFalse(view.sync());
        assertTrue(view.isEmpty());
        view.setItem(0, Items.stack("minecraft:dirt", 1));
        assertEquals("[0=5 minecraft:stone]", Items.contents(stacked));
    }
}
