/*
 * Sends panel clicks to a real server and checks the outcome on both sides. Each game first makes
 * the client's inventory wrong in slot 20. A click with an old state id is still applied, but it
 * triggers a full resend that corrects slot 20. Malformed clicks are refused: the box is
 * unchanged, the session ends, the panel closes, and the client is corrected as well.
 */
package com.milelor.shulkerview.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.shulkerview.Panels;
import com.milelor.shulkerview.net.PanelClickPayload;
import com.milelor.shulkerview.platform.ClientPlatform;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.nio.file.Path;

import net.minecraft.network.HashedStack;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Items;

/** The server's checks of each panel click, and the resync that follows a refused or stale one. */
class PanelSessionTest {
    @TempDir
    Path config;

    /** A game with the box's panel open, whose client wrongly believes inventory slot 20 holds dirt. */
    private Game openPanelOnDesyncedClient() {
        Game game = Game.start("fabric", config);
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 10)));
        game.openInventory();
        Panels.rightClick(game, 36);
        game.player().getInventory().setItem(20, Items.stack("minecraft:dirt", 1));
        return game;
    }

    @Test
    void aClickWithAStaleStateIdIsAppliedAndEverySlotResent() {
        Game game = openPanelOnDesyncedClient();
        // Bumping only the client's state id makes the id the click carries differ from the
        // server's.
        game.player().containerMenu.incrementStateId();
        // Panels.slot gives the screen position of box slot 0.
        int[] diamonds = Panels.slot(game, 0);
        game.click(diamonds[0], diamonds[1], 0);
        game.tick();

        assertEquals("[]", Items.contents(game.serverInventory(0)));
        // The diamonds are carried on the client after the server applies the click.
        assertEquals("10 minecraft:diamond", game.player().containerMenu.getCarried().toString());
        // The dirt is gone, so every slot was resent, not only the ones the click touched.
        assertTrue(game.clientInventory(20).isEmpty());
    }

    @Test
    void malformedClicksAreRefusedAndTheClientResynced() {
        // The constant for a click outside the menu.
        int outside = AbstractContainerMenu.SLOT_CLICKED_OUTSIDE;
        // Button mask for continuing a quick-craft drag with no drag started.
        int dragContinue = AbstractContainerMenu.getQuickcraftMask(1, 0);
        // In order: slot 63, which is one past the 27 box slots plus 36 inventory slots; a
        // negative slot; a drag continue from outside; a swap from outside; and a container id one
        // above the host's.
        int[][] clicks = {
            // container offset, slot, button, input
            {0, 27 + 36, 0, ContainerInput.PICKUP.ordinal()},
            {0, -5, 0, ContainerInput.PICKUP.ordinal()},
            {0, outside, dragContinue, ContainerInput.QUICK_CRAFT.ordinal()},
            {0, outside, 0, ContainerInput.SWAP.ordinal()},
            {1, 0, 0, ContainerInput.PICKUP.ordinal()},
        };
        for (int[] click : clicks) {
            // Each case uses a fresh game because a refused click closes the panel.
            Game game = openPanelOnDesyncedClient();
            AbstractContainerMenu host = game.player().containerMenu;
            // The payload goes straight to the server, so client-side checks do not filter it
            // first.
            ClientPlatform.get().sendToServer(new PanelClickPayload(host.containerId + click[0], host.getStateId(), (short) click[1],
                    (byte) click[2], ContainerInput.values()[click[3]], new Int2ObjectOpenHashMap<>(), HashedStack.EMPTY));
            game.tick();

            assertEquals("[0=10 minecraft:diamond]", Items.contents(game.serverInventory(0)));
            assertNull(((PanelSessionHolder) game.serverPlayer()).shulkerview$panelSession());
            assertFalse(Panels.isOpen(game));
            assertTrue(game.clientInventory(20).isEmpty());
        }
    }
}
