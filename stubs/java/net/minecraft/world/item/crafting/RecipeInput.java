// Stand-in for Minecraft's RecipeInput (Minecraft is not served).
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
