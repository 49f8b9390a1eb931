/*
 * Generates item model data: flat, handheld or custom-parent models with one texture per layer,
 * then binds each item to a plain, tinted, composite or translucent client item definition. Every
 * create method first writes a model JSON through createMultiLayerItemModel and then passes the
 * returned id to prov.itemModelOutput, so the id in the definition always matches the model
 * written. Tinted variants run their tint map through alignTintArray, which sizes the tint array
 * to the layer count. Composite helpers stack models that already exist and write no model JSON of
 * their own.
 */
package com.melteria.utils.generator;

import com.google.gson.JsonObject;
import com.gto.registrylib.datagen.generator.RegistryLibItemModelGenerator;
import com.melteria.client.model.TranslucentCuboidItemModel;
import com.melteria.utils.RLUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.color.item.Constant;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class ModItemModelGeneratorHelper {
    // ============== Composite 模型支持 ==============
    public static void mapItemToComposite(RegistryLibItemModelGenerator prov, Item item, Identifier... models) {
        prov.itemModelOutput.accept(item, compositeModels(models));
    }

    /**
     * Unlike the Identifier overload, a single model is bound directly without a composite
     * wrapper. Null or empty input throws before anything is sent to the output.
     */
    public static void mapItemToComposite(RegistryLibItemModelGenerator prov, Item item, ItemModel.Unbaked... models) {
        Objects.requireNonNull(models, "models");
        if (models.length == 0) {
            throw new IllegalArgumentException("composite item requires at least one model");
        }
        // Checks every element up front so that a null reports its index instead of failing later
        // inside the composite.
        for (int i = 0; i < models.length; i++) {
            Objects.requireNonNull(models[i], "models[" + i + "]");
        }

        if (models.length == 1) {
            prov.itemModelOutput.accept(item, models[0]);
            return;
        }

        prov.itemModelOutput.accept(item, ItemModelUtils.composite(models));
    }

    /**
     * Wraps each id as a plain model, in argument order, and combines them into one composite. It
     * writes nothing itself, so callers must output the result; an empty or null array throws
     * IllegalArgumentException or NullPointerException.
     */
    public static ItemModel.Unbaked compositeModels(Identifier... models) {
        Objects.requireNonNull(models, "models");
        if (models.length == 0) {
            throw new IllegalArgumentException("composite item requires at least one model");
        }

        ItemModel.Unbaked[] unbaked = new ItemModel.Unbaked[models.length];
        for (int i = 0; i < models.length; i++) {
            unbaked[i] = ItemModelUtils.plainModel(Objects.requireNonNull(models[i], "models[" + i + "]"));
        }
        return ItemModelUtils.composite(unbaked);
    }

    /**
     * Same behaviour as the Identifier overload of mapItemToComposite.
     */
    public static void createCompositeItem(RegistryLibItemModelGenerator prov, Item item, Identifier... models) {
        mapItemToComposite(prov, item, models);
    }

    // ============== 多层平面物品（不着色） ==============
    public static void createMultiLayerFlatItem(RegistryLibItemModelGenerator prov, Item item, Identifier... layers) {
        // The model path comes from prov.name for the item, so the model id and the item's
        // registry name share one path.
        Identifier modelId = createMultiLayerFlatItemModel(prov, prov.name(() -> item), layers);
        prov.itemModelOutput.accept(item, ItemModelUtils.plainModel(modelId));
    }

    /**
     * Only the parent differs from the handheld variant; both end in createMultiLayerItemModel.
     */
    public static Identifier createMultiLayerFlatItemModel(RegistryLibItemModelGenerator prov, String id, Identifier... layers) {
        return createMultiLayerItemModel(prov, id, RLUtils.mc("item/generated"), layers);
    }

    // ============== 多层手持物品（不着色） ==============
    public static void createMultiLayerHandheldItem(RegistryLibItemModelGenerator prov, Item item, Identifier... layers) {
        // Writes a model with the item/handheld parent and then binds it as a plain model.
        Identifier modelId = createMultiLayerHandheldItemModel(prov, prov.name(() -> item), layers);
        prov.itemModelOutput.accept(item, ItemModelUtils.plainModel(modelId));
    }

    public static Identifier createMultiLayerHandheldItemModel(RegistryLibItemModelGenerator prov, String id, Identifier... layers) {
        return createMultiLayerItemModel(prov, id, RLUtils.mc("item/handheld"), layers);
    }

    // ============== 自定义父模型上的多层物品 ==============
    public static void createMultiLayerItem(RegistryLibItemModelGenerator prov, Item item, Identifier parent, Identifier... layers) {
        Identifier modelId = createMultiLayerItemModel(prov, prov.name(() -> item), parent, layers);
        prov.itemModelOutput.accept(item, ItemModelUtils.plainModel(modelId));
    }

    public static Identifier createMultiLayerItemModel(RegistryLibItemModelGenerator prov, String id, Identifier parent, Identifier... layers) {
        // Places the model under item/ in the mod namespace; calling this twice with the same id
        // sends two models with one id to the output.
        Identifier modelId = prov.modLoc("item/" + id);
        // The JSON is built inside the supplier, so the layers array is read only when the output
        // asks for the JSON; changing the array before then changes what gets written.
        prov.modelOutput.accept(modelId, (ModelInstance) () -> {
            JsonObject root = new JsonObject();
            root.addProperty("parent", parent.toString());
            JsonObject textures = new JsonObject();
            // Texture keys follow array order: for layers {a, b}, textures becomes {"layer0": a,
            // "layer1": b}. An empty array gives an empty textures object, and a null element
            // throws only when the JSON is built.
            for (int i = 0; i < layers.length; i++) {
                textures.addProperty("layer" + i, layers[i].toString());
            }
            root.add("textures", textures);
            return root;
        });
        return modelId;
    }

    // ============== 底层支持 ==============
    public static void mapItemToModel(RegistryLibItemModelGenerator prov, Item item, Identifier modelId) {
        prov.itemModelOutput.accept(item, ItemModelUtils.plainModel(modelId));
    }

    // ============== 多层平面物品（着色） ==============
    public static void createMultiLayerTintedFlatItem(RegistryLibItemModelGenerator prov, Item item,
                                                      Map<Integer, ItemTintSource> layerTints,
                                                      Identifier... layers) {
        // The tint array has the same length as layers, so tint slot i lines up with texture layer
        // i.
        Identifier modelId = createMultiLayerFlatItemModel(prov, prov.name(() -> item), layers);
        prov.itemModelOutput.accept(item,
                ItemModelUtils.tintedModel(modelId, alignTintArray(layerTints, layers.length)));
    }

    // ============== 多层手持物品（着色） ==============
    public static void createMultiLayerTintedHandheldItem(RegistryLibItemModelGenerator prov, Item item,
                                                         Map<Integer, ItemTintSource> layerTints,
                                                         Identifier... layers) {
        Identifier modelId = createMultiLayerHandheldItemModel(prov, prov.name(() -> item), layers);
        prov.itemModelOutput.accept(item,
                ItemModelUtils.tintedModel(modelId, alignTintArray(layerTints, layers.length)));
    }

    // ============== 多层物品（着色 + 自定义父模型） ==============
    public static void createMultiLayerTintedItem(RegistryLibItemModelGenerator prov, Item item, Identifier parent,
                                                  Map<Integer, ItemTintSource> layerTints,
                                                  Identifier... layers) {
        Identifier modelId = createMultiLayerItemModel(prov, prov.name(() -> item), parent, layers);
        prov.itemModelOutput.accept(item,
                ItemModelUtils.tintedModel(modelId, alignTintArray(layerTints, layers.length)));
    }

    // ============== 半透明多层物品（着色） ==============

    public static void createMultiLayerTranslucentTintedFlatItem(RegistryLibItemModelGenerator prov, Item item,
                                                                 Map<Integer, ItemTintSource> layerTints,
                                                                 Identifier... layers) {
        Identifier modelId = createMultiLayerFlatItemModel(prov, prov.name(() -> item), layers);
        prov.itemModelOutput.accept(item,
                new TranslucentCuboidItemModel(modelId, Optional.empty(),
                        List.of(alignTintArray(layerTints, layers.length))));
    }

    public static void createMultiLayerTranslucentTintedHandheldItem(RegistryLibItemModelGenerator prov, Item item,
                                                                     Map<Integer, ItemTintSource> layerTints,
                                                                     Identifier... layers) {
        Identifier modelId = createMultiLayerHandheldItemModel(prov, prov.name(() -> item), layers);
        prov.itemModelOutput.accept(item,
                new TranslucentCuboidItemModel(modelId, Optional.empty(),
                        List.of(alignTintArray(layerTints, layers.length))));
    }

    public static void createMultiLayerTranslucentTintedItem(RegistryLibItemModelGenerator prov, Item item,
                                                              Identifier parent,
                                                              Map<Integer, ItemTintSource> layerTints,
                                                              Identifier... layers) {
        Identifier modelId = createMultiLayerItemModel(prov, prov.name(() -> item), parent, layers);
        prov.itemModelOutput.accept(item,
                new TranslucentCuboidItemModel(modelId, Optional.empty(),
                        List.of(alignTintArray(layerTints, layers.length))));
    }

    // Layers without an explicit tint get a constant white tint
    private static ItemTintSource[] alignTintArray(
            Map<Integer, ItemTintSource> layerTints, int layerCount) {
        ItemTintSource[] result = new ItemTintSource[layerCount];
        for (int i = 0; i < layerCount; i++) {
            result[i] = layerTints.getOrDefault(i, new Constant(-1));
        }
        return result;
    }

}
