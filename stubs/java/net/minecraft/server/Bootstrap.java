// Stand-in for Minecraft's Bootstrap (Minecraft is not served): fills the built-in registries.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {
    private static boolean isBootstrapped;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        // Reading one constant of each class registers all of that class's entries.
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Fluids.EMPTY);
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(RecipeSerializer.STONECUTTER);
    }
}
