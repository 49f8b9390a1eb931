/*
 * Registers a client builder on the library mod's own dynamic packs that exercises the asset
 * writers, runs one client resource reload to fill the pack, and reads the files back from the
 * selected dynamic_assets pack. Raw writers take JSON or bytes and place them by kind, while
 * encoding writers take game objects and write their codec JSON. Files are compared as parsed
 * JSON, so spacing and key order do not matter.
 */
package com.melteria.api.pack;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melteria.MelteRia;
import com.melteria.client.model.TranslucentCuboidItemModel;
import com.mojang.math.Transformation;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.Constant;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelDispatcher;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.renderer.item.ClientItem;
import net.minecraft.client.renderer.texture.atlas.sources.SingleFile;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.neoforged.fml.ModList;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class DynamicAssetsTest {
    /**
     * Ids given as plain strings default to this namespace, so box becomes
     * maple_util_lib:block/box in the expected JSON.
     */
    private static final String MOD = MelteRia.MODID;
    private static PackResources pack;

    private static Identifier id(String namespace, String path) {
        return Identifier.fromNamespaceAndPath(namespace, path);
    }

    /**
     * Gson's parseString is lenient, so the tests can write JSON with single quotes.
     */
    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    /** Every writer runs in one client builder; a client resource reload fills the offered pack. */
    @BeforeAll
    static void reloadClient() {
        // Backslashes and a leading separator in a plain path are normalised, so \raw\a.json lands
        // at maple_util_lib:raw/a.json.
        new DynamicPacks(MelteRia.REGISTRY).register(ModList.get().getModContainerById(MOD).orElseThrow().getEventBus()).whenClient(assets -> assets
                .put("\\raw\\a.json", json("{'a': 1}")).put("raw/b.bin", new byte[] {1, 2})
                .put(id("other", "raw/c.json"), json("{'c': 3}")).put(id(MOD, "raw/d.bin"), new byte[] {4})
                .blockModel("box", json("{'parent': 'minecraft:block/cube_all'}")).itemModel("gem", json("{'parent': 'minecraft:item/generated'}"))
                .blockState("lamp", json("{'variants': {'': {'model': 'maple_util_lib:block/lamp'}}}"))
                .itemDefinition("raw_item", json("{'model': {'type': 'minecraft:model', 'model': 'maple_util_lib:item/gem'}}"))
                .lang("en_us", Map.of("item.maple_util_lib.gem", "Gem")).lang("other", "zh_cn", Map.of("item.other.gem", "宝石"))
                .texture("block", id(MOD, "box"), new byte[] {(byte) 0x89, 'P', 'N', 'G'})
                .blockState("box", new BlockStateModelDispatcher(Map.of("facing=east", new Variant(assets.blockModelRef("box"), 0, 90))))
                .blockState("generated", () -> new BlockStateModelDispatcher(Map.of("", new Variant(assets.blockModelRef("generated"), 180, 0))))
                .itemDefinition("glass", new TranslucentCuboidItemModel(assets.blockModelRef("glass"), Optional.of(new Transformation(
                        new Vector3f(1, 2, 3), new Quaternionf(), new Vector3f(2, 2, 2), new Quaternionf())), List.of(new Constant(5))))
                .itemDefinition("no_swap", new ClientItem(ItemModelUtils.plainModel(assets.itemModelRef("gem")), new ClientItem.Properties(false)))
                .mapItem("gem", assets.itemModelRef("gem")).mapItemTinted("gem_tinted", assets.itemModelRef("gem"), new Constant(6))
                .mapBlockItem("box").mapBlockItemTinted("box_tinted", new Constant(7), new Constant(8))
                .atlas(id("minecraft", "blocks"), new SingleFile(id(MOD, "block/box"), Optional.empty()))
                .atlas(id(MOD, "gems"), List.of(new SingleFile(id(MOD, "item/gem"), Optional.of(id(MOD, "gem"))),
                        new SingleFile(id(MOD, "item/gem_tinted"), Optional.empty()))));
        // reloadResourcePacks first triggers the client-pack rebuild through MinecraftMixin, so
        // the pack is full before the reload reads it.
        Minecraft minecraft = new Minecraft();
        minecraft.reloadResourcePacks();
        // The pack is looked up among the selected packs by the id <mod>:dynamic_assets, so the
        // reload must also have selected it.
        pack = minecraft.getResourcePackRepository().getSelectedPacks().stream()
                .filter(p -> p.getId().equals(MOD + ":dynamic_assets")).findFirst().orElseThrow().open();
    }

    private static byte[] read(Identifier location) throws IOException {
        IoSupplier<InputStream> resource = pack.getResource(PackType.CLIENT_RESOURCES, location);
        // The message supplier is only called when the resource is absent, and it names the
        // location.
        assertNotNull(resource, location::toString);
        try (InputStream in = resource.get()) {
            return in.readAllBytes();
        }
    }

    private static void assertJson(String expected, String namespace, String path) throws IOException {
        // The path doubles as the failure message.
        assertEquals(json(expected), json(new String(read(id(namespace, path)), StandardCharsets.UTF_8)), path);
    }

    @Test
    void rawWritersLandAtTheirPaths() throws IOException {
        assertJson("{'a': 1}", MOD, "raw/a.json");
        assertArrayEquals(new byte[] {1, 2}, read(id(MOD, "raw/b.bin")));
        assertJson("{'c': 3}", "other", "raw/c.json");
        assertArrayEquals(new byte[] {4}, read(id(MOD, "raw/d.bin")));
        // Kind writers add the folder and extension: blockModel box goes to models/block/box.json,
        // itemModel to models/item, blockState to blockstates, and itemDefinition to items.
        assertJson("{'parent': 'minecraft:block/cube_all'}", MOD, "models/block/box.json");
        assertJson("{'parent': 'minecraft:item/generated'}", MOD, "models/item/gem.json");
        assertJson("{'variants': {'': {'model': 'maple_util_lib:block/lamp'}}}", MOD, "blockstates/lamp.json");
        assertJson("{'model': {'type': 'minecraft:model', 'model': 'maple_util_lib:item/gem'}}", MOD, "items/raw_item.json");
        // lang without a namespace writes the mod's file; the three-argument form writes under the
        // given namespace.
        assertJson("{'item.maple_util_lib.gem': 'Gem'}", MOD, "lang/en_us.json");
        assertJson("{'item.other.gem': '宝石'}", "other", "lang/zh_cn.json");
        // texture adds textures/<kind>/ and .png and keeps the bytes unchanged.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, read(id(MOD, "textures/block/box.png")));
    }

    @Test
    void encodingWritersLandTheirCodecJson() throws IOException {
        // Zero rotations are left out: Variant(box, 0, 90) keeps only y, and generated's Variant
        // with 180, 0 keeps only x.
        assertJson("{'variants': {'facing=east': {'model': 'maple_util_lib:block/box', 'y': 90}}}", MOD, "blockstates/box.json");
        assertJson("{'variants': {'': {'model': 'maple_util_lib:block/generated', 'x': 180}}}", MOD, "blockstates/generated.json");
        // The identity Quaternionf encodes as [0, 0, 0, 1], and the single Constant tint becomes a
        // typed entry.
        assertJson("""
                {'model': {'type': 'maple_util_lib:translucent_cuboid', 'model': 'maple_util_lib:block/glass',
                 'transformation': {'translation': [1, 2, 3], 'left_rotation': [0, 0, 0, 1], 'scale': [2, 2, 2], 'right_rotation': [0, 0, 0, 1]},
                 'tints': [{'type': 'minecraft:constant', 'value': 5}]}}""", MOD, "items/glass.json");
        // Properties(false) writes hand_animation_on_swap, while mapItem's definition below
        // carries no such key.
        assertJson("{'model': {'type': 'minecraft:model', 'model': 'maple_util_lib:item/gem'}, 'hand_animation_on_swap': false}", MOD, "items/no_swap.json");
        assertJson("{'model': {'type': 'minecraft:model', 'model': 'maple_util_lib:item/gem'}}", MOD, "items/gem.json");
        // mapItemTinted is mapItem plus a tints list.
        assertJson("{'model': {'type': 'minecraft:model', 'model': 'maple_util_lib:item/gem', 'tints': [{'type': 'minecraft:constant', 'value': 6}]}}",
                MOD, "items/gem_tinted.json");
        // mapBlockItem points the item at the block model of the same name.
        assertJson("{'model': {'type': 'minecraft:model', 'model': 'maple_util_lib:block/box'}}", MOD, "items/box.json");
        // Tints keep their argument order, 7 then 8.
        assertJson("""
                {'model': {'type': 'minecraft:model', 'model': 'maple_util_lib:block/box_tinted',
                 'tints': [{'type': 'minecraft:constant', 'value': 7}, {'type': 'minecraft:constant', 'value': 8}]}}""", MOD, "items/box_tinted.json");
        // An empty sprite leaves the sprite key out, and the atlas id's namespace, minecraft here,
        // decides where the file goes.
        assertJson("{'sources': [{'type': 'minecraft:single', 'resource': 'maple_util_lib:block/box'}]}", "minecraft", "atlases/blocks.json");
        // The list form writes its sources in order.
        assertJson("""
                {'sources': [{'type': 'minecraft:single', 'resource': 'maple_util_lib:item/gem', 'sprite': 'maple_util_lib:gem'},
                 {'type': 'minecraft:single', 'resource': 'maple_util_lib:item/gem_tinted'}]}""", MOD, "atlases/gems.json");
    }
}
