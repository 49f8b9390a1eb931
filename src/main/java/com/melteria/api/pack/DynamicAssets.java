/*
 * Client-side asset builder that turns short mod-relative paths into pack locations and hands
 * JSON, bytes or codec-encoded game objects to the owning DynamicPacks. Each path goes through
 * id(path) into the mod's namespace and then through a PackPaths helper that picks the file
 * location by asset kind. Typed overloads funnel into the JsonElement or codec forms, and every
 * method returns this so calls can be chained.
 */
package com.melteria.api.pack;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melteria.MelteRia;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelDispatcher;
import net.minecraft.client.renderer.item.ClientItem;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.renderer.texture.atlas.SpriteSources;
import net.minecraft.resources.Identifier;

@RequiredArgsConstructor
public final class DynamicAssets {

    /**
     * All writes and id resolution go through this shared host; the class keeps no other state.
     */
    private final DynamicPacks packs;

    public String modId() { return packs.modId(); }
    public Identifier id(String path) { return packs.id(path); }
    public Identifier blockModelRef(String path) { return PackPaths.blockModelRef(id(path)); }
    public Identifier itemModelRef(String path) { return PackPaths.itemModelRef(id(path)); }

    /**
     * The path is passed through PackPaths.normalizeRelative and used directly as the location in
     * the mod namespace, with no folder chosen by asset kind, unlike blockModel or itemModel.
     */
    public DynamicAssets put(String relativePath, JsonElement json) {
        return put(id(PackPaths.normalizeRelative(relativePath)), json);
    }

    public DynamicAssets put(String relativePath, byte[] bytes) {
        return put(id(PackPaths.normalizeRelative(relativePath)), bytes);
    }

    public DynamicAssets put(Identifier location, JsonElement json) {
        packs.putAsset(location, json);
        return this;
    }

    public DynamicAssets put(Identifier location, byte[] bytes) {
        packs.putAsset(location, bytes);
        return this;
    }

    public DynamicAssets blockModel(String path, JsonElement model) {
        return put(PackPaths.blockModelFile(id(path)), model);
    }

    public DynamicAssets itemModel(String path, JsonElement model) {
        return put(PackPaths.itemModelFile(id(path)), model);
    }

    public DynamicAssets blockState(String path, JsonElement state) {
        return put(PackPaths.blockStateFile(id(path)), state);
    }

    /**
     * Unlike the JSON overload, encoding is left to packs.putAsset with the dispatcher codec, so
     * any encoding failure is handled there, not here.
     */
    public DynamicAssets blockState(String path, BlockStateModelDispatcher dispatcher) {
        packs.putAsset(PackPaths.blockStateFile(id(path)),
                BlockStateModelDispatcher.CODEC, dispatcher, "blockstate");
        return this;
    }

    /**
     * The generator is run immediately with create(), and its dispatcher is written under the same
     * path.
     */
    public DynamicAssets blockState(String path, BlockModelDefinitionGenerator generator) {
        return blockState(path, generator.create());
    }

    public DynamicAssets itemDefinition(String path, JsonElement json) {
        return put(PackPaths.itemDefinitionFile(id(path)), json);
    }

    /**
     * Wraps the unbaked model in a ClientItem with default properties, then encodes it through
     * ClientItem.CODEC in the overload below.
     */
    public DynamicAssets itemDefinition(String path, ItemModel.Unbaked unbaked) {
        return itemDefinition(path, new ClientItem(unbaked, ClientItem.Properties.DEFAULT));
    }

    public DynamicAssets itemDefinition(String path, ClientItem clientItem) {
        packs.putAsset(PackPaths.itemDefinitionFile(id(path)),
                ClientItem.CODEC, clientItem, "ClientItem");
        return this;
    }

    public DynamicAssets mapItem(String path, Identifier modelId) {
        return itemDefinition(path, ItemModelUtils.plainModel(modelId));
    }

    public DynamicAssets mapItemTinted(String path, Identifier modelId, ItemTintSource... tints) {
        return itemDefinition(path, ItemModelUtils.tintedModel(modelId, tints));
    }

    /**
     * Points the item at the block model of the same path; for example mapBlockItem("oak_shelf")
     * writes the item definition for id("oak_shelf") whose plain model is
     * blockModelRef(id("oak_shelf")).
     */
    public DynamicAssets mapBlockItem(String path) {
        return mapItem(path, blockModelRef(path));
    }

    public DynamicAssets mapBlockItemTinted(String path, ItemTintSource... tints) {
        return mapItemTinted(path, blockModelRef(path), tints);
    }

    public DynamicAssets lang(String locale, Map<String, String> translations) {
        return lang(modId(), locale, translations);
    }

    /**
     * Each map entry becomes one string property of a flat JSON object, and an empty map writes
     * {}. The file location comes from the namespace and locale alone, not from id(), so another
     * mod's namespace can be targeted.
     */
    public DynamicAssets lang(String namespace, String locale, Map<String, String> translations) {
        var json = new JsonObject();
        translations.forEach(json::addProperty);
        return put(PackPaths.langFile(namespace, locale), json);
    }

    public DynamicAssets atlas(Identifier atlasId, SpriteSource source) {
        return atlas(atlasId, List.of(source));
    }

    /**
     * Encodes the whole source list as one atlas file; if the codec rejects it, the error is
     * logged with the mod id and atlas id, no file is written, and the chain still continues.
     */
    public DynamicAssets atlas(Identifier atlasId, List<SpriteSource> sources) {
        try {
            var element = SpriteSources.FILE_CODEC
                    .encodeStart(JsonOps.INSTANCE, sources)
                    .getOrThrow();
            packs.putAsset(PackPaths.atlasFile(atlasId), element);
        } catch (Exception e) {
            MelteRia.LOGGER.error("[DynamicPacks][{}] atlas {}", modId(), atlasId, e);
        }
        return this;
    }

    public DynamicAssets texture(String subdir, Identifier textureId, byte[] png) {
        return put(PackPaths.textureFile(subdir, textureId), png);
    }
}
