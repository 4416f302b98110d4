// Stand-in for Forge's FMLPaths: the game's directories.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private Path path;

    public Path get() {
        return path;
    }

    /** Set by the stand-in game when it starts. */
    public void set(Path path) {
        this.path = path;
    }
}
