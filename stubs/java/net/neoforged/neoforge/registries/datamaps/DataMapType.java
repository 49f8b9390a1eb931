// Stand-in for NeoForge's DataMapType (NeoForge is not served): a kind of data attached to the
// elements of one registry, read from data/<ns>/data_maps/<registry>/<name>.json.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class DataMapType<R, T> {
    private final ResourceKey<Registry<R>> registryKey;
    private final Identifier id;
    private final Codec<T> codec;

    private DataMapType(ResourceKey<Registry<R>> registryKey, Identifier id, Codec<T> codec) {
        this.registryKey = registryKey;
        this.id = id;
        this.codec = codec;
    }

    public static <T, R> DataMapType<R, T> create(Identifier id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
        return new DataMapType<>(registry, id, codec);
    }

    public ResourceKey<Registry<R>> registryKey() {
        return registryKey;
    }

    public Identifier id() {
        return id;
    }

    public Codec<T> codec() {
        return codec;
    }
}
