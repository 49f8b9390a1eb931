/*
 * Turns logical ids into pack-relative file identifiers using vanilla FileToIdConverter folder
 * prefixes, and builds model reference ids and clean relative paths. A json converter adds its
 * folder and a .json suffix: BLOCKSTATE maps mymod:stone to mymod:blockstates/stone.json. Each
 * result is a namespace plus path, which DynamicPacks turns into folders under its cache.
 */
package com.melteria.api.pack;

import lombok.experimental.UtilityClass;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/** 路径约定与 {@link Identifier} 构造,对齐各 {@code *File} 资源标识符. */
@UtilityClass
public class PackPaths {

    public static final FileToIdConverter BLOCKSTATE      = FileToIdConverter.json("blockstates");
    public static final FileToIdConverter BLOCK_MODEL     = FileToIdConverter.json("models/block");
    public static final FileToIdConverter ITEM_MODEL      = FileToIdConverter.json("models/item");
    /** 物品定义 {@code items/{name}.json}. */
    public static final FileToIdConverter ITEM_DEFINITION = FileToIdConverter.json("items");
    public static final FileToIdConverter LANG            = FileToIdConverter.json("lang");
    public static final FileToIdConverter ATLAS           = FileToIdConverter.json("atlases");
    /**
     * Reuses the atlas sprite converter rather than a json one, so texture files get the folder
     * and extension that sprite lookup expects.
     */
    public static final FileToIdConverter TEXTURE         = SpriteSource.TEXTURE_ID_CONVERTER;
    public static final FileToIdConverter RECIPE          = FileToIdConverter.json("recipe");
    public static final FileToIdConverter LOOT_TABLE      = FileToIdConverter.json("loot_table");
    public static final FileToIdConverter ADVANCEMENT     = FileToIdConverter.json("advancement");

    // ===== Identifier 构造 =====

    public static Identifier id(String modId, String path) {
        return Identifier.fromNamespaceAndPath(modId, path);
    }

    public static Identifier blockModelRef(Identifier blockId) {
        // Yields the reference form used inside model and blockstate JSON, without the models/
        // folder or suffix: mymod:stone becomes mymod:block/stone.
        return id(blockId.getNamespace(), "block/" + blockId.getPath());
    }

    public static Identifier itemModelRef(Identifier itemId) {
        return id(itemId.getNamespace(), "item/" + itemId.getPath());
    }

    // ===== 文件路径 =====

    public static Identifier blockStateFile(Identifier blockId)          { return BLOCKSTATE.idToFile(blockId); }
    public static Identifier blockModelFile(Identifier blockId)          { return BLOCK_MODEL.idToFile(blockId); }
    public static Identifier itemModelFile(Identifier itemId)            { return ITEM_MODEL.idToFile(itemId); }
    public static Identifier itemDefinitionFile(Identifier itemId)       { return ITEM_DEFINITION.idToFile(itemId); }
    /**
     * The locale is the path, so (mymod, en_us) gives mymod:lang/en_us.json.
     */
    public static Identifier langFile(String namespace, String locale)   { return LANG.idToFile(id(namespace, locale)); }
    public static Identifier atlasFile(Identifier atlasId)               { return ATLAS.idToFile(atlasId); }

    /**
     * 贴图文件路径.
     * @param subdir 可选子目录. {@code null} = 根级. 非空 = 作为前缀加在贴图路径前, 如 {@code "block"}/{@code "item"}/{@code "entity"}.
     */
    public static Identifier textureFile(@Nullable String subdir, Identifier textureId) {
        // The subfolder goes in front of the path before conversion: ("block", mymod:stone) gives
        // textures/block/stone under mymod, with the converter's extension.
        return subdir == null ? TEXTURE.idToFile(textureId) : TEXTURE.idToFile(textureId.withPrefix(subdir + "/"));
    }

    public static Identifier recipeFile(Identifier recipeId)             { return RECIPE.idToFile(recipeId); }
    public static Identifier lootTableFile(Identifier lootTableId)       { return LOOT_TABLE.idToFile(lootTableId); }
    public static Identifier advancementFile(Identifier advancementId)   { return ADVANCEMENT.idToFile(advancementId); }

    public static Identifier tagFile(String registryPath, Identifier tagId) {
        // Builds a fresh converter on each call. With registryPath "block" and id mymod:logs, the
        // result is mymod:tags/block/logs.json.
        return FileToIdConverter.json("tags/" + registryPath).idToFile(tagId);
    }

    /** {@code neoforge:data_maps/<registry-path>/<type-path>.json}. */
    public static Identifier dataMapFile(Identifier registryKeyId, Identifier dataMapId) {
        // Only the two paths are used, so registry minecraft:item with data map mymod:fuel gives
        // neoforge:data_maps/item/fuel.json.
        return id("neoforge", "data_maps/" + registryKeyId.getPath() + "/" + dataMapId.getPath() + ".json");
    }

    // ===== 归一化 =====

    /** 归一化为无首导斜杠的相对路径. 反斜杠 → 斜杠, 去首部斜杠; null 或空白返回空串. */
    public static String normalizeRelative(@Nullable String path) {
        if (path == null || path.isBlank()) return "";
        // Trimming comes before the separator swap: "  \a\b " becomes "\a\b", then "/a/b", and
        // after the loop "a/b".
        String s = path.trim().replace('\\', '/');
        while (s.startsWith("/")) s = s.substring(1);
        return s;
    }
}
