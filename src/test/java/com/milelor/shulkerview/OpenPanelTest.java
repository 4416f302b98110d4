/*
 * Starts a game, right-clicks shulker boxes, and checks from the drawn frame, read through Panels,
 * that the panel opens at the expected spot and lists the box's items. It also checks that a
 * second right-click closes the panel, that a box in a chest opens too, and that an empty box
 * stays shut on a server without the mod.
 */
package com.milelor.shulkerview;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Items;

/** Job 1: a right-click on a box opens its panel beside the screen, and closes it again. */
class OpenPanelTest {

    @Test
    void rightClickOpensThePanelBesideTheInventoryAndClosesIt(@TempDir Path config) {
        Game game = Game.start("fabric", config);
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 3)));
        game.openInventory();
        // Menu slot 36 of the inventory screen is the first hotbar slot, where give(0, ...) put
        // the box.
        int[] box = game.slotPos(36);

        game.click(box[0], box[1], 1);
        game.tick();
        // The inventory spans x 232 to 408; the panel sits 2 pixels to its right, level with its top.
        assertArrayEquals(new int[] {410, 97}, Panels.origin(game));
        // 418,115 is the origin 410,97 plus 8 and 18, the first slot's corner by the same offsets
        // Panels.slot uses before centring.
        assertTrue(game.frame(0, 0).contains("item minecraft:diamond x3 at 418,115"));

        // A second right-click on the same open box closes its panel.
        game.click(box[0], box[1], 1);
        game.tick();
        assertFalse(Panels.isOpen(game));
    }

    @Test
    void rightClickOpensABoxInAChest(@TempDir Path config) {
        Game game = Game.start("fabric", config);
        game.openChest(Items.stack("minecraft:stone", 1), Items.box("minecraft:red_shulker_box", Items.stack("minecraft:apple", 7)));

        Panels.rightClick(game, 1);

        assertTrue(Panels.isOpen(game));
        assertTrue(game.frame(0, 0).contains("item minecraft:apple x7"));
    }

    @Test
    void anEmptyBoxThatCouldOnlyBeViewedDoesNotOpen(@TempDir Path config) {
        // False starts a server without the mod, so the empty box could only be viewed and has
        // nothing to show.
        Game game = Game.start("fabric", config, false);
        game.give(0, Items.box("minecraft:shulker_box"));
        game.openInventory();
        int[] box = game.slotPos(36);

        game.click(box[0], box[1], 1);
        game.tick();

        assertFalse(Panels.isOpen(game));
    }
}
