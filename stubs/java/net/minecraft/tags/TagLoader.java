// Stand-in for Minecraft's TagLoader (Minecraft is not served): reads the tag files of a
// registry's tag folder from every pack and builds each tag's element list.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;

public class TagLoader<T> {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final ElementLookup<T> elementLookup;
    private final String directory;

    public TagLoader(ElementLookup<T> elementLookup, String directory) {
        this.elementLookup = elementLookup;
        this.directory = directory;
    }

    /** Every tag file of the folder, bottom pack first; a file with "replace" drops what lower packs gave. */
    public Map<Identifier, List<EntryWithSource>> load(ResourceManager manager) {
        Map<Identifier, List<EntryWithSource>> builders = new LinkedHashMap<>();
        FileToIdConverter lister = FileToIdConverter.json(directory);
        for (Identifier file : lister.listMatchingResources(manager).keySet()) {
            Identifier id = lister.fileToId(file);
            for (Resource resource : manager.getResourceStack(file)) {
                try (Reader reader = resource.openAsReader()) {
                    var json = JsonParser.parseReader(reader).getAsJsonObject();
                    List<EntryWithSource> entries = builders.computeIfAbsent(id, k -> new ArrayList<>());
                    if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        // Each value must be a plain string here, while the game also takes object
                        // entries with an id and a required flag, so such a file fails as a whole
                        // in this stub and lands in the error log below.
                        entries.add(new EntryWithSource(TagEntry.parse(value.getAsString()), resource.sourcePackId()));
                    }
                } catch (Exception e) {
                    LOGGER.error("Couldn't read tag list {} from {} in data pack {}", id, file, resource.sourcePackId(), e);
                }
            }
        }
        return builders;
    }

    /** Resolves each tag's entries, nested tags first; a missing element leaves it out with an error. */
    public Map<Identifier, List<T>> build(Map<Identifier, List<EntryWithSource>> builders) {
        Map<Identifier, List<T>> built = new HashMap<>();
        builders.keySet().forEach(id -> resolve(id, builders, built));
        return built;
    }

    /**
     * A missing element, or a nested tag with no file, drops only that part and keeps the tag
     * here; the game leaves such a tag unloaded and logs the missing references.
     */
    private List<T> resolve(Identifier id, Map<Identifier, List<EntryWithSource>> builders, Map<Identifier, List<T>> built) {
        List<T> done = built.get(id);
        if (done != null) return done;
        built.put(id, List.of());
        List<T> elements = new ArrayList<>();
        for (EntryWithSource entry : builders.getOrDefault(id, List.of())) {
            if (entry.entry().tag()) {
                resolve(entry.entry().id(), builders, built).forEach(e -> {
                    if (!elements.contains(e)) elements.add(e);
                });
            } else {
                Optional<T> element = elementLookup.get(entry.entry().id());
                if (element.isEmpty()) LOGGER.error("Couldn't load tag {}: missing element {} (from {})", id, entry.entry().id(), entry.source());
                else if (!elements.contains(element.get())) elements.add(element.get());
            }
        }
        built.put(id, List.copyOf(elements));
        return built.get(id);
    }

    public static List<Registry.PendingTags<?>> loadTagsForExistingRegistries(ResourceManager manager, RegistryAccess registries) {
        return registries.registries().<Registry.PendingTags<?>>map(registry -> loadTagsForRegistry(manager, registry)).toList();
    }

    public static <T> Registry.PendingTags<T> loadTagsForRegistry(ResourceManager manager, Registry<T> registry) {
        TagLoader<Holder<T>> loader = new TagLoader<>(id -> registry.get(id).map(h -> h), Registries.tagsDirPath(registry.key()));
        Map<Identifier, List<Holder<T>>> built = loader.build(loader.load(manager));
        Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
        built.forEach((id, holders) -> tags.put(TagKey.create(registry.key(), id), holders));
        return ((MappedRegistry<T>) registry).prepareTagReload(tags);
    }

    @FunctionalInterface
    public interface ElementLookup<T> {
        Optional<T> get(Identifier id);
    }

    /** An element id, or a tag id written with a leading '#'. */
    public record TagEntry(Identifier id, boolean tag) {
        static TagEntry parse(String value) {
            return value.startsWith("#") ? new TagEntry(Identifier.parse(value.substring(1)), true) : new TagEntry(Identifier.parse(value), false);
        }
    }

    public record EntryWithSource(TagEntry entry, String source) {
    }
}
