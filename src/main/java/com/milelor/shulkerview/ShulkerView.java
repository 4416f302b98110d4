package com.milelor.shulkerview;

import com.milelor.shulkerview.platform.Platform;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ShulkerView {

    public static final String MOD_ID = "shulkerview";

    public static final Logger LOGGER = LoggerFactory.getLogger("Shulker View");

    private ShulkerView() {}

    /**
     * Hands the shared startup logic its loader. The loader's entrypoint calls this with its own
     * {@link Platform}.
     */
    public static void init(Platform platform) {
        // Must run before anything calls Platform.get(), which accepts in ShulkerBoxes does.
        Platform.set(platform);
    }

    public static Identifier id(String path) {
        // id("panel") gives shulkerview:panel.
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
