// Stand-in for Minecraft's PackRepository (Minecraft is not served): the packs its sources offer,
// all selected, bottom-positioned ones first so later packs override earlier ones.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.PackResources;

public class PackRepository {
    private final List<RepositorySource> sources = new ArrayList<>();
    private Map<String, Pack> available = Map.of();

    public PackRepository(RepositorySource... sources) {
        this.sources.addAll(List.of(sources));
    }

    /** NeoForge's addition: sources collected from AddPackFindersEvent. */
    public void addPackFinder(RepositorySource source) {
        sources.add(source);
    }

    public void reload() {
        // Keeps discovery order; the game sorts available packs by id.
        Map<String, Pack> packs = new LinkedHashMap<>();
        sources.forEach(source -> source.loadPacks(pack -> packs.put(pack.getId(), pack)));
        available = packs;
    }

    public Collection<String> getAvailableIds() {
        return available.keySet();
    }

    /**
     * Every available pack counts as selected here; the game keeps a separate selection, set
     * through setSelected.
     */
    public List<Pack> getSelectedPacks() {
        List<Pack> selected = new ArrayList<>();
        available.values().stream().filter(p -> p.selectionConfig().defaultPosition() == Pack.Position.BOTTOM).forEach(selected::add);
        available.values().stream().filter(p -> p.selectionConfig().defaultPosition() == Pack.Position.TOP).forEach(selected::add);
        return selected;
    }

    public List<PackResources> openAllSelected() {
        return getSelectedPacks().stream().map(Pack::open).toList();
    }
}
