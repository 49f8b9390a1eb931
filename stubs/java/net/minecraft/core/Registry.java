// Stand-in for Minecraft's Registry (Minecraft is not served).
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends HolderLookup.RegistryLookup<T> {
    @Override
    ResourceKey<? extends Registry<T>> key();

    Optional<Holder.Reference<T>> get(Identifier id);

    @Nullable T getValue(Identifier id);

    @Nullable Identifier getKey(T value);

    boolean containsKey(ResourceKey<T> key);

    Holder<T> wrapAsHolder(T value);

    /** Encodes an element as its id; an id with no element fails to decode. */
    default Codec<T> byNameCodec() {
        return Identifier.CODEC.comapFlatMap(id -> get(id).map(Holder.Reference::value)
                .map(com.mojang.serialization.DataResult::success)
                .orElseGet(() -> com.mojang.serialization.DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)), this::getKey);
    }

    /** Tags loaded for a registry, bound to it when applied. */
    interface PendingTags<T> {
        void apply();
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        ((WritableRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value, RegistrationInfo.BUILT_IN);
        return value;
    }
}
