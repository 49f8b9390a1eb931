// Stand-in for NeoForge's DataMapProvider (NeoForge is not served): here only its Builder, which
// collects the values of one data map file.
package net.neoforged.neoforge.common.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.common.conditions.WithConditions;
import net.neoforged.neoforge.registries.datamaps.DataMapFile;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public abstract class DataMapProvider {
    public static class Builder<T, R> {
        private final Map<ResourceKey<R>, T> values = new LinkedHashMap<>();
        private boolean replace;

        public Builder(DataMapType<R, T> type) {
        }

        /**
         * The per-entry replace flag is ignored in this stub, unlike NeoForge, which keeps it with
         * each entry.
         */
        public Builder<T, R> add(ResourceKey<R> key, T value, boolean replace) {
            values.put(key, value);
            return this;
        }

        public Builder<T, R> replace(boolean replace) {
            this.replace = replace;
            return this;
        }

        public WithConditions<DataMapFile<T, R>> build() {
            return new WithConditions<>(List.of(), new DataMapFile<>(replace, Map.copyOf(values)));
        }
    }
}
