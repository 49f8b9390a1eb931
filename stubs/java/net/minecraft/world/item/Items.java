// Stand-in for Minecraft's Items (Minecraft is not served): a few vanilla items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item STONE = register("stone", new Item.Properties());
    public static final Item DIRT = register("dirt", new Item.Properties());
    public static final Item OAK_LOG = register("oak_log", new Item.Properties());
    public static final Item APPLE = register("apple", new Item.Properties());
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));

    private Items() {
    }

    /**
     * Stone, dirt and oak log are plain Items here; the game registers them as block items.
     */
    private static Item register(String name, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), new Item(properties));
    }
}
