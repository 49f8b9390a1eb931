/*
 * Concurrent in-memory store mapping resource ids to raw bytes and serving them as fresh input
 * streams. put replaces any earlier bytes for the same id and keeps the array without copying, so
 * each stream reads whatever that array holds when it is opened.
 */
package com.melteria.api.pack;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
final class DynamicPackContents {

    private final ConcurrentHashMap<Identifier, byte[]> map = new ConcurrentHashMap<>();

    void put(Identifier id, byte[] data) {
        map.put(id, data);
    }

    void clear() {
        map.clear();
    }

    boolean isEmpty() {
        return map.isEmpty();
    }

    int size() {
        return map.size();
    }

    boolean contains(Identifier id) {
        return map.containsKey(id);
    }

    void forEach(BiConsumer<Identifier, byte[]> consumer) {
        map.forEach(consumer);
    }

    /**
     * Returns an unmodifiable snapshot; ids added later do not show up in it.
     */
    Set<String> namespaces() {
        return map.keySet().stream()
                .map(Identifier::getNamespace)
                .collect(Collectors.toUnmodifiableSet());
    }

    @Nullable IoSupplier<InputStream> get(Identifier id) {
        var data = map.get(id);
        return data == null ? null : () -> new ByteArrayInputStream(data);
    }

    void list(String namespace, String path, PackResources.ResourceOutput output) {
        // A blank path lists the whole namespace; otherwise match the path itself or anything below it
        var prefix = path.isBlank() ? "" : path.endsWith("/") ? path : path + "/";

        // For example, path "textures" gives prefix "textures/", which matches textures/a.png and
        // the id textures itself but not textures_old/a.png; only ids in the requested namespace
        // are considered.
        map.forEach((id, data) -> {
            if (!id.getNamespace().equals(namespace)) return;
            var p = id.getPath();
            if (prefix.isEmpty() || p.equals(path) || p.startsWith(prefix)) {
                output.accept(id, () -> new ByteArrayInputStream(data));
            }
        });
    }
}
