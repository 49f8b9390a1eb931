// Stand-in for Minecraft's AdvancementHolder (Minecraft is not served).
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value) {
}
