// Stand-in for NeoForge's DataMapsUpdatedEvent (NeoForge is not served): posted on the game bus for
// each registry whose data maps were just loaded.
package net.neoforged.neoforge.registries.datamaps;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class DataMapsUpdatedEvent extends Event {
    private final Registry<?> registry;
    private final UpdateCause cause;

    public DataMapsUpdatedEvent(Registry<?> registry, UpdateCause cause) {
        this.registry = registry;
        this.cause = cause;
    }

    public UpdateCause getCause() {
        return cause;
    }

    @SuppressWarnings("unchecked")
    public <T> void ifRegistry(ResourceKey<? extends Registry<T>> registryKey, Consumer<Registry<T>> consumer) {
        if (registry.key() == registryKey) consumer.accept((Registry<T>) registry);
    }

    public enum UpdateCause {
        SERVER_RELOAD,
        CLIENT_SYNC
    }
}
