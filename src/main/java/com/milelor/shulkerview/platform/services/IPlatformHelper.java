package com.milelor.shulkerview.platform.services;

import java.nio.file.Path;

/**
 * Platform queries that shared code calls through this interface, so each loader supplies its own
 * implementation.
 */
public interface IPlatformHelper {

    /**
     * Gets the name of the current platform
     *
     * @return The name of the current platform.
     */
    String getPlatformName();

    /**
     * Checks if a mod with the given id is loaded.
     *
     * @param modId The mod to check if it is loaded.
     * @return True if the mod is loaded, false otherwise.
     */
    boolean isModLoaded(String modId);

    /**
     * Gets the config directory path.
     *
     * @return Platform config directory.
     */
    Path getConfigDir();
}
