/*
 * Server-side data builder: paths resolve into the mod namespace, PackPaths picks the file
 * location by kind, and everything is stored through DynamicPacks.putData. Raw JSON and byte puts
 * pass false as the final flag, while each codec-encoded entry passes true. Recipes, loot tables,
 * advancements and data maps are encoded with registry-aware JSON ops from the given provider, and
 * any exception is logged rather than thrown, so chained calls keep going.
 */
package com.melteria.api.pack;

import com.google.gson.JsonElement;
import com.melteria.MelteRia;
import com.mojang.serialization.JsonOps;

import lombok.RequiredArgsConstructor;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.data.DataMapProvider;
import net.neoforged.neoforge.registries.datamaps.DataMapFile;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

import org.jetbrains.annotations.Nullable;

@RequiredArgsConstructor
public final class DynamicData {

    private final DynamicPacks packs;

    public String modId() { return packs.modId(); }
    public Identifier id(String path) { return packs.id(path); }

    public DynamicData put(String relativePath, JsonElement json) {
        return put(id(PackPaths.normalizeRelative(relativePath)), json);
    }

    public DynamicData put(String relativePath, byte[] bytes) {
        return put(id(PackPaths.normalizeRelative(relativePath)), bytes);
    }

    public DynamicData put(Identifier location, JsonElement json) {
        packs.putData(location, json, false);
        return this;
    }

    public DynamicData put(Identifier location, byte[] bytes) {
        packs.putData(location, bytes, false);
        return this;
    }

    /**
     * The recipe file is stored before the advancement is encoded, so if only the advancement
     * fails, the recipe stays in the pack; the advancement's file uses its own id, not the recipe
     * path.
     */
    public DynamicData recipe(String path, Recipe<?> recipe,
                              @Nullable AdvancementHolder advancement,
                              HolderLookup.Provider provider) {
        var recipeId = id(path);
        try {
            var ops = provider.createSerializationContext(JsonOps.INSTANCE);
            packs.putData(
                    PackPaths.recipeFile(recipeId),
                    Recipe.CODEC.encodeStart(ops, recipe).getOrThrow(),
                    true);

            if (advancement != null) {
                packs.putData(
                        PackPaths.advancementFile(advancement.id()),
                        Advancement.CODEC.encodeStart(ops, advancement.value()).getOrThrow(),
                        true);
            }
        } catch (Exception e) {
            MelteRia.LOGGER.error("[DynamicPacks][{}] recipe {}", modId(), recipeId, e);
        }
        return this;
    }

    /**
     * Encoded with LootTable.DIRECT_CODEC; on failure the error names the mod and loot id, and
     * nothing is stored.
     */
    public DynamicData lootTable(String path, LootTable table, HolderLookup.Provider provider) {
        var lootId = id(path);
        try {
            packs.putData(
                    PackPaths.lootTableFile(lootId),
                    LootTable.DIRECT_CODEC.encodeStart(
                            provider.createSerializationContext(JsonOps.INSTANCE), table).getOrThrow(),
                    true);
        } catch (Exception e) {
            MelteRia.LOGGER.error("[DynamicPacks][{}] loot {}", modId(), lootId, e);
        }
        return this;
    }

    /**
     * Stored at the advancement file for id(path); a failed encode is logged and nothing is
     * stored.
     */
    public DynamicData advancement(String path, Advancement advancement, HolderLookup.Provider provider) {
        var advId = id(path);
        try {
            packs.putData(
                    PackPaths.advancementFile(advId),
                    Advancement.CODEC.encodeStart(
                            provider.createSerializationContext(JsonOps.INSTANCE), advancement).getOrThrow(),
                    true);
        } catch (Exception e) {
            MelteRia.LOGGER.error("[DynamicPacks][{}] advancement {}", modId(), advId, e);
        }
        return this;
    }

    /**
     * An encoding failure surfaces as an exception, which is logged like any other.
     */
    public <T, R> DynamicData dataMap(DataMapType<R, T> type,
                                      DataMapProvider.Builder<T, R> builder,
                                      HolderLookup.Provider provider) {
        try {
            // The registry key drives both the codec and the file location, so a data map lands
            // under the folder of the registry it attaches to, named by the type's id.
            var registryKey = type.registryKey();
            // The builder is built inside the try, so a failure while building is logged in the
            // same way as an encoding failure.
            JsonElement carrier = DataMapFile.codec(registryKey, type)
                    .encodeStart(
                            provider.createSerializationContext(JsonOps.INSTANCE),
                            builder.build().carrier())
                    .getOrThrow();
            packs.putData(
                    PackPaths.dataMapFile(registryKey.identifier(), type.id()),
                    carrier,
                    true);
        } catch (Exception e) {
            MelteRia.LOGGER.error("[DynamicPacks][{}] dataMap {}", modId(), type.id(), e);
        }
        return this;
    }

    /**
     * The tag id uses the mod namespace and the registry path selects the tag folder; for example
     * tag("item", "ores", json) stores at PackPaths.tagFile("item", id("ores")) as plain JSON with
     * the false flag.
     */
    public DynamicData tag(String registryPath, String tagPath, JsonElement tagJson) {
        return put(PackPaths.tagFile(registryPath, id(tagPath)), tagJson);
    }
}
