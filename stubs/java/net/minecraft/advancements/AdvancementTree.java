// Stand-in for Minecraft's AdvancementTree (Minecraft is not served): advancements linked to their
// parents; one whose parent is missing is left out.
package net.minecraft.advancements;

import com.mojang.logging.LogUtils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class AdvancementTree {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<Identifier, AdvancementNode> nodes = new LinkedHashMap<>();
    private final Set<AdvancementNode> roots = new LinkedHashSet<>();

    public void addAll(Collection<AdvancementHolder> advancements) {
        Map<Identifier, AdvancementHolder> pending = new LinkedHashMap<>();
        advancements.forEach(holder -> pending.put(holder.id(), holder));
        boolean added = true;
        while (added && !pending.isEmpty()) {
            added = pending.values().removeIf(this::tryInsert);
        }
        pending.keySet().forEach(id -> LOGGER.error("Couldn't load advancement {}: its parent is missing", id));
    }

    /**
     * Unlike Minecraft's tree, this one keeps no separate set of non-root nodes and tells no
     * listener when a root or child is added.
     */
    private boolean tryInsert(AdvancementHolder holder) {
        Identifier parentId = holder.value().parent().orElse(null);
        AdvancementNode parent = parentId == null ? null : nodes.get(parentId);
        if (parentId != null && parent == null) return false;
        AdvancementNode node = new AdvancementNode(holder, parent);
        if (parent == null) roots.add(node);
        else parent.addChild(node);
        nodes.put(holder.id(), node);
        return true;
    }

    public Iterable<AdvancementNode> roots() {
        return roots;
    }

    public @Nullable AdvancementNode get(Identifier id) {
        return nodes.get(id);
    }
}
