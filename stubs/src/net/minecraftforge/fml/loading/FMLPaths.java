// Stand-in for the mod loader's class of this name: only the members that Solix and the example host use.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Path.of("");

    /** For the host: the game directory; the working directory until set. */
    public static void setGameDir(final Path dir) {
        gameDir = dir;
    }

    /** The game directory's config folder. */
    public Path get() {
        return gameDir.resolve("config").toAbsolutePath();
    }
}
