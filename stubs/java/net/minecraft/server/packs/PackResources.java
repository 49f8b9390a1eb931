// Stand-in for Minecraft's PackResources (Minecraft is not served).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public interface PackResources extends AutoCloseable {
    @Nullable IoSupplier<InputStream> getRootResource(String... elements);

    @Nullable IoSupplier<InputStream> getResource(PackType type, Identifier location);

    void listResources(PackType type, String namespace, String path, ResourceOutput output);

    Set<String> getNamespaces(PackType type);

    @Nullable <T> T getMetadataSection(MetadataSectionType<T> type) throws IOException;

    PackLocationInfo location();

    default String packId() {
        return location().id();
    }

    @Override
    void close();

    interface ResourceOutput extends BiConsumer<Identifier, IoSupplier<InputStream>> {
    }
}
