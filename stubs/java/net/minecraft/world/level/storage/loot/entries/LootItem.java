// Stand-in for Minecraft's LootItem (Minecraft is not served): a loot entry dropping one item.
package net.minecraft.world.level.storage.loot.entries;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public record LootItem(Item item) {
    private static final Identifier TYPE = Identifier.withDefaultNamespace("item");
    /**
     * Only the item under "name" is read; Minecraft's LootItem also has weight, quality,
     * conditions and functions.
     */
    private static final MapCodec<LootItem> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("name").forGetter(LootItem::item)
    ).apply(i, LootItem::new));
    public static final Codec<LootItem> CODEC = Identifier.CODEC.dispatch(entry -> TYPE, type -> MAP_CODEC);
}
