// Stand-in for NeoForge's BaseMappedRegistry (NeoForge is not served): the data maps of a registry.
package net.neoforged.neoforge.registries;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

import org.jetbrains.annotations.Nullable;

public abstract class BaseMappedRegistry<T> implements Registry<T> {
    private final Map<DataMapType<T, ?>, Map<ResourceKey<T>, ?>> dataMaps = new IdentityHashMap<>();

    public Map<DataMapType<T, ?>, Map<ResourceKey<T>, ?>> getDataMaps() {
        return dataMaps;
    }

    @SuppressWarnings("unchecked")
    public <A> @Nullable A getData(DataMapType<T, A> type, ResourceKey<T> key) {
        Map<ResourceKey<T>, ?> map = dataMaps.get(type);
        return map == null ? null : (A) map.get(key);
    }
}
