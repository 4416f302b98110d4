/*
 * Renders frames with the mouse over hotbar boxes and counts the preview grid's slot sprites to
 * tell whether the preview is drawn. With Shift held, or in ALWAYS mode, a box with contents gets
 * a 27-slot grid placed after its name, replacing the textual content lines. An empty box, the box
 * the open panel shows, a box hovered while an item is carried, and OFF mode all get no grid.
 */
package com.milelor.shulkerview.client.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.shulkerview.Panels;
import com.milelor.shulkerview.client.config.HoverPreviewMode;
import com.milelor.shulkerview.client.config.ShulkerViewConfig;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Items;

/** Job 6: hovering a box shows its tooltip lines with a 9x3 grid of its contents under the name. */
class HoverPreviewTest {
    /**
     * 340 is the left Shift key code.
     */
    private static final int SHIFT_KEY = 340;

    private Game game;

    @BeforeEach
    void inventoryWithBoxes(@TempDir Path config) {
        game = Game.start("fabric", config);
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 3)));
        game.give(1, Items.box("minecraft:red_shulker_box", Items.stack("minecraft:stone", 9)));
        game.give(2, Items.box("minecraft:blue_shulker_box"));
        game.openInventory();
    }

    /** How many slot frames of a preview grid the frame shows, hovering hotbar slot {@code hotbar}. */
    private int gridSlots(int hotbar) {
        // Menu slots 36 to 44 of the inventory menu are the hotbar, so hotbar 1 is menu slot 37.
        int[] at = game.slotPos(36 + hotbar);
        return (int) game.frame(at[0], at[1]).lines().filter(line -> line.contains("sprite minecraft:container/slot at")).count();
    }

    @Test
    void withShiftHeldTheTooltipShowsTheGridUnderTheName() {
        int[] red = game.slotPos(37);
        String plain = game.frame(red[0], red[1]);
        assertTrue(plain.contains("text \"Stone x9\""), plain);
        assertEquals(0, gridSlots(1));

        game.holdKey(SHIFT_KEY, true);
        String preview = game.frame(red[0], red[1]);
        // 27 slot sprites are the full 9x3 grid.
        assertEquals(27, gridSlots(1));
        assertTrue(preview.indexOf("text \"Red Shulker Box\"") < preview.indexOf("sprite minecraft:container/slot at"), preview);
        // Inside the grid the stone is drawn as an item, and the "Stone x9" text line is gone.
        assertTrue(preview.contains("item minecraft:stone x9") && !preview.contains("Stone x9"), preview);
    }

    @Test
    void theModeDecidesAndThePreviewStaysOutWhereItWouldRepeatOrHide() {
        ShulkerViewConfig.setHoverPreview(HoverPreviewMode.ALWAYS);
        assertEquals(27, gridSlots(1));
        assertEquals(0, gridSlots(2));  // an empty box keeps its plain tooltip

        // Not for the box the panel shows, nor while carrying.
        Panels.rightClick(game, 36);
        // Hotbar 0 holds the box the panel shows, which is already visible, so no grid is drawn
        // for it.
        assertEquals(0, gridSlots(0));
        assertEquals(27, gridSlots(1));
        int[] stone = game.slotPos(37);
        // A left click picks the red box up, so the cursor is carrying it while it is hovered.
        game.click(stone[0], stone[1], 0);
        assertEquals(0, gridSlots(1));
        // Clicking again puts the box back, and the tick lets the carried state clear before the
        // mode is changed.
        game.click(stone[0], stone[1], 0);
        game.tick();

        // OFF wins even with Shift held.
        ShulkerViewConfig.setHoverPreview(HoverPreviewMode.OFF);
        game.holdKey(SHIFT_KEY, true);
        assertEquals(0, gridSlots(1));
    }
}
