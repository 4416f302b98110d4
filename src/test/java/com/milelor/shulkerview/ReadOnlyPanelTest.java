/*
 * Checks that a panel is view-only in three cases: the server lacks the mod, the box is stacked
 * two high, or the box still carries a loot table. Each case runs assertViewOnly. It opens the
 * panel from menu slot 36 and finds the read-only mark and the diamonds in the frame. It hovers
 * the mark for its explanation, then clicks the diamonds and expects nothing carried, the screen
 * still open and the box unchanged on both server and client.
 */
package com.milelor.shulkerview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SeededContainerLoot;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Items;

/** Job 3: boxes that can only be viewed show their contents with the read-only mark, and swallow clicks. */
class ReadOnlyPanelTest {

    private static void assertViewOnly(Game game, String expectedContents) {
        game.openInventory();
        Panels.rightClick(game, 36);

        String frame = game.frame(0, 0);
        assertTrue(frame.contains("text \"Read-only\""), frame);
        assertTrue(frame.contains("item minecraft:diamond x4"), frame);
        // The mark explains itself on hover.
        int[] origin = Panels.origin(game);
        // At 6 pixels per character, the 9-letter mark is 54 wide; set 8 in from the right of a
        // 176-wide panel, it starts at origin + 114, and +2 hovers inside it.
        int markX = origin[0] + 176 - 8 - "Read-only".length() * 6;
        assertTrue(game.frame(markX + 2, origin[1] + 8).contains("can only be viewed"));

        // A click on the diamonds takes nothing, on either side.
        int[] first = Panels.slot(game, 0);
        game.click(first[0], first[1], 0);
        game.tick();
        // A non-null screen shows the click did not close it.
        assertTrue(game.screen() != null && game.player().containerMenu.getCarried().isEmpty());
        assertEquals(expectedContents, Items.contents(game.serverInventory(0)));
        assertEquals(expectedContents, Items.contents(game.clientInventory(0)));
    }

    @Test
    void serverWithoutTheMod(@TempDir Path config) {
        Game game = Game.start("fabric", config, false);
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 4)));
        assertViewOnly(game, "[0=4 minecraft:diamond]");
    }

    @Test
    void stackedBox(@TempDir Path config) {
        Game game = Game.start("fabric", config);
        // copyWithCount(2) makes one stack of two identical boxes.
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 4)).copyWithCount(2));
        assertViewOnly(game, "[0=4 minecraft:diamond]");
    }

    @Test
    void lootTableBox(@TempDir Path config) {
        Game game = Game.start("fabric", config);
        ItemStack box = Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 4));
        // The loot table component with seed 7 marks the box as still holding unrolled loot.
        box.set(DataComponents.CONTAINER_LOOT, new SeededContainerLoot(Identifier.withDefaultNamespace("chests/end_city_treasure"), 7L));
        game.give(0, box);
        assertViewOnly(game, "[0=4 minecraft:diamond]");
    }
}
