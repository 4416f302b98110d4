package com.milelor.shulkerview.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.shulkerview.Panels;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Items;

/** Job 8: the cycle key moves an open panel to the next position, saves it and clicks. */
class CycleKeyTest {

    @Test
    void theCycleKeyMovesTheOpenPanelAndSavesThePosition(@TempDir Path config) throws IOException {
        Path file = config.resolve("shulkerview-client.json");
        Files.writeString(file, "{\"cyclePositionKey\": \"key.keyboard.r\"}");
        Game game = Game.start("fabric", config);
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 3)));
        game.openInventory();
        Panels.rightClick(game, 36);

        game.key('R');
        assertTrue(Files.readString(file).contains("\"RIGHT\""));
        game.key('R');
        assertTrue(Files.readString(file).contains("\"LEFT\""));
        // The inventory starts at x 232: the panel now ends 2 pixels left of it.
        assertArrayEquals(new int[] {54, 97}, Panels.origin(game));
        assertEquals(2, game.minecraft().getSoundManager().played().size());
    }
}
