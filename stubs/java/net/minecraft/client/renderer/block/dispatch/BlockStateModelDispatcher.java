// Stand-in for Minecraft's BlockStateModelDispatcher (Minecraft is not served): a blockstate file's
// "variants", each property string (such as "facing=north") mapped to its model.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;

public record BlockStateModelDispatcher(Map<String, Variant> variants) {
    public static final Codec<BlockStateModelDispatcher> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Variant.CODEC).fieldOf("variants").forGetter(BlockStateModelDispatcher::variants)
    ).apply(i, BlockStateModelDispatcher::new));
}
