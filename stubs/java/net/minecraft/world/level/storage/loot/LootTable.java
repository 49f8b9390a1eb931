// Stand-in for Minecraft's LootTable with NeoForge's table id (neither is served): the one plain
// loot table shape of this stand-in host, pools of item entries.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public class LootTable {
    public static final Codec<LootTable> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            LootPool.CODEC.listOf().optionalFieldOf("pools", List.of()).forGetter(LootTable::getPools)
    ).apply(i, LootTable::new));

    private final List<LootPool> pools;
    private @Nullable Identifier lootTableId;

    public LootTable(List<LootPool> pools) {
        this.pools = List.copyOf(pools);
    }

    public List<LootPool> getPools() {
        return pools;
    }

    public void setLootTableId(Identifier id) {
        if (lootTableId != null && !lootTableId.equals(id)) throw new IllegalStateException("Attempted to rename loot table from '" + lootTableId + "' to '" + id + "'");
        lootTableId = id;
    }
}
