// Stand-in for Minecraft's SimpleJsonResourceReloadListener (Minecraft is not served): decodes
// every JSON file of a folder through a codec.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.io.Reader;
import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;

public abstract class SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static <T> void scanDirectory(ResourceManager manager, FileToIdConverter lister, DynamicOps<JsonElement> ops, Codec<T> codec, Map<Identifier, T> output) {
        lister.listMatchingResources(manager).forEach((file, resource) -> {
            Identifier id = lister.fileToId(file);
            try (Reader reader = resource.openAsReader()) {
                // A second value under the same id overwrites the first here; the game throws an
                // IllegalStateException for a duplicate data file.
                codec.parse(ops, JsonParser.parseReader(reader)).resultOrPartial(error ->
                        LOGGER.error("Couldn't parse data file '{}' from '{}': {}", id, file, error)).ifPresent(value -> output.put(id, value));
            } catch (Exception e) {
                LOGGER.error("Couldn't read data file '{}' from '{}'", id, file, e);
            }
        });
    }
}
