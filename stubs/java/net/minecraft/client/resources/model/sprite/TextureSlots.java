// Stand-in for Minecraft's TextureSlots (Minecraft is not served): a model's texture slots, each a
// texture id or "#other" naming another slot.
package net.minecraft.client.resources.model.sprite;

import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public record TextureSlots(Map<String, String> slots) {
    /** The texture of the slot ("name" or "#name"), following slot references; null when there is none. */
    public @Nullable Identifier getMaterial(String name) {
        String value = name.startsWith("#") ? name : "#" + name;
        for (int hops = 0; value != null && value.startsWith("#") && hops <= slots.size(); hops++) value = slots.get(value.substring(1));
        return value == null || value.startsWith("#") ? null : Identifier.parse(value);
    }
}
