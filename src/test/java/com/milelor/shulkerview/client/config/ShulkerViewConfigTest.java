/*
 * Runs in a fixed order because settings persist in statics across starts. Each test writes a
 * file, starts the game so the file is loaded, and checks the resulting values. A missing file is
 * written with the defaults. Each unreadable field falls back to its default on its own. A file
 * that fails to parse changes nothing, so the previous test's values survive.
 */
package com.milelor.shulkerview.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/**
 * Loading at client start, field by field. The settings live in statics for the whole game, so the
 * tests run in order, each from the settings the one before left.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShulkerViewConfigTest {
    @TempDir
    Path config;

    private Path file() {
        // The file name matches the one the config screen saves to.
        return config.resolve("shulkerview-client.json");
    }

    @Test
    @Order(1)
    void aMissingFileIsWrittenWithTheDefaults() throws IOException {
        Game.start("fabric", config);
        JsonObject saved = JsonParser.parseString(Files.readString(file())).getAsJsonObject();
        assertEquals("AUTO", saved.get("panelLayout").getAsString());
        assertEquals(true, saved.get("makeRoom").getAsBoolean());
        assertEquals("SHIFT", saved.get("hoverPreview").getAsString());
        assertEquals(true, saved.get("openWithRightClick").getAsBoolean());
        assertEquals(true, saved.get("openFromHand").getAsBoolean());
        // The unbound key is stored under its name, key.keyboard.unknown.
        assertEquals("key.keyboard.unknown", saved.get("cyclePositionKey").getAsString());
    }

    @Test
    @Order(2)
    void aBadValueKeepsItsDefaultAlone() throws IOException {
        // Each field goes wrong in a different way: an unknown enum name, a lower-case enum name,
        // a string for a boolean, and an unknown key name. The two false values are valid.
        Files.writeString(file(), """
                {"panelLayout": "DIAGONAL", "makeRoom": false, "hoverPreview": "always",
                 "openWithRightClick": "yes", "openFromHand": false, "cyclePositionKey": "key.keyboard.nonsense"}""");
        Game.start("fabric", config);
        assertEquals(PanelPosition.AUTO, ShulkerViewConfig.position());
        assertEquals(false, ShulkerViewConfig.makeRoom());
        // Lower-case "always" is still read as ALWAYS.
        assertEquals(HoverPreviewMode.ALWAYS, ShulkerViewConfig.hoverPreview());
        // "yes" is not a boolean, so this field alone keeps its default of true.
        assertEquals(true, ShulkerViewConfig.openWithRightClick());
        assertEquals(false, ShulkerViewConfig.openFromHand());
        assertEquals(InputConstants.UNKNOWN, ShulkerViewConfig.cycleKey());
    }

    @Test
    @Order(3)
    void aBrokenFileKeepsEverySetting() throws IOException {
        // The JSON is cut off mid-value, so the whole file fails to parse.
        Files.writeString(file(), "{\"panelLayout\": \"LEFT\", \"makeRoom\": tr");
        Game.start("fabric", config);
        // The values are still those from order 2. The file's LEFT is not applied, and nothing is
        // reset to the defaults.
        assertEquals(PanelPosition.AUTO, ShulkerViewConfig.position());
        assertEquals(false, ShulkerViewConfig.makeRoom());
        assertEquals(HoverPreviewMode.ALWAYS, ShulkerViewConfig.hoverPreview());
        assertEquals(false, ShulkerViewConfig.openFromHand());
    }
}
