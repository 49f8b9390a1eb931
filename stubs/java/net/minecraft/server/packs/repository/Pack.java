// Stand-in for Minecraft's Pack (Minecraft is not served): an available pack, opened on demand.
package net.minecraft.server.packs.repository;

import com.mojang.logging.LogUtils;

import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class Pack {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;
    private final PackSelectionConfig selectionConfig;

    public Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
        this.selectionConfig = selectionConfig;
    }

    /** Reads the pack's metadata section for its type (or the fallback one); null when it has none. */
    public static @Nullable Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
        try (PackResources primary = resources.openPrimary(location)) {
            PackMetadataSection section = primary.getMetadataSection(PackMetadataSection.forPackType(type));
            if (section == null) section = primary.getMetadataSection(PackMetadataSection.FALLBACK_TYPE);
            if (section == null) {
                LOGGER.warn("Missing metadata in pack {}", location.id());
                return null;
            }
            // Compatibility is reduced to a single boolean here, whereas the game records whether
            // a pack is too old, too new or compatible, and also reads feature flags and overlays.
            boolean compatible = section.supportedFormats().isValueInRange(SharedConstants.getCurrentVersion().packVersion(type));
            return new Pack(location, resources, new Metadata(section.description(), compatible), selectionConfig);
        } catch (Exception e) {
            LOGGER.warn("Failed to read pack {} metadata", location.id(), e);
            return null;
        }
    }

    public String getId() {
        return location.id();
    }

    public PackLocationInfo location() {
        return location;
    }

    public PackSelectionConfig selectionConfig() {
        return selectionConfig;
    }

    public PackResources open() {
        return resources.openFull(location, metadata);
    }

    public enum Position {
        TOP,
        BOTTOM
    }

    public record Metadata(Component description, boolean compatible) {
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }
}
