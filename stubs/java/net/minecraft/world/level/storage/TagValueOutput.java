// Stand-in for Minecraft's TagValueOutput (Minecraft is not served): the game stores into an NBT
// compound, this stand-in into a Gson JsonObject, without a problem reporter.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public final class TagValueOutput implements ValueOutput {
    private final JsonObject output = new JsonObject();

    private TagValueOutput() {
    }

    public static TagValueOutput createWithoutContext() {
        return new TagValueOutput();
    }

    /** A value that does not encode is left out, as the game does after reporting it. */
    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        codec.write(value).result().ifPresent(json -> output.add(key, json));
    }

    public JsonObject buildResult() {
        return output;
    }
}
