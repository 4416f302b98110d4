package com.milelor.shulkerview.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.milelor.shulkerview.client.config.PanelPosition;

import org.junit.jupiter.api.Test;

class PanelPlacementTest {

    /** An inventory-sized GUI centred in the window. */
    private static PanelPlacement.Rect centred(int width, int height) {
        return new PanelPlacement.Rect((width - 176) / 2, (height - 166) / 2, 176, 166);
    }

    @Test
    void goesRightOfTheGuiWhenThereIsRoom() {
        PanelPlacement.Rect gui = centred(640, 360);
        assertEquals(new PanelPlacement.Choice(PanelPosition.RIGHT, 0, 0),
                PanelPlacement.choose(PanelPosition.AUTO, true, 640, 360, gui, gui));
    }

    @Test
    void shiftsTheHostSoBothAreCentredWhenNoSideFits() {
        PanelPlacement.Rect gui = centred(400, 200);
        // 176 + 2 + 176 = 354 wide, centred from x 23: the host moves left from 112 to 23.
        assertEquals(new PanelPlacement.Choice(PanelPosition.RIGHT, 89, 0),
                PanelPlacement.choose(PanelPosition.AUTO, true, 400, 200, gui, gui));
        assertEquals(new PanelPlacement.Choice(PanelPosition.RIGHT, 0, 0),
                PanelPlacement.choose(PanelPosition.AUTO, false, 400, 200, gui, gui));
    }
}
