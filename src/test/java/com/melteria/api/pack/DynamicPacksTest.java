/*
 * Registers two dynamic packs for maple_test before one server starts. The first has an extra
 * namespace, a builder that throws and a builder that uses the data writers, and the second should
 * be refused. Tests open the selected maple_test:dynamic_data pack to read server data, check its
 * listings, namespaces, metadata and icon, and show that its cache directory can supply a pack at
 * the next start without any builder.
 */
package com.melteria.api.pack;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melteria.api.registry.ModRegistryCore;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.data.DataMapProvider;
import net.neoforged.neoforge.registries.datamaps.builtin.Compostable;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DynamicPacksTest {
    private static final String MOD = "maple_test";
    /**
     * The codec JSON of recipe(2), from the first write of r, which the later count-9 write does
     * not replace.
     */
    private static final String RECIPE_JSON = "{\"type\":\"minecraft:stonecutting\",\"ingredient\":\"minecraft:stone\",\"result\":{\"id\":\"minecraft:dirt\",\"count\":2}}";
    /**
     * Kept so the cache test can find the directory this pack flushed to.
     */
    private static DynamicPacks packs;
    private static MinecraftServer server;
    /**
     * Set only if the refused pack's builder ever runs.
     */
    private static boolean refusedBuilderRan;

    private static IEventBus bus(String modId) {
        return ModList.get().getModContainerById(modId).orElseThrow().getEventBus();
    }

    private static Identifier id(String namespace, String path) {
        return Identifier.fromNamespaceAndPath(namespace, path);
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    private static StonecutterRecipe recipe(int count) {
        return new StonecutterRecipe("", Ingredient.of(Items.STONE), new ItemStackTemplate(Items.DIRT, count));
    }

    @BeforeAll
    static void startServer() {
        // addNamespace declares extra with no files in it, and the namespaces test expects it to
        // be listed.
        packs = new DynamicPacks(ModRegistryCore.create(MOD)).register(bus(MOD)).addNamespace("extra")
                .whenServer((data, registries) -> {
                    // The exception must not stop the server start below or the next builder.
                    throw new IllegalStateException("a failing builder");
                })
                .whenServer((data, registries) -> {
                    // Plain string paths go under maple_test, while an Identifier picks its own
                    // namespace, as other:raw/c.json shows.
                    data.put("raw/a.json", json("{\"a\":1}")).put("raw/b.bin", new byte[]{1, 2})
                            .put(id("other", "raw/c.json"), json("{\"c\":3}")).put(id(MOD, "raw/d.bin"), new byte[]{4});
                    // The attached advancement is written to advancement/unlock_r.json as {}, the
                    // encoding of an empty builder. The second write of r with count 9 is
                    // discarded, so of two writes to one id the first is kept.
                    data.recipe("r", recipe(2), Advancement.Builder.advancement().build(id(MOD, "unlock_r")), registries)
                            .recipe("r", recipe(9), null, registries)
                            .lootTable("blocks/x", new LootTable(List.of(new LootPool(1, List.of(new LootItem(Items.DIAMOND))))), registries)
                            .advancement("adv", new Advancement(Optional.of(id(MOD, "root")), Optional.empty()), registries)
                            .dataMap(NeoForgeDataMaps.COMPOSTABLES, new DataMapProvider.Builder<>(NeoForgeDataMaps.COMPOSTABLES)
                                    .add(ResourceKey.create(Registries.ITEM, id("minecraft", "apple")), new Compostable(0.5f), false), registries)
                            .tag("block", "logs", json("{\"values\":[\"minecraft:oak_log\"]}"));
                });
        // A second DynamicPacks for a mod that already has one; its builder must never run.
        new DynamicPacks(ModRegistryCore.create(MOD)).register(bus(MOD)).whenServer((data, registries) -> refusedBuilderRan = true);
        server = new MinecraftServer();
        server.startServer();
    }

    /**
     * orElseThrow fails the test if no selected pack has the id.
     */
    private static PackResources openPack(MinecraftServer server, String packId) {
        return server.getPackRepository().getSelectedPacks().stream().filter(p -> p.getId().equals(packId)).findFirst().orElseThrow().open();
    }

    /**
     * Reads server-data resources only, and the assertion names the absent location.
     */
    private static byte[] read(PackResources pack, Identifier location) throws IOException {
        IoSupplier<InputStream> resource = pack.getResource(PackType.SERVER_DATA, location);
        assertNotNull(resource, location::toString);
        try (InputStream in = resource.get()) {
            return in.readAllBytes();
        }
    }

    private static JsonElement readJson(PackResources pack, Identifier location) throws IOException {
        return json(new String(read(pack, location), StandardCharsets.UTF_8));
    }

    /** The builder registered after a failing one still writes. */
    @Test
    void everyDataWriterLandsAtItsPath() throws IOException {
        PackResources pack = openPack(server, MOD + ":dynamic_data");
        assertEquals(json("{\"a\":1}"), readJson(pack, id(MOD, "raw/a.json")));
        assertArrayEquals(new byte[]{1, 2}, read(pack, id(MOD, "raw/b.bin")));
        assertEquals(json("{\"c\":3}"), readJson(pack, id("other", "raw/c.json")));
        assertArrayEquals(new byte[]{4}, read(pack, id(MOD, "raw/d.bin")));
        // Each kind has its own folder: recipe/, advancement/, loot_table/, and tags/block/ for
        // tag with kind block.
        assertEquals(json(RECIPE_JSON), readJson(pack, id(MOD, "recipe/r.json")));
        assertEquals(json("{}"), readJson(pack, id(MOD, "advancement/unlock_r.json")));
        assertEquals(json("{\"pools\":[{\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:diamond\"}]}]}"), readJson(pack, id(MOD, "loot_table/blocks/x.json")));
        assertEquals(json("{\"parent\":\"maple_test:root\"}"), readJson(pack, id(MOD, "advancement/adv.json")));
        // Data map files land in the map's own namespace, neoforge here, not in the writing mod's
        // namespace.
        assertEquals(json("{\"values\":{\"minecraft:apple\":{\"chance\":0.5}}}"), readJson(pack, id("neoforge", "data_maps/item/compostables.json")));
        assertEquals(json("{\"values\":[\"minecraft:oak_log\"]}"), readJson(pack, id(MOD, "tags/block/logs.json")));
    }

    @Test
    void aSecondRegisterForTheSameModIsRefused() {
        assertFalse(refusedBuilderRan);
    }

    @Test
    void thePackServesListingsNamespacesMetadataAndIcon() throws IOException {
        PackResources pack = openPack(server, MOD + ":dynamic_data");
        Set<String> listed = new HashSet<>();
        // Listing maple_test under raw finds three files, because other:raw/c.json is in another
        // namespace.
        pack.listResources(PackType.SERVER_DATA, MOD, "raw", (location, resource) -> listed.add(location.getPath()));
        assertEquals(Set.of("raw/a.json", "raw/b.bin", "raw/d.bin"), listed);
        // Uses containsAll rather than equals, so other namespaces may also be present; extra
        // appears even though nothing was written there.
        assertTrue(pack.getNamespaces(PackType.SERVER_DATA).containsAll(Set.of(MOD, "neoforge", "other", "extra")));
        // A data pack: client resources have no namespaces and no client metadata.
        assertEquals(Set.of(), pack.getNamespaces(PackType.CLIENT_RESOURCES));
        assertEquals("maple_test dynamic data", pack.getMetadataSection(PackMetadataSection.SERVER_TYPE).description().getString());
        assertNull(pack.getMetadataSection(PackMetadataSection.CLIENT_TYPE));
        // The pack icon is the bytes of /icon.png on the test classpath.
        try (InputStream icon = pack.getRootResource("pack.png").get(); InputStream expected = getClass().getResourceAsStream("/icon.png")) {
            assertArrayEquals(expected.readAllBytes(), icon.readAllBytes());
        }
    }

    @Test
    void contentsAreCachedAndReadBackOnTheNextStart() throws IOException {
        // The cache keeps a pack's data/<namespace>/<path> layout.
        Path cache = packs.cacheDir();
        assertEquals(json(RECIPE_JSON), json(Files.readString(cache.resolve("data/maple_test/recipe/r.json"))));
        // The next start offers what the cache holds before any builder runs: a mod without
        // builders here, whose cache holds what this run flushed.
        Path next = DynamicPacks.cacheRoot().resolve("maple_test_other");
        // Copies each regular file to the same relative place under the other mod's cache,
        // creating parent folders first because Files.copy does not create them.
        try (Stream<Path> files = Files.walk(cache)) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Files.createDirectories(next.resolve(cache.relativize(file)).getParent());
                Files.copy(file, next.resolve(cache.relativize(file)));
            }
        }
        // Registered with no builders, so anything its pack offers comes from the copied cache.
        new DynamicPacks(ModRegistryCore.create("maple_test_other")).register(bus("maple_test_other"));
        MinecraftServer nextServer = new MinecraftServer();
        // The server is never started; reloading the pack repository is enough to offer the cached
        // pack.
        nextServer.getPackRepository().reload();
        // maple_test's recipe is read out of maple_test_other's pack, from the file copied in
        // above.
        assertEquals(json(RECIPE_JSON), readJson(openPack(nextServer, "maple_test_other:dynamic_data"), id(MOD, "recipe/r.json")));
    }
}
