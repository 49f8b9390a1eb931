/*
 * Sets up a pack builder and a DynamicDataManager for the maple_test mod once for the class,
 * starts one server, and checks how the reload merged them. Each recipe's result count shows where
 * it came from, so the merge outcome can be read from one map. The last test reloads the same
 * server, so its recipe check also covers a second reload.
 */
package com.melteria.api.dynamicdata;

import com.google.gson.JsonParser;
import com.melteria.api.pack.DynamicPacks;
import com.melteria.api.registry.ModRegistryCore;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.data.DataMapProvider;
import net.neoforged.neoforge.registries.datamaps.builtin.Compostable;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A data pack (the test mod's dynamic data pack) brings recipes a, b and e, an advancement, a loot
 * table, compostables and a block tag; the manager's builders and staged tags change them.
 */
class DynamicDataManagerTest {
    /**
     * Must name a loaded mod, since its event bus is fetched with orElseThrow.
     */
    private static final String MOD = "maple_test";
    private static MinecraftServer server;
    private static DynamicDataManager manager;
    private static int earlyRuns;

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD, path);
    }

    private static ResourceKey<Recipe<?>> key(String path) {
        return ResourceKey.create(Registries.RECIPE, id(path));
    }

    private static ResourceKey<Item> item(Item item) {
        return ResourceKey.create(Registries.ITEM, BuiltInRegistries.ITEM.getKey(item));
    }

    /**
     * The count marks where a recipe came from: 1 from the pack, 2 from the early builder, 3 from
     * the late builder, and 4 for the one staged outside any builder.
     */
    private static StonecutterRecipe recipe(int count) {
        return new StonecutterRecipe("", Ingredient.of(Items.STONE), new ItemStackTemplate(Items.DIRT, count));
    }

    /**
     * One pool with one entry, so a test can read the first entry's item to tell the pack's table
     * from a staged one.
     */
    private static LootTable table(Item drop) {
        return new LootTable(List.of(new LootPool(1, List.of(new LootItem(drop)))));
    }

    @BeforeAll
    static void startServer() {
        ModRegistryCore core = ModRegistryCore.create(MOD);
        // The pack gives recipes a, b and e a count of 1, the apple 0.25, the wheat seeds 0.3, and
        // the mineable tag dirt.
        new DynamicPacks(core).register(ModList.get().getModContainerById(MOD).orElseThrow().getEventBus()).whenServer((data, registries) -> {
            for (String path : List.of("a", "b", "e")) data.recipe(path, recipe(1), null, registries);
            data.advancement("root", new Advancement(Optional.empty(), Optional.of(new DisplayInfo(Component.literal("Root"), Component.literal("")))), registries);
            data.lootTable("chests/shared", table(Items.DIRT), registries);
            data.dataMap(NeoForgeDataMaps.COMPOSTABLES, new DataMapProvider.Builder<>(NeoForgeDataMaps.COMPOSTABLES)
                    .add(item(Items.APPLE), new Compostable(0.25f), false).add(item(Items.WHEAT_SEEDS), new Compostable(0.3f), false), registries);
            data.tag("block", "mineable", JsonParser.parseString("{\"values\": [\"minecraft:dirt\"]}"));
        });
        // The lambdas read the manager field only when they run during the server's reload, and by
        // then this assignment has completed.
        manager = new DynamicDataManager(core).registerEarlyBuilder(() -> {
            earlyRuns++;
            // b is staged over the pack's b. e is both staged and removed, and removal wins, so of
            // these three only b survives, with count 2.
            manager.addRecipe(key("b"), recipe(2), null).addRecipe(key("e"), recipe(2), null).removeRecipes(id("a"), id("e"));
            // chests/extra is a new key. chests/shared collides with the pack's table, and the
            // test expects the pack's dirt to stay.
            manager.addLootTable(id("chests/extra"), table(Items.DIAMOND)).addLootTable(id("chests/shared"), table(Items.STONE));
            // Overrides the pack's 0.25 for the apple; the wheat seeds keep 0.3.
            manager.addCompostable(BuiltInRegistries.ITEM.getKey(Items.APPLE), new Compostable(0.5f));
        }).registerLateBuilder(registries -> manager.createRecipeOutput().accept(key("c"), recipe(3),
                Advancement.Builder.advancement().parent(id("root")).build(id("c_unlocked"))));
        // Staged members join existing tags (mineable also keeps the pack's dirt) or form new ones
        // (the item tag logs has no pack file). The unknown missing id does not stop stone from
        // being added.
        manager.stageBlockTagMembers(Map.of(id("mineable"), List.of(Identifier.withDefaultNamespace("stone"), Identifier.withDefaultNamespace("missing"))))
                .stageItemTagMembers(Map.of(id("logs"), List.of(Identifier.withDefaultNamespace("oak_log"))));
        server = new MinecraftServer();
        server.startServer();
    }

    /** Staged beats incoming (b), removal beats both (a, e), and late builders' recipes join (c). */
    private static void assertMergedRecipes() {
        // Trace: the pack gives a, b and e at 1, the early builder stages b and e at 2, a and e
        // are removed, and the late builder adds c at 3, which leaves exactly b=2 and c=3. toMap
        // throws on a duplicate id, and the cast assumes that only stonecutter recipes are loaded.
        Map<Identifier, Integer> counts = server.getRecipeManager().getRecipes().stream().collect(Collectors.toMap(
                h -> h.id().identifier(), h -> ((StonecutterRecipe) h.value()).result().count()));
        assertEquals(Map.of(id("b"), 2, id("c"), 3), counts);
    }

    @Test
    void recipesAndAttachedAdvancementsAreMerged() {
        assertMergedRecipes();
        var advancements = server.getAdvancements();
        assertTrue(advancements.get(id("root")) != null && advancements.get(id("c_unlocked")) != null);
        // The late recipe's advancement is linked under the pack's own root node in the tree, not
        // under a copy.
        assertSame(advancements.tree().get(id("root")), advancements.tree().get(id("c_unlocked")).parent());
    }

    @Test
    void stagedLootTablesJoinTheRegistryUnlessTheKeyExists() {
        var lootTables = server.registryAccess().lookupOrThrow(Registries.LOOT_TABLE);
        assertSame(Items.DIAMOND, lootTables.getValue(id("chests/extra")).getPools().getFirst().entries().getFirst().item());
        // The pack's dirt stays, and the staged stone table for the same key is dropped.
        assertSame(Items.DIRT, lootTables.getValue(id("chests/shared")).getPools().getFirst().entries().getFirst().item());
    }

    @Test
    void stagedCompostablesJoinTheDataMap() {
        assertEquals(new Compostable(0.5f), BuiltInRegistries.ITEM.getData(NeoForgeDataMaps.COMPOSTABLES, item(Items.APPLE)));
        assertEquals(new Compostable(0.3f), BuiltInRegistries.ITEM.getData(NeoForgeDataMaps.COMPOSTABLES, item(Items.WHEAT_SEEDS)));
    }

    @Test
    void stagedTagMembersJoinTheBuiltTags() {
        TagKey<net.minecraft.world.level.block.Block> mineable = TagKey.create(Registries.BLOCK, id("mineable"));
        assertTrue(BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.STONE).is(mineable));
        assertTrue(BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.DIRT).is(mineable));
        assertFalse(BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.OAK_LOG).is(mineable));
        assertTrue(BuiltInRegistries.ITEM.wrapAsHolder(Items.OAK_LOG).is(TagKey.create(Registries.ITEM, id("logs"))));
    }

    @Test
    void eachReloadStartsFromACleanStage() {
        // Staged outside any builder and before the reload, so the expected absence of d with
        // count 4 shows that the reload cleared the stage.
        manager.addRecipe(key("d"), recipe(4), null);
        int runs = earlyRuns;
        // Runs the full data reload again with every available pack, going through the same mixin
        // hooks as the start.
        server.reloadResources(server.getPackRepository().getAvailableIds());
        assertEquals(runs + 1, earlyRuns);
        assertMergedRecipes();
    }
}
