/*
 * Tests the pure placement arithmetic, with no game running. choose picks a side for the panel and
 * returns how far the host GUI must move so that both fit. attach computes the panel's rectangle
 * beside a GUI rectangle, keeping clear of a second, grown rectangle, and clamps it into the
 * window. Every panel rectangle expected here is 176 by 79.
 */
package com.milelor.shulkerview.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.milelor.shulkerview.client.config.PanelPosition;

import org.junit.jupiter.api.Test;

class PanelPlacementTest {

    /** An inventory-sized GUI centred in the window. */
    private static PanelPlacement.Rect centred(int width, int height) {
        // Integer division floors an odd margin. For example, 640x360 gives x 232 and y 97.
        return new PanelPlacement.Rect((width - 176) / 2, (height - 166) / 2, 176, 166);
    }

    @Test
    void goesRightOfTheGuiWhenThereIsRoom() {
        PanelPlacement.Rect gui = centred(640, 360);
        // On a 640-wide window the GUI spans 232 to 408. A panel at 410, after the 2-pixel gap,
        // ends at 586, which fits, so the host does not move.
        assertEquals(new PanelPlacement.Choice(PanelPosition.RIGHT, 0, 0),
                PanelPlacement.choose(PanelPosition.AUTO, true, 640, 360, gui, gui));
    }

    @Test
    void shiftsTheHostSoBothAreCentredWhenNoSideFits() {
        // At 400 wide the GUI sits at x 112. Right needs 112+176+2+176 = 466, which is more than
        // 400, and left would start below 0.
        PanelPlacement.Rect gui = centred(400, 200);
        // 176 + 2 + 176 = 354 wide, centred from x 23: the host moves left from 112 to 23.
        assertEquals(new PanelPlacement.Choice(PanelPosition.RIGHT, 89, 0),
                PanelPlacement.choose(PanelPosition.AUTO, true, 400, 200, gui, gui));
        // With the flag false, nothing moves and the side stays RIGHT.
        assertEquals(new PanelPlacement.Choice(PanelPosition.RIGHT, 0, 0),
                PanelPlacement.choose(PanelPosition.AUTO, false, 400, 200, gui, gui));
        // Above or below, the heights are centred: 166 + 2 + 79 = 247 from y 1 on a 250-high window.
        PanelPlacement.Rect narrow = centred(300, 250);
        // The narrow GUI sits at y 42. The pair is centred from y 1, so the host moves up 41.
        assertEquals(new PanelPlacement.Choice(PanelPosition.BOTTOM, 0, 41),
                PanelPlacement.choose(PanelPosition.BOTTOM, true, 300, 250, narrow, narrow));
        // The panel takes y 1 and the host goes to 1+79+2 = 82, down 40 from 42, which is recorded
        // as a negative shift.
        assertEquals(new PanelPlacement.Choice(PanelPosition.TOP, 0, -40),
                PanelPlacement.choose(PanelPosition.TOP, true, 300, 250, narrow, narrow));
    }

    @Test
    void eachSideClearsTheRecipeBookAndTheCreativeTabRows() {
        // The open book moves the inventory to x 309 and reaches 149 pixels left of it; where a side
        // does not fit, attach clamps the panel into the window.
        PanelPlacement.Rect gui = new PanelPlacement.Rect(309, 97, 176, 166);
        // grow takes left, top, right, bottom, as the creative tabs below show. The book therefore
        // covers x 160 to 485.
        PanelPlacement.Rect book = gui.grow(149, 0, 0, 0);
        // 160 - 2 - 176 = -18, clamped to 0. The panel stays level with the GUI top at 97.
        assertEquals(new PanelPlacement.Rect(0, 97, 176, 79), PanelPlacement.attach(PanelPosition.LEFT, 640, 360, gui, book));
        // 485 + 2 = 487 would end at 663, so the panel is clamped to 640 - 176 = 464.
        assertEquals(new PanelPlacement.Rect(464, 97, 176, 79), PanelPlacement.attach(PanelPosition.RIGHT, 640, 360, gui, book));
        // 97 - 2 - 79 = 16, aligned with the GUI's x.
        assertEquals(new PanelPlacement.Rect(309, 16, 176, 79), PanelPlacement.attach(PanelPosition.TOP, 640, 360, gui, book));
        // 97 + 166 + 2 = 265.
        assertEquals(new PanelPlacement.Rect(309, 265, 176, 79), PanelPlacement.attach(PanelPosition.BOTTOM, 640, 360, gui, book));
        // LEFT only fits by clamping, so choose falls back to BOTTOM, which fits: 265 + 79 = 344
        // is at most 360.
        assertEquals(new PanelPlacement.Choice(PanelPosition.BOTTOM, 0, 0),
                PanelPlacement.choose(PanelPosition.LEFT, false, 640, 360, gui, book));

        // The creative tab rows take 28 pixels above and below its 195 x 136 frame.
        PanelPlacement.Rect creative = new PanelPlacement.Rect(222, 112, 195, 136);
        PanelPlacement.Rect tabs = creative.grow(0, 28, 0, 28);
        // 222 - 2 - 176 = 44.
        assertEquals(new PanelPlacement.Rect(44, 112, 176, 79), PanelPlacement.attach(PanelPosition.LEFT, 640, 360, creative, tabs));
        // 222 + 195 + 2 = 419.
        assertEquals(new PanelPlacement.Rect(419, 112, 176, 79), PanelPlacement.attach(PanelPosition.RIGHT, 640, 360, creative, tabs));
        // Above and below, the panel is centred over the frame: 222 + (195 - 176) / 2 = 231. It
        // also clears the tabs: 112 - 28 - 2 - 79 = 3.
        assertEquals(new PanelPlacement.Rect(231, 3, 176, 79), PanelPlacement.attach(PanelPosition.TOP, 640, 360, creative, tabs));
        // 112 + 136 + 28 + 2 = 278.
        assertEquals(new PanelPlacement.Rect(231, 278, 176, 79), PanelPlacement.attach(PanelPosition.BOTTOM, 640, 360, creative, tabs));
    }

    @Test
    void attachClampsThePanelIntoTheWindow() {
        PanelPlacement.Rect gui = new PanelPlacement.Rect(300, 10, 176, 166);
        // 300 + 176 + 2 = 478 would end at 654, so the panel is clamped to 500 - 176 = 324.
        assertEquals(new PanelPlacement.Rect(324, 10, 176, 79), PanelPlacement.attach(PanelPosition.RIGHT, 500, 300, gui, gui));
        // 10 - 2 - 79 = -71 is clamped to 0.
        assertEquals(new PanelPlacement.Rect(300, 0, 176, 79), PanelPlacement.attach(PanelPosition.TOP, 500, 300, gui, gui));
    }
}
