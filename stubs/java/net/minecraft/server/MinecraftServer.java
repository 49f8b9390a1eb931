// Stand-in for Minecraft's server (Minecraft is not served): its levels, its data packs and the
// data reload it runs on start and on /reload, the level ticks and unloading on stop.
package net.minecraft.server;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.DataMapsUpdatedEvent;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final RegistryAccess.Frozen staticRegistries = new RegistryAccess.ImmutableRegistryAccess(BuiltInRegistries.REGISTRIES).freeze();
    private final PackRepository packRepository = new PackRepository();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private RegistryAccess.Frozen registryAccess = staticRegistries;
    private @Nullable ReloadableServerResources resources;

    public MinecraftServer() {
        ModLoader.postEvent(new AddPackFindersEvent(PackType.SERVER_DATA, packRepository::addPackFinder));
    }

    /** Starts the server: loads its data packs, then the overworld and the nether. */
    public void startServer() {
        ServerLifecycleHooks.handleServerStarting(this);
        packRepository.reload();
        reloadResources(packRepository.getAvailableIds());
        // Only the overworld and the nether are created, whereas the game also loads the end and
        // any dimensions that data packs define.
        for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER)) levels.put(dimension, new ServerLevel(dimension));
        LOGGER.info("Server started with packs {}", packRepository.getAvailableIds());
    }

    /** Runs a data reload (as /reload does) with the available packs of the given ids. */
    public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
        List<PackResources> packs = new ArrayList<>();
        for (Pack pack : packRepository.getSelectedPacks()) {
            if (selectedIds.contains(pack.getId())) packs.add(pack.open());
        }
        try (MultiPackResourceManager manager = new MultiPackResourceManager(PackType.SERVER_DATA, packs)) {
            ReloadableServerResources loaded = ReloadableServerResources.loadResources(manager, staticRegistries);
            loaded.updateStaticRegistryTags();
            resources = loaded;
            registryAccess = (RegistryAccess.Frozen) loaded.registryLookup();
        }
        NeoForgeDataMaps.ALL.stream().map(DataMapType::registryKey).distinct().forEach(key -> NeoForge.EVENT_BUS.post(
                new DataMapsUpdatedEvent(registryAccess.lookupOrThrow(key), DataMapsUpdatedEvent.UpdateCause.SERVER_RELOAD)));
        // The reload runs synchronously, so the future is already complete when it is returned;
        // the game's reloadResources finishes asynchronously.
        return CompletableFuture.completedFuture(null);
    }

    /**
     * Each level gets only its pre and post tick events, in the order the levels were inserted;
     * the game's tick also runs each level's own tick logic between the two events.
     */
    public void tickServer() {
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
    }

    /** Unloads every level, then clears this server from ServerLifecycleHooks. */
    public void stopServer() {
        levels.values().forEach(level -> NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level)));
        levels.clear();
        ServerLifecycleHooks.handleServerStopped(this);
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public PackRepository getPackRepository() {
        return packRepository;
    }

    public RecipeManager getRecipeManager() {
        return resources.getRecipeManager();
    }

    public ServerAdvancementManager getAdvancements() {
        return resources.getAdvancements();
    }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }
}
