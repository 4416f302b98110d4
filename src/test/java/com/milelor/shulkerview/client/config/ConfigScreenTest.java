/*
 * Drives the config screen by clicking widgets found by their label prefix. It changes every
 * setting once and rebinds the cycle key, including clearing it with Escape. It then checks that
 * Done returns to the previous screen, that the JSON file holds the new values, and that a fresh
 * start in the same config directory shows them again.
 */
package com.milelor.shulkerview.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Job 7: the settings changed on the config screen are saved by Done and loaded by the next start. */
class ConfigScreenTest {

    /**
     * Matches the first widget whose label starts with the prefix, so the label can carry its
     * current value after a colon. A missing widget fails the test with an AssertionError rather
     * than returning null.
     */
    private static AbstractWidget widget(Game game, String label) {
        return game.screen().widgets().stream()
                .filter(widget -> widget.getMessage().getString().startsWith(label))
                .findFirst().orElseThrow(() -> new AssertionError("No button " + label));
    }

    private static void click(Game game, String label) {
        AbstractWidget widget = widget(game, label);
        // Two pixels in from the corner lands inside the widget, and button 0 is a left click.
        game.click(widget.getX() + 2, widget.getY() + 2, 0);
    }

    @Test
    void settingsChangedOnTheScreenAreSavedAndLoadedAgain(@TempDir Path config) throws IOException {
        Game game = Game.start("neoforge", config);
        game.openInventory();
        // Kept so the test can check that Done returns to this screen rather than closing it.
        Screen parent = game.screen();
        game.configScreen();
        // Each click advances a setting once. The saved file shows one step for each: AUTO to
        // RIGHT, SHIFT to ALWAYS, and the three toggles to false.
        click(game, "Panel position");
        click(game, "Make room");
        click(game, "Hover preview");
        click(game, "Open with right-click");
        click(game, "Open from hand");
        // The key button takes the next key; Escape while it waits clears the binding.
        click(game, "Cycle position key");
        assertEquals("Cycle position key: > Press a key <", widget(game, "Cycle position key").getMessage().getString());
        // Letter key codes equal the upper-case ASCII character, so 'R' is the R key.
        game.key('R');
        assertEquals("Cycle position key: R", widget(game, "Cycle position key").getMessage().getString());
        click(game, "Cycle position key");
        game.key(256);
        assertEquals("Cycle position key: None", widget(game, "Cycle position key").getMessage().getString());
        click(game, "Cycle position key");
        // This last binding is the one Done saves.
        game.key('P');
        click(game, "Done");
        assertSame(parent, game.screen());

        JsonObject saved = JsonParser.parseString(Files.readString(config.resolve("shulkerview-client.json"))).getAsJsonObject();
        assertEquals("RIGHT", saved.get("panelLayout").getAsString());
        assertEquals(false, saved.get("makeRoom").getAsBoolean());
        assertEquals("ALWAYS", saved.get("hoverPreview").getAsString());
        assertEquals(false, saved.get("openWithRightClick").getAsBoolean());
        assertEquals(false, saved.get("openFromHand").getAsBoolean());
        assertEquals("key.keyboard.p", saved.get("cyclePositionKey").getAsString());

        // A second start reads the file written by Done from the same directory.
        Game restarted = Game.start("neoforge", config);
        restarted.configScreen();
        assertEquals("Panel position: Right", widget(restarted, "Panel position").getMessage().getString());
        assertEquals("Cycle position key: P", widget(restarted, "Cycle position key").getMessage().getString());
    }
}
