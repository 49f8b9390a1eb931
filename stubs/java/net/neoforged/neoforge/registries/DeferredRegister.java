// Stand-in for NeoForge's DeferredRegister (NeoForge is not served): entries queued by a mod and
// registered when RegisterEvent fires for their registry.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final Map<ResourceKey<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    protected DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return register(name, supplier, key -> new DeferredHolder<>(key, registry));
    }

    /** Queues the entry and returns the holder the factory makes for its key. */
    public <I extends T, H extends DeferredHolder<T, I>> H register(String name, Supplier<? extends I> supplier, Function<ResourceKey<T>, H> holderFactory) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceKey<T> key = ResourceKey.create(registry.key(), Identifier.fromNamespaceAndPath(namespace, name));
        if (entries.putIfAbsent(key, supplier) != null) throw new IllegalArgumentException("Duplicate registration " + name);
        return holderFactory.apply(key);
    }

    /**
     * Registering to a second bus adds another listener in this stub, unlike NeoForge, which
     * throws IllegalStateException.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistryKey() != registry.key()) return;
            seenRegisterEvent = true;
            entries.forEach((key, supplier) -> event.register(registry.key(), key.identifier(), supplier::get));
        });
    }
}
