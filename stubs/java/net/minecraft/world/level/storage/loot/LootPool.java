// Stand-in for Minecraft's LootPool (Minecraft is not served).
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootItem;

public record LootPool(int rolls, List<LootItem> entries) {
    /**
     * Rolls are a fixed int here; the game takes a number provider.
     */
    public static final Codec<LootPool> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("rolls", 1).forGetter(LootPool::rolls),
            LootItem.CODEC.listOf().fieldOf("entries").forGetter(LootPool::entries)
    ).apply(i, LootPool::new));
}
