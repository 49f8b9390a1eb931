// Stand-in for Minecraft's SharedConstants (Minecraft is not served): the running version's pack formats.
package net.minecraft;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackFormat;

public final class SharedConstants {
    private static final WorldVersion CURRENT = type -> type == PackType.CLIENT_RESOURCES ? new PackFormat(75, 0) : new PackFormat(94, 1);

    private SharedConstants() {
    }

    public static WorldVersion getCurrentVersion() {
        return CURRENT;
    }

    public interface WorldVersion {
        PackFormat packVersion(PackType type);
    }
}
