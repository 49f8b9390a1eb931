// Stand-in for FML's FMLPaths (NeoForge is not served): folders under the game dir the loader was given.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path absolutePath;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path rootPath) {
        for (FMLPaths path : values()) {
            path.absolutePath = rootPath.resolve(path.relative).toAbsolutePath().normalize();
            try {
                Files.createDirectories(path.absolutePath);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public Path get() {
        return absolutePath;
    }
}
