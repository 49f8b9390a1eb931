// Stand-in for Minecraft's ReloadableServerRegistries (Minecraft is not served): the registries a
// data reload makes anew, here the loot tables, loaded into a writable registry and then frozen.
package net.minecraft.server;

import com.mojang.serialization.JsonOps;
import com.mojang.serialization.Lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    /** Loads the loot tables of the packs and returns the static registries joined with them. */
    public static RegistryAccess.Frozen reload(RegistryAccess.Frozen staticRegistries, ResourceManager manager) {
        // Only loot tables are loaded, and synchronously; the game's reload also builds the
        // predicate and item modifier registries and returns a future.
        MappedRegistry<LootTable> lootTables = new MappedRegistry<>(Registries.LOOT_TABLE, Lifecycle.experimental());
        Map<Identifier, LootTable> found = new TreeMap<>();
        SimpleJsonResourceReloadListener.scanDirectory(manager, FileToIdConverter.json(Registries.elementsDirPath(Registries.LOOT_TABLE)),
                staticRegistries.createSerializationContext(JsonOps.INSTANCE), LootTable.DIRECT_CODEC, found);
        found.forEach((id, table) -> {
            table.setLootTableId(id);
            lootTables.register(ResourceKey.create(Registries.LOOT_TABLE, id), table, RegistrationInfo.BUILT_IN);
        });
        return createAndValidateFullContext(staticRegistries, List.of(lootTables));
    }

    /**
     * Nothing is validated here, unlike the game, which checks the loaded loot data.
     */
    private static RegistryAccess.Frozen createAndValidateFullContext(RegistryAccess.Frozen staticRegistries, List<WritableRegistry<?>> newRegistries) {
        List<Registry<?>> all = new ArrayList<>(staticRegistries.registries().toList());
        newRegistries.forEach(registry -> all.add(((MappedRegistry<?>) registry).freeze()));
        return new RegistryAccess.ImmutableRegistryAccess(all).freeze();
    }
}
