// Stand-in for Minecraft's ServerAdvancementManager (Minecraft is not served): loads every
// advancement of the data packs on a data reload and links them into a tree.
package net.minecraft.server;

import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.advancements.TreeNodePosition;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;

import org.jetbrains.annotations.Nullable;

public class ServerAdvancementManager {
    private final HolderLookup.Provider registries;
    private Map<Identifier, AdvancementHolder> advancements = Map.of();
    private AdvancementTree tree = new AdvancementTree();

    public ServerAdvancementManager(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    /**
     * Unlike the game, loaded advancements are not validated before they join the tree.
     */
    public void apply(ResourceManager manager) {
        Map<Identifier, Advancement> found = new TreeMap<>();
        SimpleJsonResourceReloadListener.scanDirectory(manager, FileToIdConverter.json("advancement"),
                registries.createSerializationContext(JsonOps.INSTANCE), Advancement.CODEC, found);
        Map<Identifier, AdvancementHolder> holders = new LinkedHashMap<>();
        found.forEach((id, advancement) -> holders.put(id, new AdvancementHolder(id, advancement)));
        advancements = Map.copyOf(holders);
        tree = new AdvancementTree();
        tree.addAll(holders.values());
        for (AdvancementNode root : tree.roots()) {
            if (root.holder().value().display().isPresent()) TreeNodePosition.run(root);
        }
    }

    public @Nullable AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }

    public AdvancementTree tree() {
        return tree;
    }
}
