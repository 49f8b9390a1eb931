// Stand-in for Minecraft's TagValueInput (Minecraft is not served): the game reads an NBT compound,
// this stand-in a Gson JsonObject, without a problem reporter or registry lookup.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

public final class TagValueInput implements ValueInput {
    private final JsonObject input;

    private TagValueInput(JsonObject input) {
        this.input = input;
    }

    public static ValueInput create(JsonObject input) {
        return new TagValueInput(input);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        return Optional.ofNullable(input.get(key)).flatMap(json -> codec.read(json).result());
    }
}
