package com.milelor.shulkerview.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.milelor.shulkerview.Panels;
import com.milelor.shulkerview.server.PanelSessionHolder;

import java.nio.file.Path;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Job 9: in the creative inventory the player's own box is edited locally, and the item tabs fill it. */
class CreativeTest {

    @Test
    void theOwnBoxIsEditedLocallyAndShiftClickInTheItemTabsFillsIt(@TempDir Path config) {
        Game game = Game.start("fabric", config);
        game.setCreative(true);
        game.give(0, standin.Items.box("minecraft:shulker_box", standin.Items.stack("minecraft:diamond", 3)));
        game.openInventory();
        CreativeModeInventoryScreen screen = (CreativeModeInventoryScreen) game.screen();

        // The item tab shows the hotbar below the item list: the box is the first hotbar slot, 45.
        int[] box = game.slotPos(45);
        game.click(box[0], box[1], 1);
        int[] diamonds = Panels.slot(game, 0);
        game.click(diamonds[0], diamonds[1], 0);
        int[] hotbar = game.slotPos(46);
        game.click(hotbar[0], hotbar[1], 0);
        Slot apples = screen.getMenu().slots.stream().filter(slot -> slot.getItem().getItem() == Items.APPLE).findFirst().orElseThrow();
        int[] listed = game.slotPos(apples.index);
        game.click(listed[0], listed[1], 0, 1);
        game.tick();

        assertEquals("[0=64 minecraft:apple]", standin.Items.contents(game.serverInventory(0)));
        assertEquals("3 minecraft:diamond", game.serverInventory(1).toString());
        // No payload went to the server: it never opened a session.
        assertNull(((PanelSessionHolder) game.serverPlayer()).shulkerview$panelSession());
    }
}
