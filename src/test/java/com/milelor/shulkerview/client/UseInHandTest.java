/*
 * Checks that using a shulker box held in either hand opens the inventory with the panel on that
 * box. The use is answered CONSUME, and the screen appears after a tick. The use is left to the
 * game, as PASS with no screen, when opening from hand is off, when the player is spectating, or
 * when an empty box on a server without the mod has nothing to show.
 */
package com.milelor.shulkerview.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.shulkerview.client.config.ShulkerViewConfig;

import java.nio.file.Path;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Items;

/** Job 5: using a box in hand opens the inventory with the panel on that box. */
class UseInHandTest {
    @TempDir
    Path config;

    @Test
    void usingABoxInEitherHandOpensTheInventoryWithItsPanel() {
        Game game = Game.start("fabric", config);
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 3)));
        // Slot 40 is the off hand.
        game.give(40, Items.box("minecraft:red_shulker_box", Items.stack("minecraft:apple", 2)));

        assertEquals(InteractionResult.CONSUME, game.useItem(InteractionHand.MAIN_HAND));
        // The screen opens on the next tick, not during the use call.
        game.tick();
        assertTrue(game.screen() instanceof InventoryScreen);
        String frame = game.frame(0, 0);
        // 418,115 is the first grid slot of a panel whose origin is 410,97, that is 8 right and 18
        // down. The box is in the player's hand, so it is editable and the panel is not marked
        // Read-only.
        assertTrue(frame.contains("item minecraft:diamond x3 at 418,115") && !frame.contains("Read-only"), frame);

        // 256 is the Escape key code, which closes the inventory before the off-hand use.
        game.key(256);
        assertEquals(InteractionResult.CONSUME, game.useItem(InteractionHand.OFF_HAND));
        game.tick();
        assertTrue(game.frame(0, 0).contains("item minecraft:apple x2 at 418,115"));
    }

    @Test
    void theUseIsLeftToTheGameWhenThePanelHasNothingToDo() {
        Game game = Game.start("fabric", config);
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 3)));
        ShulkerViewConfig.setOpenFromHand(false);
        assertEquals(InteractionResult.PASS, game.useItem(InteractionHand.MAIN_HAND));
        // The setting is restored at once because it lives in statics shared by the whole game.
        ShulkerViewConfig.setOpenFromHand(true);
        game.player().setGameMode(GameType.SPECTATOR);
        assertEquals(InteractionResult.PASS, game.useItem(InteractionHand.MAIN_HAND));
        assertNull(game.screen());

        // An empty box could only be viewed on a server without the mod: nothing to show.
        Game vanilla = Game.start("fabric", config, false);
        vanilla.give(0, Items.box("minecraft:shulker_box"));
        assertEquals(InteractionResult.PASS, vanilla.useItem(InteractionHand.MAIN_HAND));
        assertNull(vanilla.screen());
        vanilla.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 3)));
        // A box that has contents still opens a panel without the mod on the server.
        assertEquals(InteractionResult.CONSUME, vanilla.useItem(InteractionHand.MAIN_HAND));
        assertFalse(vanilla.screen() == null);
    }
}
