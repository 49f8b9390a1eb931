package com.melteria.client.model;

import com.mojang.math.Transformation;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.color.item.ItemTintSources;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ModelRenderProperties;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4fc;
import org.jspecify.annotations.NonNull;

/**
 * An ItemModel wrapper that renders a translucent_cuboid model with Sheets.translucentItemSheet().
 * <p>
 * This allows you to use a model file without requiring the descriptor properties that CuboidItemModelWrapper normally
 * requires, and automatically processes the geometry to use the translucent item rendering type.
 * </p>
 *
 * <p>
 * Usage in item definition:
 *
 * <pre>{@code
 * {
 *   "model": {
 *     "type": "maple_util_lib:translucent_cuboid",
 *     "model": "maple_util_lib:item/my_translucent_cuboid",
 *     "tints": []
 *   }
 * }
 * }</pre>
 * </p>
 */
public record TranslucentCuboidItemModel(
    Identifier model,
    Optional<Transformation> transformation,
    List<ItemTintSource> tints
) implements ItemModel.Unbaked {

    /**
     * Only "model" is required. A missing transformation decodes to Optional.empty, and missing
     * tints decode to an empty list.
     */
    public static final MapCodec<TranslucentCuboidItemModel> MAP_CODEC = RecordCodecBuilder.mapCodec((i) -> i.group(
        Identifier.CODEC.fieldOf("model").forGetter(TranslucentCuboidItemModel::model),
        Transformation.EXTENDED_CODEC.optionalFieldOf("transformation").forGetter(TranslucentCuboidItemModel::transformation),
        ItemTintSources.CODEC.listOf().optionalFieldOf("tints", List.of()).forGetter(TranslucentCuboidItemModel::tints)
    ).apply(i, TranslucentCuboidItemModel::new));

    @Override
    public void resolveDependencies(ResolvableModel.Resolver resolver) {
        // Declares the referenced model so it is resolved before bake asks the baker for it.
        resolver.markDependency(this.model);
    }

    /**
     * Combines the caller's transformation with the optional one from JSON, and wraps the re-typed
     * quads in a cuboid item model.
     */
    @Override
    public @NonNull ItemModel bake(ItemModel.BakingContext context, @NonNull Matrix4fc transformation) {
        ModelBaker modelBaker = context.blockModelBaker();

        // Bake the model geometry with an identity transform
        ResolvedModel resolvedModel = modelBaker.getModel(this.model);
        // The same top texture slots feed both geometry baking and render properties, so the two
        // read one texture set.
        TextureSlots textureSlots = resolvedModel.getTopTextureSlots();
        // Geometry is baked with the identity rotation. Any placement comes only from the composed
        // matrix passed to the wrapper.
        QuadCollection originalQuads = resolvedModel.bakeTopGeometry(textureSlots, modelBaker, BlockModelRotation.IDENTITY);

        // Get model rendering properties
        ModelRenderProperties properties = ModelRenderProperties.fromResolvedModel(modelBaker, resolvedModel, textureSlots);

        // Convert quads to use translucentItemSheet
        QuadCollection translucentQuads = convertToTranslucent(originalQuads);

        // Compose the item transformation with this model's optional transformation
        Matrix4fc modelTransform = Transformation.compose(transformation, this.transformation);

        // Return a wrapper that uses the translucent geometry
        return new CuboidItemModelWrapper(this.tints, translucentQuads, properties, modelTransform);
    }

    /**
     * Rebuilds every quad with the same positions, UVs, direction, normals and colors, changing
     * only the render type. Every face is added unculled, so any cull direction from the model
     * file is dropped.
     */
    private static QuadCollection convertToTranslucent(QuadCollection quads) {
        QuadCollection.Builder builder = new QuadCollection.Builder();

        for (BakedQuad quad : quads.getAll()) {
            // Keep the original sprite but change the RenderType to translucentItemSheet
            BakedQuad.MaterialInfo original = quad.materialInfo();
            // All material fields except the render type are copied unchanged, so sprite, layer,
            // tint index, shading, emission and ambient occlusion match the source quad.
            BakedQuad.MaterialInfo modified = new BakedQuad.MaterialInfo(
                original.sprite(),
                original.layer(),
                Sheets.translucentItemSheet(),  // Change render type to translucent
                original.tintIndex(),
                original.shade(),
                original.lightEmission(),
                original.ambientOcclusion()
            );

            // Add as an unculled face
            builder.addUnculledFace(new BakedQuad(
                quad.position0(),
                quad.position1(),
                quad.position2(),
                quad.position3(),
                quad.packedUV0(),
                quad.packedUV1(),
                quad.packedUV2(),
                quad.packedUV3(),
                quad.direction(),
                modified,
                quad.bakedNormals(),
                quad.bakedColors()
            ));

        }

        return builder.build();
    }

    @Override
    public @NonNull MapCodec<TranslucentCuboidItemModel> type() {
        return MAP_CODEC;
    }
}
