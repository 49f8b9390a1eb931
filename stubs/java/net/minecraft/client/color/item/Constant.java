// Stand-in for Minecraft's Constant tint (Minecraft is not served): one fixed color.
package net.minecraft.client.color.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Constant(int value) implements ItemTintSource {
    public static final MapCodec<Constant> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("value").forGetter(Constant::value)
    ).apply(i, Constant::new));

    @Override
    public MapCodec<Constant> type() {
        return MAP_CODEC;
    }
}
