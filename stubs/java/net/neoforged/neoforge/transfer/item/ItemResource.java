// Stand-in for NeoForge's ItemResource (NeoForge is not served): an item without data components,
// one shared instance per item, so equal resources are the same object.
package net.neoforged.neoforge.transfer.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ItemResource {
    private static final Map<Item, ItemResource> BY_ITEM = new ConcurrentHashMap<>();
    public static final ItemResource EMPTY = of(Items.AIR);

    private final Item item;

    private ItemResource(Item item) {
        this.item = item;
    }

    public static ItemResource of(Item item) {
        return BY_ITEM.computeIfAbsent(item, ItemResource::new);
    }

    public static ItemResource of(ItemStack stack) {
        return of(stack.getItem());
    }

    public Item getItem() {
        return item;
    }

    public int getMaxStackSize() {
        return item.getDefaultMaxStackSize();
    }

    public ItemStack toStack(int count) {
        return new ItemStack(item, count);
    }
}
