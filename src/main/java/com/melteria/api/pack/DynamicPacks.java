/*
 * Keeps one mod's generated client assets and server data in memory, mirrors them to an on-disk
 * cache under the game directory, and offers them to the game through a listener on
 * AddPackFindersEvent. register claims the modId in the global map and subscribes the listener.
 * When the event fires, the listener seeds the matching in-memory bag from the cache if the bag is
 * empty, then adds a DynamicPackSource. The static rebuild methods visit every registered
 * instance: they clear a bag, rerun its builders through the DynamicAssets or DynamicData facade
 * built over this instance, and rewrite the cache folder from memory. The namespaces set is shared
 * by the put methods, cache reading and the namespace query.
 */
package com.melteria.api.pack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.melteria.MelteRia;
import com.melteria.api.registry.ModRegistryCore;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;

/**
 * 动态数据包注册器 · 在 {@code .cache/{CACHE_ROOT_FOLDER}/{modId}/{assets,data}} 缓存生成内容,
 * 通过 {@link AddPackFindersEvent}（mod 总线）注册为包源.
 *
 * <p>所有失败仅记录日志并跳过,单个 builder 异常不影响其它 builder.
 *
 * <p><b>重生成语义</b>: {@link #rebuildAllClient()} 重新执行所有已注册的 {@code whenClient} builder,
 * {@link #rebuildAllServer(RegistryAccess.Frozen)} 重新执行所有已注册的 {@code whenServer} builder,
 * 之后将内存内容全量刷写到缓存.
 *
 * <p>缓存根: {@code .cache/{CACHE_ROOT_FOLDER}/{modId}/{assets|data}/{ns}/{path}}, 包路径即 cache 内
 * 相对路径.
 */
public final class DynamicPacks {

    /**
     * HTML escaping is off, so characters such as < > = & stay literal in the written JSON. No
     * pretty printing is set, so each file is compact.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final String LOG = "[DynamicPacks]";
    /**
     * Used as a literal folder name, spaces included. Renaming it leaves existing caches unread,
     * because loadCache only looks under the new path.
     */
    public static final String CACHE_ROOT_FOLDER = "Maple's dynamic data packets";

    /** 全局 modId→实例映射,避免同 mod 重复 register. */
    private static final ConcurrentHashMap<String, DynamicPacks> BY_MOD = new ConcurrentHashMap<>();

    @Getter
    private final ModRegistryCore core;
    /**
     * Holds client resources. The data bag holds server data, and bag(PackType) picks between
     * them.
     */
    private final DynamicPackContents assets = new DynamicPackContents();
    private final DynamicPackContents data = new DynamicPackContents();
    /**
     * Seeded with the modId and grown by put, readCache and the server paths. Clearing a bag does
     * not shrink it, and nothing in this class removes entries.
     */
    private final Set<String> namespaces = ConcurrentHashMap.newKeySet();

    private final DynamicAssets assetsApi = new DynamicAssets(this);
    private final DynamicData dataApi = new DynamicData(this);

    /**
     * Copy-on-write lists let a rebuild iterate while another thread adds a builder without
     * ConcurrentModificationException. A builder added during a rebuild first runs on the next
     * rebuild.
     */
    private final List<Consumer<DynamicAssets>> clientBuilders = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<DynamicData, RegistryAccess.Frozen>> serverBuilders = new CopyOnWriteArrayList<>();

    /**
     * Set only after this instance wins the modId in BY_MOD. A losing call leaves it false, so a
     * later call retries putIfAbsent and logs the refusal again.
     */
    @Getter
    private boolean registered;

    /**
     * 默认 {@code icon.png}。
     */
    @Getter
    @Setter
    private String packIconPath = "icon.png";

    // ===== API =====

    /** 创建未注册的包容器。 @param core 包所属 mod 的元信息 */
    @ApiStatus.Internal
    public DynamicPacks(ModRegistryCore core) {
        // The modId is added at once, so namespaces(type) includes it even before any content
        // exists.
        this.core = Objects.requireNonNull(core);
        this.namespaces.add(core.getModid());
    }

    /** 与 {@link ModRegistryCore#getModid()} 一致。 */
    public String modId() { return core.getModid(); }

    /**
     * 挂入 mod 总线监听 {@link AddPackFindersEvent}。在 {@link #whenClient}/{@link #whenServer}/{@link #addNamespace} 之前调用亦可。
     * 同实例多次调用幂等。重复注册 modId 由 BY_MOD 兜底, 仅首个生效。
     */
    public DynamicPacks register(IEventBus modBus) {
        Objects.requireNonNull(modBus);
        if (registered) return this;
        // putIfAbsent is atomic, so of two instances for one modId only the first is stored. The
        // other never listens for pack finders and is never reached by the static rebuilds.
        if (BY_MOD.putIfAbsent(modId(), this) != null) {
            MelteRia.LOGGER.error("{} refuse duplicate register for '{}'", LOG, modId());
            return this;
        }
        registered = true;
        // The listener is bound to this instance and runs once per pack type the event is posted
        // for.
        modBus.addListener(this::onAddPackFinders);
        MelteRia.LOGGER.info("{} registered '{}' → {}", LOG, modId(), cacheDir());
        return this;
    }

    /** 客户端 builder —— 调用时传入 {@link DynamicAssets}. */
    public DynamicPacks whenClient(Consumer<DynamicAssets> builder) {
        clientBuilders.add(Objects.requireNonNull(builder));
        return this;
    }

    /** 服务端 builder —— 调用时传入 {@link DynamicData} 与冻结的注册表。 */
    public DynamicPacks whenServer(BiConsumer<DynamicData, RegistryAccess.Frozen> builder) {
        serverBuilders.add(Objects.requireNonNull(builder));
        return this;
    }

    /** 追加 namespace hint; modId 始终包含在内。空白字符串被忽略. */
    public DynamicPacks addNamespace(String namespace) {
        if (!namespace.isBlank()) namespaces.add(namespace);
        return this;
    }

    /** {@code .cache/{CACHE_ROOT_FOLDER}/{modId}/} —— 此 mod 所有动态包物理根. */
    public Path cacheDir() { return cacheRoot().resolve(modId()); }

    /** {@code .cache/{CACHE_ROOT_FOLDER}/} —— 所有 mod 动态包公共父. */
    public static Path cacheRoot() {
        // Resolved on every call against the current game directory, not cached.
        return FMLPaths.GAMEDIR.get().resolve(".cache").resolve(CACHE_ROOT_FOLDER);
    }

    // ===== 重构入口 =====

    /**
     * 客户端重建 —— 各 mod 重跑 {@link #whenClient(Consumer)} builder,缓存覆盖对应包内容。
     * 单 builder 异常不传染至其它。
     */
    @ApiStatus.Internal
    public static void rebuildAllClient() {
        // Walks the concurrent map's values with weakly consistent iteration in no fixed order.
        // Instances registered during the loop may be skipped.
        for (DynamicPacks e : BY_MOD.values()) e.rebuildClient();
    }

    /** 服务端重建 —— 各 mod 重跑 {@link #whenServer} builder; registries 由调用方传入。 */
    @ApiStatus.Internal
    public static void rebuildAllServer(RegistryAccess.Frozen registries) {
        for (DynamicPacks e : BY_MOD.values()) e.rebuildServer(registries);
    }

    private void rebuildClient() {
        // With no client builders, the bag and its cache folder are left untouched, so content
        // loaded from disk earlier stays in place.
        if (clientBuilders.isEmpty()) return;
        long st = System.currentTimeMillis();
        // Clearing first drops entries a builder no longer produces. flush then deletes the
        // folder, so the cache matches memory exactly.
        assets.clear();
        run(clientBuilders, assetsApi);
        // Runs even if every builder threw, so the cache is rewritten with whatever the successful
        // builders stored, possibly nothing.
        flush(assetsDir(), assets);
        MelteRia.LOGGER.info("{}[{}] client {} files {}ms",
                LOG, modId(), assets.size(), System.currentTimeMillis() - st);
    }

    private void rebuildServer(RegistryAccess.Frozen registries) {
        if (serverBuilders.isEmpty()) return;
        long st = System.currentTimeMillis();
        data.clear();
        // Keeps the neoforge namespace listed for data, matching PackPaths.dataMapFile, which
        // writes under that namespace.
        namespaces.add("neoforge");
        int i = 0;
        for (var b : serverBuilders) {
            // The index is 1-based for the log, so the third builder fails as #3.
            int idx = ++i;
            // Only Exception is caught. An Error ends the loop, and flush does not run.
            try { b.accept(dataApi, registries); }
            catch (Exception e) {
                MelteRia.LOGGER.error("{}[{}] whenServer #{} failed", LOG, modId(), idx, e);
            }
        }
        flush(dataDir(), data);
        MelteRia.LOGGER.info("{}[{}] server {} files {}ms",
                LOG, modId(), data.size(), System.currentTimeMillis() - st);
    }

    /**
     * Shared by the client path. The server loop is inlined because its builders take two
     * arguments.
     */
    private static <T> void run(List<Consumer<T>> list, T arg) {
        int i = 0;
        for (var b : list) {
            int idx = ++i;
            try { b.accept(arg); }
            catch (Exception e) {
                MelteRia.LOGGER.error("{} builder #{} failed", LOG, idx, e);
            }
        }
    }

    // ===== 包注册 =====

    private void onAddPackFinders(AddPackFindersEvent event) {
        PackType type = event.getPackType();
        // Every type other than CLIENT_RESOURCES is treated as server data.
        boolean isClient = type == PackType.CLIENT_RESOURCES;
        DynamicPackContents bag = bag(type);
        if (!isClient) namespaces.add("neoforge");

        // 从 .cache 加载
        loadCache(isClient ? assetsDir() : dataDir(), bag);

        int builders = isClient ? clientBuilders.size() : serverBuilders.size();
        // No pack source is added when a side has neither builders nor content. A mod with only
        // whenServer builders and no assets cache gets no client pack.
        if (builders == 0 && bag.isEmpty()) return;

        event.addRepositorySource(new DynamicPackSource(this, type));
        MelteRia.LOGGER.info("{}[{}] pack {} files={} builders={}",
                LOG, modId(), isClient ? "assets" : "data", bag.size(), builders);
    }

    // ===== 缓存 IO =====

    private Path assetsDir() { return cacheDir().resolve("assets"); }
    private Path dataDir()   { return cacheDir().resolve("data"); }

    private void loadCache(Path root, DynamicPackContents target) {
        if (!target.isEmpty() || !Files.isDirectory(root)) return;
        int n = readCache(root, target);
        if (n > 0) MelteRia.LOGGER.info("{}[{}] cache load {} ← {}", LOG, modId(), n, root);
    }

    /** 全量刷盘: 清空 root 后按内存内容重写,避免 stale 文件残留. IO 失败仅记录. */
    private void flush(Path root, DynamicPackContents contents) {
        try {
            // If deletion throws partway, the remaining old files stay and nothing new is written.
            deleteTree(root);
            Files.createDirectories(root);
            // The namespace becomes the first folder and the path the rest, the same layout
            // readCache parses. For example, mymod:models/block/x.json goes to
            // root/mymod/models/block/x.json.
            contents.forEach((id, bytes) -> write(root.resolve(id.getNamespace()).resolve(id.getPath()), bytes));
        } catch (IOException e) {
            MelteRia.LOGGER.error("{}[{}] cache flush {}", LOG, modId(), root, e);
        }
    }

    private int readCache(Path root, DynamicPackContents target) {
        // A one-element array serves as the counter because the anonymous visitor cannot reassign
        // a captured local.
        int[] count = {0};
        try {
            Files.walkFileTree(root, new SimpleFileVisitor<>() {
                @Override
                public @NonNull FileVisitResult visitFile(Path file, BasicFileAttributes a) {
                    Path rel = root.relativize(file);
                    // Files lying directly in root have no namespace folder and are ignored.
                    if (rel.getNameCount() < 2) return FileVisitResult.CONTINUE;
                    try {
                        String ns = rel.getName(0).toString();
                        // Backslashes become '/', so paths walked with Windows separators still
                        // form valid identifier paths.
                        String path = rel.subpath(1, rel.getNameCount()).toString().replace('\\', '/');
                        target.put(Identifier.fromNamespaceAndPath(ns, path), Files.readAllBytes(file));
                        namespaces.add(ns);
                        count[0]++;
                    } catch (Exception e) {
                        MelteRia.LOGGER.warn("{}[{}] skip {}", LOG, modId(), file);
                    }
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            MelteRia.LOGGER.error("{}[{}] cache read {}", LOG, modId(), root, e);
        }
        return count[0];
    }

    private static void write(Path file, byte[] data) {
        if (data.length == 0) return;
        try {
            Files.createDirectories(Objects.requireNonNull(file.getParent()));
            // Default open options create the file or truncate an existing one.
            try (OutputStream out = Files.newOutputStream(file)) { out.write(data); }
        } catch (IOException e) {
            MelteRia.LOGGER.error("{} write {}", LOG, file, e);
        }
    }

    private static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) return;
        Files.walkFileTree(root, new SimpleFileVisitor<>() {
            // Files go in visitFile and each directory in postVisitDirectory, after its children,
            // so no directory is deleted while still holding files. root itself is removed too.
            @Override public @NonNull FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException { Files.deleteIfExists(f); return FileVisitResult.CONTINUE; }
            @Override public @NonNull FileVisitResult postVisitDirectory(Path d, @Nullable IOException e) throws IOException { Files.deleteIfExists(d); return FileVisitResult.CONTINUE; }
        });
    }

    // ===== 包源支撑 =====

    DynamicPackContents bag(PackType type) {
        return type == PackType.CLIENT_RESOURCES ? assets : data;
    }

    Set<String> namespaces(PackType type) {
        // Merges the shared set with the bag's own namespaces, the modId, and neoforge for server
        // data, then returns an unmodifiable copy. The shared set is not split by side, so data
        // namespaces also appear for assets.
        Set<String> ns = new HashSet<>(namespaces);
        ns.addAll(bag(type).namespaces());
        ns.add(modId());
        if (type == PackType.SERVER_DATA) ns.add("neoforge");
        return Set.copyOf(ns);
    }

    // ===== 原始写入（Dynamic* 委托） =====

    Identifier id(String path) { return PackPaths.id(modId(), path); }

    void putAsset(Identifier location, byte[] bytes) {
        put(assets, location, bytes, false);
    }

    void putAsset(Identifier location, JsonElement json) {
        putAsset(location, toBytes(json));
    }

    <T> void putAsset(Identifier location, Codec<T> codec, T value, String label) {
        // On an encoding error, the label, location and message are logged. A partial result is
        // still stored, and with no result nothing is stored.
        codec.encodeStart(JsonOps.INSTANCE, value).resultOrPartial(err ->
                MelteRia.LOGGER.error("{}[{}] {} {}: {}", LOG, modId(), label, location, err))
                .ifPresent(j -> putAsset(location, j));
    }

    void putData(Identifier location, byte[] bytes, boolean skipDup) {
        put(data, location, bytes, skipDup);
    }

    void putData(Identifier location, JsonElement json, boolean skipDup) {
        putData(location, toBytes(json), skipDup);
    }

    private void put(DynamicPackContents bag, Identifier location, byte[] bytes, boolean skipDup) {
        // Empty payloads are dropped silently, so write never sees them from this path.
        if (bytes.length == 0) return;
        // With skipDup, the first entry for a location wins and later ones are logged and skipped.
        // Without it, the last write replaces earlier ones.
        if (skipDup && bag.contains(location)) {
            MelteRia.LOGGER.warn("{}[{}] skip dup {}", LOG, modId(), location);
            return;
        }
        bag.put(location, bytes);
        // Assets also record their namespace in the shared set that data queries read.
        namespaces.add(location.getNamespace());
    }

    private static byte[] toBytes(JsonElement json) {
        return GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
    }

}
