// Stand-in for Minecraft's MultiPackResourceManager (Minecraft is not served): reads through a list
// of packs, a later pack overriding an earlier one.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager, AutoCloseable {
    private final PackType type;
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override
    public Optional<Resource> getResource(Identifier location) {
        List<Resource> stack = getResourceStack(location);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.getLast());
    }

    /**
     * Pack filter sections are not applied here, so a higher pack cannot hide a lower pack's file
     * as it can in the game.
     */
    @Override
    public List<Resource> getResourceStack(Identifier location) {
        List<Resource> stack = new ArrayList<>();
        for (PackResources pack : packs) {
            IoSupplier<java.io.InputStream> supplier = pack.getResource(type, location);
            if (supplier != null) stack.add(new Resource(pack, supplier));
        }
        return stack;
    }

    @Override
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>();
        for (PackResources pack : packs) {
            for (String namespace : pack.getNamespaces(type)) {
                pack.listResources(type, namespace, path, (id, supplier) -> {
                    if (filter.test(id)) found.put(id, new Resource(pack, supplier));
                });
            }
        }
        return found;
    }

    @Override
    public void close() {
        packs.forEach(PackResources::close);
    }
}
