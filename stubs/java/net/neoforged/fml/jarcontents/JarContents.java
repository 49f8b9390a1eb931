// Stand-in for FML's JarContents (NeoForge is not served): the files of a mod, read from the
// folder or jar file system it was loaded from.
package net.neoforged.fml.jarcontents;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;

public final class JarContents {
    private final Path root;

    public JarContents(Path root) {
        this.root = root;
    }

    public boolean containsFile(String relativePath) {
        return Files.isRegularFile(root.resolve(relativePath));
    }

    public @Nullable InputStream openFile(String relativePath) throws IOException {
        Path file = root.resolve(relativePath);
        return Files.isRegularFile(file) ? Files.newInputStream(file) : null;
    }
}
