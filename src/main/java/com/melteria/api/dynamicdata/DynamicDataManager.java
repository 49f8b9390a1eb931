/*
 * Collects generated recipes, recipe removals, advancements, loot tables, compostable values and
 * block/item tag members for one mod, then writes them into the game's live data at set points of
 * a data reload. Each instance is keyed by mod id in a shared static map, and the static entry
 * points loop over every registered manager. prepareEarlyData clears the last round and runs early
 * builders, and staged loot tables are then registered into the writable loot registry.
 * Compostables go into the item data map when a server-reload DataMapsUpdatedEvent fires, and
 * injectLateData runs late builders once per round before swapping merged recipe and advancement
 * maps in through accessor interfaces. Tag members are staged separately and merged when tag
 * holder lists are built.
 */
package com.melteria.api.dynamicdata;

import com.google.common.collect.ImmutableMap;
import com.melteria.MelteRia;
import com.melteria.api.registry.ModRegistryCore;
import com.melteria.mixin.RecipeManagerAccessor;
import com.melteria.mixin.ServerAdvancementManagerAccessor;
import com.mojang.serialization.Lifecycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.advancements.TreeNodePosition;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.BaseMappedRegistry;
import net.neoforged.neoforge.registries.datamaps.DataMapsUpdatedEvent;
import net.neoforged.neoforge.registries.datamaps.builtin.Compostable;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;

/**
 * 单 mod 自洽的动态数据注入入口：Advancement + RecipeManager + LootTable + Compostable + 标签成员。
 *
 * <p>所有 {@code add*} 方法只累积数据；真正写入游戏内存由对应 {@code prepare/inject*}
 * 在 reload 期间统一完成。
 */
@EventBusSubscriber(modid = "maple_util_lib")
public final class DynamicDataManager {

    /** 注册 LootTable 时使用的 RegistrationInfo。*/
    private static final RegistrationInfo DEFAULT_REGISTRATION_INFO = new RegistrationInfo(Optional.empty(), Lifecycle.experimental());

    /**
     * 按 mod id 索引的所有 manager；每个 mod 只能有一个。
     */
    private static final Map<String, DynamicDataManager> BY_MOD = new ConcurrentHashMap<>();

    /**
     * Owning registry core; its mod id becomes this manager's key in BY_MOD, so it must be unique
     * across managers.
     */
    private final ModRegistryCore core;
    private final String modId;

    /**
     * Early builders receive the frozen registry access in prepareEarlyData, and late builders
     * receive the holder lookup in injectLateData; both lists persist across reloads, unlike the
     * staged data below, and CopyOnWriteArrayList lets a builder be added while another thread
     * iterates a snapshot.
     */
    private final List<Consumer<RegistryAccess.Frozen>> earlyBuilders = new CopyOnWriteArrayList<>();
    private final List<Consumer<HolderLookup.Provider>> lateBuilders = new CopyOnWriteArrayList<>();

    /**
     * Staged data for the current round, keyed so that re-adding an id replaces the earlier value;
     * all five collections are emptied by clearReloadData at each early phase, so builders must
     * add them again on every reload.
     */
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> recipes = new ConcurrentHashMap<>();
    /**
     * Removal wins over addition: an id here is filtered both from the incoming recipes and from
     * this mod's own recipes in mergeRecipes.
     */
    private final Set<ResourceKey<Recipe<?>>> removedRecipes = ConcurrentHashMap.newKeySet();
    private final Map<Identifier, AdvancementHolder> advancements = new ConcurrentHashMap<>();
    private final Map<Identifier, LootTable> lootTables = new ConcurrentHashMap<>();
    private final Map<ResourceKey<Item>, Compostable> compostables = new ConcurrentHashMap<>();

    /** staged 的标签成员：tag → 元素；由 {@link #injectBuiltHolders} 注入。 */
    private volatile Map<Identifier, List<Identifier>> blockTagMembers = Map.of();
    /**
     * Both tag maps are replaced wholesale with immutable copies and are volatile, so a thread
     * building tags sees the latest staging; clearReloadData does not touch them, so staged
     * members carry over to later reloads until restaged.
     */
    private volatile Map<Identifier, List<Identifier>> itemTagMembers = Map.of();

    /** 本轮 reload 是否已执行过晚期注入；由 {@link #clearReloadData} 重置。 */
    private final AtomicBoolean recipesBuilt = new AtomicBoolean(false);

    /**
     * Registers itself in BY_MOD with putIfAbsent during construction, so a second manager for the
     * same mod id throws and leaves the first in place; from then on every static entry point
     * includes this instance.
     */
    @ApiStatus.Internal
    public DynamicDataManager(ModRegistryCore core) {
        this.core = Objects.requireNonNull(core);
        this.modId = core.getModid();
        DynamicDataManager old = BY_MOD.putIfAbsent(modId, this);
        if (old != null) {
            throw new IllegalStateException("DynamicDataManager already registered for mod '" + modId + "'");
        }
    }

    public ModRegistryCore core() {
        return core;
    }

    public String modId() {
        return modId;
    }

    // ---------- 阶段 builder ----------

    public DynamicDataManager registerEarlyBuilder(Consumer<RegistryAccess.Frozen> builder) {
        earlyBuilders.add(Objects.requireNonNull(builder));
        return this;
    }

    public DynamicDataManager registerEarlyBuilder(Runnable builder) {
        Objects.requireNonNull(builder);
        // The null check runs here so a null fails at registration time instead of later inside
        // the wrapping lambda; the registry access is ignored.
        return registerEarlyBuilder(access -> builder.run());
    }

    public DynamicDataManager registerLateBuilder(Consumer<HolderLookup.Provider> builder) {
        lateBuilders.add(Objects.requireNonNull(builder));
        return this;
    }

    public DynamicDataManager registerLateBuilder(Runnable builder) {
        Objects.requireNonNull(builder);
        return registerLateBuilder(registries -> builder.run());
    }

    @ApiStatus.Internal
    public static void rebuildAllEarly(RegistryAccess.Frozen access) {
        // Each manager clears its staged data and resets its late flag here, so this must run
        // before the loot, compost and late phases of a round.
        for (DynamicDataManager m : BY_MOD.values()) {
            m.prepareEarlyData(access);
        }
    }

    @ApiStatus.Internal
    public static void injectAllLootTables(List<? extends WritableRegistry<?>> writableRegistries) {
        for (DynamicDataManager m : BY_MOD.values()) {
            // Each manager registers only its own tables and skips keys already present, so if two
            // mods stage the same id, the one visited first wins.
            m.injectLootTables(writableRegistries);
        }
    }

    @ApiStatus.Internal
    public static void rebuildAllLate(RecipeManager recipeManager, ServerAdvancementManager advancementManager, HolderLookup.Provider registries) {
        for (DynamicDataManager m : BY_MOD.values()) {
            // A manager runs its late builders only on the first call after its last early reset.
            m.injectLateData(recipeManager, advancementManager, registries);
        }
    }

    /**
     * 把所有 mod 的 recipes / removedRecipes 依次应用到 vanilla map。
     */
    @ApiStatus.Internal
    public static RecipeMap mergeAllRecipes(RecipeMap vanilla) {
        // Chained: each mod merges into the map the previous mod produced, so a later mod's
        // removals also drop earlier mods' additions, and for a shared recipe id the mod visited
        // last wins; visit order follows ConcurrentHashMap iteration, not registration order.
        RecipeMap current = vanilla;
        for (DynamicDataManager m : BY_MOD.values()) {
            RecipeMap next = m.mergeRecipes(current);
            if (next != current) current = next;
        }
        return current;
    }

    /** 把所有 mod staged 的标签成员依次注入到 built 中。 */
    @ApiStatus.Internal
    public static Map injectAllBuiltHolders(Map built, Registry<?> registry) {
        // Raw Map because the holder list type differs per registry; each step feeds on the
        // previous output, and a null result keeps the current map.
        Map merged = built;
        for (DynamicDataManager m : BY_MOD.values()) {
            Map next = m.injectBuiltHolders(merged, registry);
            if (next != null && next != merged) merged = next;
        }
        return merged;
    }

    // ---------- 早期：loot / compostables ----------

    public void prepareEarlyData(RegistryAccess.Frozen access) {
        long t0 = System.currentTimeMillis();
        MelteRia.LOGGER.info("[{}] DynamicData early: loot/compost", modId);

        // Reset first so the builders below start from empty staging and the late phase can run
        // again this round.
        clearReloadData();

        for (Consumer<RegistryAccess.Frozen> b : earlyBuilders) {
            long s = System.currentTimeMillis();
            // A builder that throws stops the remaining builders of this mod and the loop in
            // rebuildAllEarly.
            b.accept(access);
            MelteRia.LOGGER.info("[{}] early builder {}ms", modId, System.currentTimeMillis() - s);
        }

        MelteRia.LOGGER.info("[{}] DynamicData early took {}ms", modId, System.currentTimeMillis() - t0);
    }

    // ---------- 晚期：recipes / advancements ----------

    public void injectLateData(RecipeManager recipeManager, ServerAdvancementManager advancementsManager, HolderLookup.Provider registries) {
        // Runs at most once between two clearReloadData calls; a repeated call in the same round
        // returns without rebuilding or reinjecting.
        if (!markRecipesBuilt()) {
            return;
        }
        long t0 = System.currentTimeMillis();
        MelteRia.LOGGER.info("[{}] DynamicData late: recipes", modId);

        for (Consumer<HolderLookup.Provider> b : lateBuilders) {
            long s = System.currentTimeMillis();
            // Builders run first so whatever they add through addRecipe or createRecipeOutput is
            // included in the injection just below.
            b.accept(registries);
            MelteRia.LOGGER.info("[{}] late builder {}ms", modId, System.currentTimeMillis() - s);
        }

        // injectRecipes returns early when no recipe was added, so removals alone take effect only
        // through mergeAllRecipes.
        injectRecipes(recipeManager);
        injectAdvancements(advancementsManager);

        MelteRia.LOGGER.info("[{}] DynamicData late took {}ms", modId, System.currentTimeMillis() - t0);
    }

    // ---------- 内部 ----------

    /** 清掉上一轮 reload 累积的数据，并重置晚期注入标记。 */
    private void clearReloadData() {
        recipes.clear();
        advancements.clear();
        lootTables.clear();
        removedRecipes.clear();
        compostables.clear();
        recipesBuilt.set(false);
    }

    /**
     * 返回一个把配方暂存到 {@link #recipes} 的 RecipeOutput；配方在 {@link #injectLateData} 时并入 RecipeManager。
     */
    public RecipeOutput createRecipeOutput() {
        return new RecipeOutput() {
            @Override
            public Advancement.@NonNull Builder advancement() {
                // Hands out the standard recipe-unlock builder so recipe providers can build their
                // unlock advancement against this output.
                return Advancement.Builder.recipeAdvancement();
            }

            @Override
            public void includeRootAdvancement() {
                // no-op
            }

            @Override
            public void accept(ResourceKey<Recipe<?>> id, Recipe<?> recipe, @Nullable AdvancementHolder advancement, ICondition @NotNull ... conditions) {
                // Conditions are ignored; the recipe and advancement are staged unconditionally.
                addRecipe(id, recipe, advancement);
            }
        };
    }

    /**
     * 加配方。可选 attach 一个 advancement（与 vanilla {@link RecipeOutput#accept} 同义）。
     */
    public DynamicDataManager addRecipe(ResourceKey<Recipe<?>> id, Recipe<?> recipe, @Nullable AdvancementHolder advancement) {
        // A recipe already staged under the same key is replaced; the advancement is keyed by its
        // own id, not the recipe id.
        recipes.put(id, new RecipeHolder(id, recipe));
        if (advancement != null) {
            advancements.put(advancement.id(), advancement);
        }
        return this;
    }

    /** 仅在本轮首次调用时返回 true。 */
    private boolean markRecipesBuilt() {
        // compareAndSet lets exactly one caller win, even when calls are concurrent.
        return recipesBuilt.compareAndSet(false, true);
    }

    /**
     * 把 vanilla recipes 与本 mod 的 recipes 合并、过滤 removedRecipes 后,
     * 返回新的 RecipeMap。
     */
    public RecipeMap mergeRecipes(RecipeMap vanilla) {
        // Starts from the incoming recipes minus removals, then overlays this mod's recipes, so a
        // mod recipe replaces an incoming one with the same key. Example: incoming a and b,
        // removed b, staged a2 under key a and c: b is dropped, a becomes a2, c is added, giving 2
        // recipes.
        Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new ConcurrentHashMap<>();
        for (RecipeHolder<?> holder : vanilla.values()) {
            ResourceKey<Recipe<?>> id = holder.id();
            if (!removedRecipes.contains(id)) {
                byKey.put(id, holder);
            }
        }
        for (Map.Entry<ResourceKey<Recipe<?>>, RecipeHolder<?>> e : recipes.entrySet()) {
            ResourceKey<Recipe<?>> id = e.getKey();
            if (!removedRecipes.contains(id)) {
                byKey.put(id, e.getValue());
            }
        }

        RecipeMap merged = RecipeMap.create(byKey.values());
        MelteRia.LOGGER.info("[{}] Merged recipes: kept {}, removed {}, added {}",
                modId,
                byKey.size() - recipes.keySet().stream().filter(id -> !removedRecipes.contains(id)).count(),
                removedRecipes.size(),
                recipes.size());
        return merged;
    }

    private void injectRecipes(RecipeManager recipeManager) {
        if (recipes.isEmpty()) {
            return;
        }
        // The accessor exposes the manager's recipe map, and the merged map replaces it whole
        // rather than entry by entry.
        RecipeManagerAccessor acc = (RecipeManagerAccessor) recipeManager;
        RecipeMap merged = mergeRecipes(acc.maple_util_lib$getRecipes());
        acc.maple_util_lib$setRecipes(merged);
    }

    public void removeRecipe(Identifier id) {
        // Only records the key; the removal happens at the next merge, and the set is emptied at
        // the next early reset.
        removedRecipes.add(ResourceKey.create(Registries.RECIPE, id));
    }

    public void removeRecipes(Collection<Identifier> ids) {
        ids.forEach(this::removeRecipe);
    }

    public void removeRecipes(Identifier... ids) {
        Arrays.stream(ids).forEach(this::removeRecipe);
    }

    private void injectAdvancements(ServerAdvancementManager advancementManager) {
        if (advancements.isEmpty()) {
            return;
        }
        ServerAdvancementManagerAccessor acc = (ServerAdvancementManagerAccessor) advancementManager;

        // Existing entries whose id is also staged are skipped first because buildOrThrow rejects
        // duplicate keys, and the staged ones are then added. Example: existing x and y, staged y2
        // under id y and z, gives x, y2, z.
        ImmutableMap.Builder<Identifier, AdvancementHolder> builder = ImmutableMap.builder();
        Map<Identifier, AdvancementHolder> existing = acc.maple_util_lib$getAdvancements();
        for (Map.Entry<Identifier, AdvancementHolder> e : existing.entrySet()) {
            if (!advancements.containsKey(e.getKey())) {
                builder.put(e.getKey(), e.getValue());
            }
        }
        advancements.forEach(builder::put);

        Map<Identifier, AdvancementHolder> merged = builder.buildOrThrow();
        acc.maple_util_lib$setAdvancements(merged);

        // The tree is rebuilt from every merged advancement rather than patched, so staged
        // children link to existing parents; only roots with a display get layout positions
        // computed.
        AdvancementTree tree = new AdvancementTree();
        tree.addAll(merged.values());
        for (AdvancementNode root : tree.roots()) {
            if (root.holder().value().display().isPresent()) {
                TreeNodePosition.run(root);
            }
        }
        // The map and tree are both swapped so lookups and the tree agree.
        acc.maple_util_lib$setTree(tree);

        MelteRia.LOGGER.info("[{}] Injected {} advancement(s)", modId, advancements.size());
    }

    // ---------- LootTables ----------

    public DynamicDataManager addLootTable(Identifier id, LootTable table) {
        lootTables.put(id, table);
        return this;
    }

    /**
     * 把暂存的 LootTable 直接注册进列表中的 {@code LOOT_TABLE} registry；已存在的 key 跳过。
     */
    public void injectLootTables(List<? extends WritableRegistry<?>> writableRegistries) {
        if (lootTables.isEmpty()) return;

        WritableRegistry<LootTable> lootRegistry = null;
        for (WritableRegistry<?> reg : writableRegistries) {
            // Matched by identity of the registry key; the first match is used.
            if (reg.key() == Registries.LOOT_TABLE) {
                @SuppressWarnings({"rawtypes", "unchecked"})
                WritableRegistry<LootTable> casted = (WritableRegistry) reg;
                lootRegistry = casted;
                break;
            }
        }
        // With no loot registry in the list, nothing is registered this round and the staged
        // tables stay until the next early reset.
        if (lootRegistry == null) {
            MelteRia.LOGGER.warn("[{}] LOOT_TABLE WritableRegistry not found; {} table(s) dropped", modId, lootTables.size());
            return;
        }

        int n = 0;
        for (Map.Entry<Identifier, LootTable> e : lootTables.entrySet()) {
            Identifier id = e.getKey();
            LootTable table = e.getValue();
            // The id is set before the duplicate check, so even a skipped table carries it.
            table.setLootTableId(id);
            ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, id);
            // Any table already in the registry, including one registered by a manager visited
            // earlier, is never replaced.
            if (lootRegistry.containsKey(key)) {
                MelteRia.LOGGER.warn("[{}] Loot table already registered, skip: {}", modId, id);
                continue;
            }
            // Registered with an experimental lifecycle and no known pack info, from
            // DEFAULT_REGISTRATION_INFO.
            lootRegistry.register(key, table, DEFAULT_REGISTRATION_INFO);
            n++;
        }
        MelteRia.LOGGER.info("[{}] Injected {} loot table(s)", modId, n);
    }

    // ---------- Compostables ----------

    public DynamicDataManager addCompostable(ResourceKey<Item> itemKey, Compostable value) {
        // Keyed by item; a second value for the same item replaces the first.
        compostables.put(itemKey, value);
        return this;
    }

    public DynamicDataManager addCompostable(Identifier itemId, Compostable value) {
        return addCompostable(ResourceKey.create(Registries.ITEM, itemId), value);
    }

    /**
     * 把 staged 的 compostables 合并进 target；target 不可变时记录错误并返回 0。
     */
    private int injectCompostables(Map<ResourceKey<Item>, Compostable> target) {
        if (compostables.isEmpty()) return 0;
        try {
            // putAll overwrites any value already in the target for the same item, so staged
            // values take precedence; an unmodifiable target throws, which is logged and returns 0
            // instead of failing the reload.
            target.putAll(compostables);
        } catch (UnsupportedOperationException e) {
            MelteRia.LOGGER.error("[{}] Compostable DataMap is immutable (size={}); injection failed", modId, target.size(), e);
            return 0;
        }
        MelteRia.LOGGER.info("[{}] Injected {} compostable(s)", modId, compostables.size());
        return compostables.size();
    }

    /**
     * 把 staged 的标签成员解析成 Holder 并追加到 built 中对应的标签 list。
     *
     * @param built    标签 id → Holder list 的 map
     * @param registry 只处理 BLOCK / ITEM，其余直接返回 built
     * @return 注入后的新 Map，或原 built（非 BLOCK / ITEM，或无 staged 成员）
     */
    public Map injectBuiltHolders(Map built, Registry<?> registry) {
        final Map<Identifier, List<Identifier>> additions;
        // Compared by identity against the built-in registries; any other registry instance
        // returns built unchanged.
        if (registry == BuiltInRegistries.BLOCK) {
            additions = blockTagMembers;
        } else if (registry == BuiltInRegistries.ITEM) {
            additions = itemTagMembers;
        } else {
            return built;
        }
        if (additions.isEmpty()) return built;

        // Works on a copy, leaving the caller's map untouched; the copy is returned even when
        // nothing new was added.
        Map out = new HashMap<>(built);
        int added = 0;
        for (Map.Entry<Identifier, List<Identifier>> e : additions.entrySet()) {
            Identifier tagId = e.getKey();
            // Starts from the tag's current holders, or from empty for a tag not yet in the map,
            // which this then creates.
            List merged = new ArrayList<>((List) out.getOrDefault(tagId, List.of()));
            for (Identifier elementId : e.getValue()) {
                Optional<? extends Holder.Reference<?>> opt = registry.get(elementId);
                // An id that does not resolve in the registry is logged and skipped, not fatal.
                if (opt.isEmpty()) {
                    MelteRia.LOGGER.warn("[{}] Tag inject skipped missing element {} for tag {} in {}",
                            modId, elementId, tagId, registry.key().identifier());
                    continue;
                }
                Holder.Reference<?> holder = opt.get();
                // Holders already in the tag are not added twice, and added counts only new ones.
                // Example: tag holds A; staged A, B and an unknown id gives A, B with added 1.
                if (!merged.contains(holder)) {
                    merged.add(holder);
                    added++;
                }
            }
            // Stored as an immutable copy.
            out.put(tagId, List.copyOf(merged));
        }
        if (added > 0) {
            MelteRia.LOGGER.info("[{}] Injected {} Holder(s) into {} tags for registry {}",
                    modId, added, additions.size(), registry.key().identifier());
        }
        return out;
    }

    /**
     * 便利方法：往某张标签成员 map 里追加一个成员。
     */
    public static void addTagMember(Map<Identifier, List<Identifier>> map, Identifier tagId, Identifier elementId) {
        // Creates a mutable list for a new tag; duplicates are allowed here and filtered out at
        // injection.
        map.computeIfAbsent(tagId, k -> new ArrayList<>()).add(elementId);
    }

    /** 批量 stage block + item 标签成员。 */
    public DynamicDataManager stageTagMembers(Map<Identifier, List<Identifier>> blockMembers,
                                              Map<Identifier, List<Identifier>> itemMembers) {
        stageBlockTagMembers(blockMembers);
        stageItemTagMembers(itemMembers);
        return this;
    }

    public DynamicDataManager stageBlockTagMembers(Map<Identifier, List<Identifier>> members) {
        // Replaces, not appends to, the previously staged block members.
        blockTagMembers = copyTagMembers(members);
        return this;
    }

    public DynamicDataManager stageItemTagMembers(Map<Identifier, List<Identifier>> members) {
        itemTagMembers = copyTagMembers(members);
        return this;
    }

    private static Map<Identifier, List<Identifier>> copyTagMembers(Map<Identifier, List<Identifier>> members) {
        // Each element list and the outer map are copied into immutable forms, so later changes to
        // the caller's maps have no effect; List.copyOf and Map.copyOf reject null keys, values
        // and elements.
        Map<Identifier, List<Identifier>> copy = new HashMap<>();
        members.forEach((tagId, elements) -> copy.put(tagId, List.copyOf(elements)));
        return Map.copyOf(copy);
    }

    /**
     * 服务器 reload 触发的 {@link DataMapsUpdatedEvent} 中，
     * 把 staged 的 compostables 追加到物品的 COMPOSTABLES DataMap。
     */
    @SubscribeEvent
    public static void onDataMapsUpdated(DataMapsUpdatedEvent event) {
        // Only server reloads inject; updates with any other cause are ignored.
        if (event.getCause() != DataMapsUpdatedEvent.UpdateCause.SERVER_RELOAD) return;
        // ifRegistry invokes the callback only when the ITEM registry is among the updated ones.
        event.ifRegistry(Registries.ITEM, DynamicDataManager::injectCompostablesForAll);
    }

    private static void injectCompostablesForAll(Registry<Item> registry) {
        for (DynamicDataManager m : BY_MOD.values()) {
            // Every manager writes into the same data map, so for an item staged by two mods the
            // one visited last wins.
            m.injectCompostables(registry);
        }
    }

    /** 把 staged 的 compostables 写进 registry 的 COMPOSTABLES data map。 */
    private void injectCompostables(Registry<Item> registry) {
        // Only a BaseMappedRegistry exposes its data maps; any other registry type is logged and
        // skipped.
        if (registry instanceof BaseMappedRegistry<?> base) {
            // dataMaps 的各类型 data map 以 raw 方式取出；缺失时补一张空 IdentityHashMap
            Map dataMaps = base.getDataMaps();
            Map<ResourceKey<Item>, Compostable> compostMap = (Map) dataMaps.computeIfAbsent(
                    NeoForgeDataMaps.COMPOSTABLES, k -> new IdentityHashMap<>());
            // If the stored map is unmodifiable, the Map overload logs the error and injects
            // nothing.
            int n = injectCompostables(compostMap);
            if (n > 0) {
                MelteRia.LOGGER.debug("[{}] Compostable map size now {}", modId, compostMap.size());
            }
        } else {
            MelteRia.LOGGER.warn("[{}] ITEM registry is not BaseMappedRegistry; compost inject skipped", modId);
        }
    }

}
