// Stand-in for Minecraft's ValueOutput (Minecraft is not served): writes values under keys.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    <T> void store(String key, Codec<T> codec, T value);
}
