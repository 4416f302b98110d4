/*
 * Holds the client settings in static fields that other client code reads and the options screen
 * writes through plain getters and setters, and persists them as pretty-printed JSON in the
 * platform config directory. load fills the fields from the file, or writes the current values out
 * when no file exists yet, and save writes every field back. Each setting is read on its own with
 * its current value as fallback, so a missing, mistyped or unknown entry leaves only that setting
 * unchanged. Changes made through the setters stay in memory until save is called.
 */
package com.milelor.shulkerview.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.milelor.shulkerview.ShulkerView;
import com.milelor.shulkerview.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

/**
 * Client-side settings, persisted as {@code shulkerview-client.json} in the config directory.
 */
public final class ShulkerViewConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "shulkerview-client.json";

    /**
     * These initial values are what a fresh file is written with, and they remain the fallback
     * when an entry cannot be read.
     */
    private static PanelPosition position = PanelPosition.AUTO;
    private static boolean makeRoom = true;
    private static HoverPreviewMode hoverPreview = HoverPreviewMode.SHIFT;
    private static boolean openWithRightClick = true;
    private static boolean openFromHand = true;
    /**
     * UNKNOWN is the unbound state; it is saved by name like any other key and the options screen
     * shows it as none.
     */
    private static InputConstants.Key cycleKey = InputConstants.UNKNOWN;

    private ShulkerViewConfig() {}

    public static PanelPosition position() {
        return position;
    }

    public static void setPosition(PanelPosition value) {
        position = value;
    }

    public static boolean makeRoom() {
        return makeRoom;
    }

    public static void setMakeRoom(boolean value) {
        makeRoom = value;
    }

    public static HoverPreviewMode hoverPreview() {
        return hoverPreview;
    }

    public static void setHoverPreview(HoverPreviewMode value) {
        hoverPreview = value;
    }

    public static boolean openWithRightClick() {
        return openWithRightClick;
    }

    public static void setOpenWithRightClick(boolean value) {
        openWithRightClick = value;
    }

    public static boolean openFromHand() {
        return openFromHand;
    }

    public static void setOpenFromHand(boolean value) {
        openFromHand = value;
    }

    public static InputConstants.Key cycleKey() {
        return cycleKey;
    }

    public static void setCycleKey(InputConstants.Key value) {
        cycleKey = value;
    }

    /** Reads the file if present; otherwise writes out the defaults. */
    public static void load() {
        Path path = path();
        if (!Files.exists(path)) {
            save();
            return;
        }

        // A parse error or a root that is not a JSON object throws before any field is assigned,
        // so the catch leaves every setting at its in-memory value; the per-key readers absorb
        // their own bad values without throwing.
        try (Reader reader = Files.newBufferedReader(path)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // The position is stored under the key panelLayout, the same key save writes it to.
            position = readEnum(json, "panelLayout", PanelPosition.class, position);
            makeRoom = readBoolean(json, "makeRoom", makeRoom);
            hoverPreview = readEnum(json, "hoverPreview", HoverPreviewMode.class, hoverPreview);
            openWithRightClick = readBoolean(json, "openWithRightClick", openWithRightClick);
            openFromHand = readBoolean(json, "openFromHand", openFromHand);
            cycleKey = readKey(json, "cyclePositionKey", cycleKey);
        } catch (IOException | RuntimeException e) {
            ShulkerView.LOGGER.warn("Could not read {}; using the default settings", path, e);
        }
    }

    public static void save() {
        Path path = path();
        JsonObject json = new JsonObject();
        // Enums are written by constant name, which readEnum accepts in any letter case.
        json.addProperty("panelLayout", position.name());
        json.addProperty("makeRoom", makeRoom);
        json.addProperty("hoverPreview", hoverPreview.name());
        json.addProperty("openWithRightClick", openWithRightClick);
        json.addProperty("openFromHand", openFromHand);
        // The key is written by its name, which readKey turns back into a key through
        // InputConstants.getKey.
        json.addProperty("cyclePositionKey", cycleKey.getName());

        try {
            Files.createDirectories(path.getParent());
            // Writing a sibling .tmp file first and then moving it over the target means a failed
            // or interrupted write leaves the previous file in place.
            Path temp = path.resolveSibling(FILE_NAME + ".tmp");
            Files.writeString(temp, GSON.toJson(json));
            try {
                // Replaces atomically where the file system supports it; otherwise the catch falls
                // back to an ordinary replacing move.
                Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | RuntimeException e) {
            ShulkerView.LOGGER.warn("Could not save {}", path, e);
        }
    }

    private static Path path() {
        return Platform.get().configDir().resolve(FILE_NAME);
    }

    private static boolean readBoolean(JsonObject json, String key, boolean fallback) {
        JsonElement element = json.get(key);
        // Only a real JSON boolean counts: for example, "makeRoom": "false" is a string, so
        // makeRoom keeps its current value.
        return element != null && element.isJsonPrimitive()
                && element.getAsJsonPrimitive().isBoolean() ? element.getAsBoolean() : fallback;
    }

    private static <E extends Enum<E>> E readEnum(JsonObject json, String key, Class<E> type,
            E fallback) {
        JsonElement element = json.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return fallback;
        }
        // The text is upper-cased, so "right" or "Right" both resolve to RIGHT; a name that
        // matches no constant, such as a number read as "1", throws IllegalArgumentException and
        // yields the fallback.
        try {
            return Enum.valueOf(type, element.getAsString().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static InputConstants.Key readKey(JsonObject json, String key,
            InputConstants.Key fallback) {
        JsonElement element = json.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return fallback;
        }
        // A runtime failure while resolving the stored name keeps the previous key.
        try {
            return InputConstants.getKey(element.getAsString());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
