/*
 * Holds the mod id used for identifiers and registration, the shared logger, and a global volatile
 * debug flag.
 */
package com.milelor.shulkerview;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShulkerViewConstants {
    public static final String MODID = "shulkerview";
    public static final Logger  LOGGER = LoggerFactory.getLogger(MODID);
    public static volatile boolean debugOnce = false;
}
