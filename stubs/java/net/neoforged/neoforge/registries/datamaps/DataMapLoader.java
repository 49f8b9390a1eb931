// Stand-in for NeoForge's DataMapLoader (NeoForge is not served): on a data reload, reads every
// data map file of the packs into its registry, a file with "replace" dropping what lower packs gave.
package net.neoforged.neoforge.registries.datamaps;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.registries.BaseMappedRegistry;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

import org.slf4j.Logger;

public final class DataMapLoader {
    private static final Logger LOGGER = LogUtils.getLogger();

    private DataMapLoader() {
    }

    public static void load(ResourceManager manager, RegistryAccess registries) {
        for (DataMapType<?, ?> type : NeoForgeDataMaps.ALL) load(manager, registries, type);
    }

    private static <R, T> void load(ResourceManager manager, RegistryAccess registries, DataMapType<R, T> type) {
        Registry<R> registry = registries.lookupOrThrow(type.registryKey());
        Identifier file = type.id().withPath("data_maps/" + Registries.elementsDirPath(type.registryKey()) + "/" + type.id().getPath() + ".json");
        Map<ResourceKey<R>, T> values = new IdentityHashMap<>();
        for (Resource resource : manager.getResourceStack(file)) {
            try (Reader reader = resource.openAsReader()) {
                DataMapFile<T, R> read = DataMapFile.codec(type.registryKey(), type).parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow();
                // Only a whole-file replace is honoured in this stub, and values are keyed by
                // element id alone; NeoForge also reads tag keys, per-entry replace, removals and
                // conditions.
                if (read.replace()) values.clear();
                read.values().forEach((key, value) -> {
                    if (registry.containsKey(key)) values.put(key, value);
                    else LOGGER.warn("Data map {} names unknown element {}", type.id(), key.identifier());
                });
            } catch (Exception e) {
                LOGGER.error("Couldn't read data map {} from pack {}", file, resource.sourcePackId(), e);
            }
        }
        ((BaseMappedRegistry<R>) registry).getDataMaps().put(type, values);
    }
}
