// Stand-in for Minecraft's Component (Minecraft is not served): plain text only.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

public interface Component {
    Codec<Component> CODEC = Codec.STRING.xmap(Component::literal, Component::getString);

    String getString();

    static Component literal(String text) {
        return new Literal(text);
    }

    record Literal(String text) implements Component {
        @Override
        public String getString() {
            return text;
        }
    }
}
