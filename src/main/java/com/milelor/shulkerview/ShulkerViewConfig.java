/*
 * Holds the panel layout and cycle key in static fields and persists them as a pretty-printed JSON
 * object with the keys panelLayout and cycleKey. load reads whichever keys are present and keeps
 * the current values for absent ones, or writes the defaults when no file exists. Each setter
 * rewrites the whole file at once. Read and write errors are logged, never thrown, so callers go
 * on with the values held in memory.
 */
package com.milelor.shulkerview;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.shulkerview.platform.Services;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Client-side settings persisted to {@code shulkerview-client.json} in the config directory:
 * the chosen panel layout and the key used to cycle layouts.
 */
public final class ShulkerViewConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "shulkerview-client.json";

    private static PanelLayout layout = PanelLayout.AUTO;
    /** Key that cycles layouts. -1 means unassigned. */
    private static int cycleKey = -1;

    private ShulkerViewConfig() {
    }

    public static PanelLayout getLayout() {
        return layout;
    }

    public static void setLayout(PanelLayout newLayout) {
        // Mapping null to AUTO keeps layout.name() in save from failing.
        layout = newLayout == null ? PanelLayout.AUTO : newLayout;
        save();
    }

    public static int getCycleKey() {
        return cycleKey;
    }

    public static void setCycleKey(int key) {
        cycleKey = key;
        save();
    }

    /** True once a cycle key has been assigned. */
    public static boolean hasCycleKey() {
        return cycleKey != -1;
    }

    private static Path configPath() {
        return Services.PLATFORM.getConfigDir().resolve(FILE_NAME);
    }

    /** Load from disk, or write out defaults on first run. */
    public static void load() {
        Path path = configPath();
        try {
            if (Files.exists(path)) {
                try (Reader r = Files.newBufferedReader(path)) {
                    // A root that is not a JSON object throws here; a failure part-way through
                    // leaves fields already read set to their new values.
                    JsonObject obj = JsonParser.parseReader(r).getAsJsonObject();
                    if (obj.has("panelLayout")) {
                        // Names matching no constant fall back to AUTO through fromString.
                        layout = PanelLayout.fromString(obj.get("panelLayout").getAsString());
                    }
                    if (obj.has("cycleKey")) {
                        cycleKey = obj.get("cycleKey").getAsInt();
                    }
                }
                ShulkerViewConstants.LOGGER.info("[Config] Loaded layout={} cycleKey={}", layout, cycleKey);
            } else {
                save();
            }
        } catch (Exception e) {
            // The fields keep whatever values they held when the exception occurred.
            ShulkerViewConstants.LOGGER.warn("[Config] Failed to load {} - using defaults", path, e);
        }
    }

    /** Persist the current settings. */
    public static void save() {
        Path path = configPath();
        try {
            // Creates the config directory if it is missing, as on a first run.
            Files.createDirectories(path.getParent());
            JsonObject obj = new JsonObject();
            obj.addProperty("panelLayout", layout.name());
            obj.addProperty("cycleKey", cycleKey);
            // newBufferedWriter truncates an existing file, so each save replaces its whole
            // content.
            try (Writer w = Files.newBufferedWriter(path)) {
                GSON.toJson(obj, w);
            }
        } catch (Exception e) {
            ShulkerViewConstants.LOGGER.warn("[Config] Failed to save {}", path, e);
        }
    }
}
