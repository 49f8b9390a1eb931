// Stand-in for Minecraft's ModelManager (Minecraft is not served): on each resource reload it decodes
// every item definition (items/*.json) through ClientItem.CODEC, loads the models they mark as
// dependencies (models/<path>.json, with their parents) and bakes each item model.
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.renderer.item.ClientItem;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.slf4j.Logger;

public class ModelManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final FileToIdConverter MODELS = FileToIdConverter.json("models");
    private Map<Identifier, ItemModel> itemModels = Map.of();

    /**
     * Runs synchronously in this stub, where Minecraft's ModelManager reloads as an asynchronous
     * reload listener.
     */
    public void reload(ResourceManager manager) {
        Map<Identifier, ClientItem> items = new HashMap<>();
        SimpleJsonResourceReloadListener.scanDirectory(manager, FileToIdConverter.json("items"), JsonOps.INSTANCE, ClientItem.CODEC, items);
        Map<Identifier, ResolvedModel> models = new HashMap<>();
        items.values().forEach(item -> item.model().resolveDependencies(id -> resolve(manager, id, models)));
        ItemModel.BakingContext context = new ItemModel.BakingContext(id -> Objects.requireNonNull(models.get(id), () -> "Model " + id + " was not loaded as a dependency"));
        Map<Identifier, ItemModel> baked = new HashMap<>();
        items.forEach((id, item) -> {
            try {
                baked.put(id, item.model().bake(context, new Matrix4f()));
            } catch (RuntimeException e) {
                // An item whose model fails to bake is only logged and left out here; Minecraft
                // falls back to its missing model instead.
                LOGGER.error("Couldn't bake item model {}: {}", id, e.toString());
            }
        });
        itemModels = Map.copyOf(baked);
    }

    /** The baked model of the item, null when it has none. */
    public @Nullable ItemModel getItemModel(Identifier id) {
        // An unknown id gives null in this stub, unlike Minecraft, which returns its missing item
        // model.
        return itemModels.get(id);
    }

    private @Nullable ResolvedModel resolve(ResourceManager manager, Identifier id, Map<Identifier, ResolvedModel> models) {
        if (models.containsKey(id)) return models.get(id);
        Optional<Resource> resource = manager.getResource(MODELS.idToFile(id));
        if (resource.isEmpty()) {
            LOGGER.warn("Missing model {}", id);
            return null;
        }
        try (Reader reader = resource.get().openAsReader()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            ResolvedModel parent = json.has("parent") ? resolve(manager, Identifier.parse(json.get("parent").getAsString()), models) : null;
            ResolvedModel model = new ResolvedModel(json, parent);
            models.put(id, model);
            return model;
        } catch (Exception e) {
            LOGGER.error("Couldn't load model {}", id, e);
            return null;
        }
    }
}
