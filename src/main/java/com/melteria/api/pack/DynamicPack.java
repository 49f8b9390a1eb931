/*
 * Read-only PackResources view over one pack type of a DynamicPacks host. Resource lookups,
 * listings and namespaces are delegated to the host's bag for that type, and requests for the
 * other pack type return nothing. Metadata is built on the fly, and the only root resource offered
 * is pack.png from the mod's own jar.
 */
package com.melteria.api.pack;

import java.io.InputStream;
import java.util.Objects;
import java.util.Set;

import lombok.RequiredArgsConstructor;

import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.util.InclusiveRange;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;

@RequiredArgsConstructor
@ApiStatus.Internal
final class DynamicPack implements PackResources {

    private final DynamicPacks host;
    private final PackType type;
    private final PackLocationInfo info;

    @Override
    public @Nullable IoSupplier<InputStream> getRootResource(String... elements) {
        // Only a request whose first element is pack.png is served; a missing or blank icon path
        // also means no icon.
        if (elements.length == 0 || !"pack.png".equals(elements[0])) return null;
        var icon = host.getPackIconPath();
        if (icon == null || icon.isBlank()) return null;
        // Any failure while finding the mod or its file contents is treated as no icon rather than
        // propagated.
        try {
            // The pack icon is read from the owning mod's jar
            var contents = ModList.get()
                    .getModContainerById(host.modId())
                    .map(c -> c.getModInfo().getOwningFile().getFile().getContents())
                    .orElse(null);
            if (contents == null || !contents.containsFile(icon)) return null;
            // The file is opened lazily each time the supplier is called; a null stream becomes a
            // NullPointerException for the caller.
            return () -> Objects.requireNonNull(contents.openFile(icon));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public @Nullable IoSupplier<InputStream> getResource(PackType packType, Identifier location) {
        return packType == type ? host.bag(type).get(location) : null;
    }

    @Override
    public void listResources(PackType packType, String namespace, String path, ResourceOutput output) {
        if (packType == type) host.bag(type).list(namespace, path, output);
    }

    @Override
    public @NonNull Set<String> getNamespaces(PackType packType) {
        return packType == type ? host.namespaces(type) : Set.of();
    }

    @Override
    @SuppressWarnings("unchecked")
    public @Nullable <T> T getMetadataSection(MetadataSectionType<T> metaReader) {
        boolean client = type == PackType.CLIENT_RESOURCES;
        // Answers only the section type matching this pack's side, or the fallback type; any other
        // reader gets null.
        boolean ok = client
                ? (metaReader == PackMetadataSection.CLIENT_TYPE
                || metaReader == PackMetadataSection.FALLBACK_TYPE)
                : (metaReader == PackMetadataSection.SERVER_TYPE
                || metaReader == PackMetadataSection.FALLBACK_TYPE);
        if (!ok) return null;

        // The supported range is a single version, the current game's pack version for this type;
        // for example, an assets pack for mod foo describes itself as "foo dynamic assets".
        return (T) new PackMetadataSection(
                Component.literal(host.modId() + " dynamic " + (client ? "assets" : "data")),
                new InclusiveRange<>(
                        SharedConstants.getCurrentVersion().packVersion(type)));
    }

    @Override
    public @NonNull PackLocationInfo location() {
        return info;
    }

    @Override
    public void close() {
    }
}
