package com.milelor.shulkerview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.Game;
import standin.Items;

/** Job 12: each loader starts the mod, and its networking carries the panel's payloads. */
class LoaderTest {

    private static Game openBox(String loader, Path config, boolean serverHasMod) {
        Game game = Game.start(loader, config, serverHasMod);
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 12), Items.stack("minecraft:apple", 5)));
        game.openInventory();
        Panels.rightClick(game, 36);
        return game;
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge", "forge"})
    void eachLoaderCarriesThePanelsPayloads(String loader, @TempDir Path config) {
        Game game = openBox(loader, config, true);
        int[] diamonds = Panels.slot(game, 0);
        game.click(diamonds[0], diamonds[1], 0);
        int[] slot = game.slotPos(9);
        game.click(slot[0], slot[1], 0);
        game.tick();
        assertEquals("[1=5 minecraft:apple]", Items.contents(game.serverInventory(0)));
        assertEquals("12 minecraft:diamond", game.serverInventory(9).toString());

        // Its config screen is where the loader's mod list finds it.
        game.configScreen();
        assertTrue(game.frame(0, 0).contains("Shulker View Settings"));

        // A server without the mod gets nothing, and the box is only shown.
        Game vanilla = openBox(loader, config, false);
        assertTrue(vanilla.frame(0, 0).contains("Read-only"));
        int[] shown = Panels.slot(vanilla, 0);
        vanilla.click(shown[0], shown[1], 0);
        vanilla.tick();
        assertEquals("[0=12 minecraft:diamond, 1=5 minecraft:apple]", Items.contents(vanilla.serverInventory(0)));
    }
}
