// Stand-in for NeoForge's DeferredHolder (NeoForge is not served): a registry entry that resolves
// once its registry holds the key.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private final Registry<R> registry;

    protected DeferredHolder(ResourceKey<R> key, Registry<R> registry) {
        this.key = key;
        this.registry = registry;
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public Identifier getId() {
        return key.identifier();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) registry.get(key).map(Holder.Reference::value)
                .orElseThrow(() -> new IllegalStateException("Trying to access unbound value: " + key));
    }
}
