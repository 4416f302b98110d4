// Stand-in for Fabric Loader's FabricLoader: where the game keeps its config files.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path configDir;

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return configDir;
    }

    /** Set by the stand-in game when it starts. */
    public void setConfigDir(Path configDir) {
        this.configDir = configDir;
    }
}
