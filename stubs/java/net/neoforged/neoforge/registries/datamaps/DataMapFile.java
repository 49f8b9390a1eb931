// Stand-in for NeoForge's DataMapFile (NeoForge is not served): one data map file, its values by
// element id, and whether it replaces what lower packs gave.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record DataMapFile<T, R>(boolean replace, Map<ResourceKey<R>, T> values) {
    public static <T, R> Codec<DataMapFile<T, R>> codec(ResourceKey<Registry<R>> registryKey, DataMapType<R, T> dataMap) {
        Codec<ResourceKey<R>> keyCodec = Identifier.CODEC.xmap(id -> ResourceKey.create(registryKey, id), ResourceKey::identifier);
        return RecordCodecBuilder.create(i -> i.group(
                Codec.BOOL.optionalFieldOf("replace", false).forGetter(DataMapFile::replace),
                Codec.unboundedMap(keyCodec, dataMap.codec()).fieldOf("values").forGetter(DataMapFile::values)
        ).apply(i, DataMapFile::new));
    }
}
