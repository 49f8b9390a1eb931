// Stand-in for Minecraft's PackMetadataSection (Minecraft is not served): a pack's description and
// the formats it supports, one section type for each pack type plus the fallback one.
package net.minecraft.server.packs.metadata.pack;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.util.InclusiveRange;

public record PackMetadataSection(Component description, InclusiveRange<PackFormat> supportedFormats) {
    /**
     * Formats must be written as a list here, and a one-element list gives minor 0; the game also
     * accepts a bare number.
     */
    private static final Codec<PackFormat> FORMAT_CODEC = Codec.INT.listOf().xmap(l -> new PackFormat(l.get(0), l.size() > 1 ? l.get(1) : 0), f -> java.util.List.of(f.major(), f.minor()));
    public static final Codec<PackMetadataSection> CODEC = RecordCodecBuilder.create(i -> i.group(
            Component.CODEC.fieldOf("description").forGetter(PackMetadataSection::description),
            FORMAT_CODEC.fieldOf("min_format").forGetter(s -> s.supportedFormats().minInclusive()),
            FORMAT_CODEC.fieldOf("max_format").forGetter(s -> s.supportedFormats().maxInclusive())
    ).apply(i, (description, min, max) -> new PackMetadataSection(description, new InclusiveRange<>(min, max))));
    public static final MetadataSectionType<PackMetadataSection> CLIENT_TYPE = new MetadataSectionType<>("pack", CODEC);
    public static final MetadataSectionType<PackMetadataSection> SERVER_TYPE = new MetadataSectionType<>("pack", CODEC);
    public static final MetadataSectionType<PackMetadataSection> FALLBACK_TYPE = new MetadataSectionType<>("pack", CODEC);

    public static MetadataSectionType<PackMetadataSection> forPackType(PackType type) {
        return type == PackType.CLIENT_RESOURCES ? CLIENT_TYPE : SERVER_TYPE;
    }
}
