// Stand-in for Minecraft's ItemTintSource (Minecraft is not served): a tint of an item model, encoded
// through the map codec of its type.
package net.minecraft.client.color.item;

import com.mojang.serialization.MapCodec;

public interface ItemTintSource {
    MapCodec<? extends ItemTintSource> type();
}
