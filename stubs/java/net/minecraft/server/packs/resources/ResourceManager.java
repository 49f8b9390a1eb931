// Stand-in for Minecraft's ResourceManager (Minecraft is not served).
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    /** The file from the top-most pack that has it. */
    Optional<Resource> getResource(Identifier location);

    /** The file from every pack that has it, bottom pack first. */
    List<Resource> getResourceStack(Identifier location);

    /** Files under the path whose location passes the filter, each from the top-most pack. */
    Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter);
}
