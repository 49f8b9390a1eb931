// Stand-in for Minecraft's Variant (Minecraft is not served): a model and its x/y rotation in degrees.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;

public record Variant(Identifier modelLocation, int x, int y) {
    public static final Codec<Variant> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("model").forGetter(Variant::modelLocation),
            Codec.INT.optionalFieldOf("x", 0).forGetter(Variant::x),
            Codec.INT.optionalFieldOf("y", 0).forGetter(Variant::y)
    ).apply(i, Variant::new));
}
