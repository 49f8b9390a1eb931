// Stand-in for Minecraft's MappedRegistry (Minecraft is not served): elements in registration
// order, writable until frozen, with the tags of the last tag load bound to their holders.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.BaseMappedRegistry;

import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> extends BaseMappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private boolean frozen;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) {
        // The lifecycle argument is ignored in this stub; Minecraft's MappedRegistry keeps it as
        // the registry's lifecycle.
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> elementKey, T value, RegistrationInfo registrationInfo) {
        if (frozen) throw new IllegalStateException("Registry is already frozen (trying to add key " + elementKey + ")");
        if (byId.containsKey(elementKey.identifier())) throw new IllegalStateException("Adding duplicate key '" + elementKey + "' to registry");
        Holder.Reference<T> holder = new Holder.Reference<>(elementKey, value);
        byId.put(elementKey.identifier(), holder);
        byValue.put(value, holder);
        return holder;
    }

    /**
     * Only sets the flag in this stub; Minecraft's freeze also fails when holders were created but
     * never bound or registered.
     */
    public MappedRegistry<T> freeze() {
        frozen = true;
        return this;
    }

    public PendingTags<T> prepareTagReload(Map<TagKey<T>, List<Holder<T>>> newTags) {
        return () -> bindTags(newTags);
    }

    /** Replaces every tag of this registry, as the game does at the end of a tag load. */
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        Map<Holder.Reference<T>, Set<TagKey<T>>> byHolder = new IdentityHashMap<>();
        newTags.forEach((tag, holders) -> holders.forEach(h -> {
            if (h instanceof Holder.Reference<T> ref) byHolder.computeIfAbsent(ref, r -> new java.util.HashSet<>()).add(tag);
        }));
        byId.values().forEach(ref -> ref.bindTags(byHolder.getOrDefault(ref, Set.of())));
    }

    @Override
    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> elementKey) {
        return get(elementKey.identifier());
    }

    @Override
    public @Nullable T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    @Override
    public @Nullable Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    @Override
    public boolean containsKey(ResourceKey<T> elementKey) {
        return byId.containsKey(elementKey.identifier());
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }
}
