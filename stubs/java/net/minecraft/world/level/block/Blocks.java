// Stand-in for Minecraft's Blocks (Minecraft is not served): a few vanilla blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block DIRT = register("dirt");
    public static final Block OAK_LOG = register("oak_log");

    private Blocks() {
    }

    /**
     * Blocks carry no properties here, unlike the game's registered blocks.
     */
    private static Block register(String name) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block());
    }
}
