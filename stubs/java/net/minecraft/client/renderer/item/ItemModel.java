// Stand-in for Minecraft's ItemModel (Minecraft is not served): a baked item model, and the unbaked
// form an item definition decodes to, which names its dependencies and bakes.
package net.minecraft.client.renderer.item;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;

import org.joml.Matrix4fc;

public interface ItemModel {
    interface Unbaked extends ResolvableModel {
        MapCodec<? extends Unbaked> type();

        ItemModel bake(BakingContext context, Matrix4fc transformation);
    }

    record BakingContext(ModelBaker blockModelBaker) {
    }
}
