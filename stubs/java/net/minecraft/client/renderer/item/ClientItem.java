// Stand-in for Minecraft's ClientItem (Minecraft is not served): an item definition file, its model
// and its properties.
package net.minecraft.client.renderer.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record ClientItem(ItemModel.Unbaked model, Properties properties) {
    public static final Codec<ClientItem> CODEC = RecordCodecBuilder.create(i -> i.group(
            ItemModels.CODEC.fieldOf("model").forGetter(ClientItem::model),
            Properties.MAP_CODEC.forGetter(ClientItem::properties)
    ).apply(i, ClientItem::new));

    /**
     * Reads only hand_animation_on_swap; Minecraft's item properties also hold oversized_in_gui.
     */
    public record Properties(boolean handAnimationOnSwap) {
        public static final Properties DEFAULT = new Properties(true);
        public static final MapCodec<Properties> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.BOOL.optionalFieldOf("hand_animation_on_swap", true).forGetter(Properties::handAnimationOnSwap)
        ).apply(i, Properties::new));
    }
}
