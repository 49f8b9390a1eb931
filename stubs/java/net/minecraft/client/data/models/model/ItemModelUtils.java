// Stand-in for Minecraft's ItemModelUtils (Minecraft is not served): "minecraft:model" item models.
package net.minecraft.client.data.models.model;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.Identifier;

/**
 * Only the plain and tinted helpers; Minecraft's class also builds composite, conditional and
 * select models.
 */
public final class ItemModelUtils {
    private ItemModelUtils() {
    }

    public static ItemModel.Unbaked plainModel(Identifier model) {
        return tintedModel(model);
    }

    public static ItemModel.Unbaked tintedModel(Identifier model, ItemTintSource... tints) {
        return new CuboidItemModelWrapper.Unbaked(model, Optional.empty(), List.of(tints));
    }
}
