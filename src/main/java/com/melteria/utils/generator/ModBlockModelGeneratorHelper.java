/*
 * Data-generation helpers that write blockstate definitions to prov.blockStateOutput and block
 * model JSON to prov.modelOutput. The multipart methods build a single MultiPartGenerator: each
 * model is added either unconditionally or once per facing value, with a matching condition and
 * rotation. The dispatch methods map each value of VERTICAL_DIRECTION, HORIZONTAL_FACING or FACING
 * to one rotated model. The createCustomSixWayBlock overloads emit models with a
 * maple_util_lib:block parent and named texture slots and return the model id, which can then be
 * fed to the blockstate methods. Multipart inputs throw NullPointerException on a null array or
 * element, and IllegalArgumentException on an empty array.
 */
package com.melteria.utils.generator;

import com.google.gson.JsonObject;
import com.gto.registrylib.datagen.generator.RegistryLibBlockModelGenerator;
import com.mojang.math.Quadrant;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.data.models.blockstates.ConditionBuilder;
import net.minecraft.client.data.models.blockstates.MultiPartGenerator;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.renderer.block.dispatch.multipart.Condition;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

@SuppressWarnings({"deprecation", "unused"})
public class ModBlockModelGeneratorHelper {

    /**
     * multipart 复合方块。不需要围绕 y 轴旋转。
     *
     * @param prov   对应的方块模型生成器
     * @param block  对应的方块
     * @param models 一系列 multipart 的模型
     */
    public static void createMultiPartBlock(RegistryLibBlockModelGenerator prov, Block block, Identifier... models) {
        // A null element is rejected inside the loop, with its index in the message, for example
        // "models[2]".
        Objects.requireNonNull(models, "models");
        if (models.length == 0) {
            throw new IllegalArgumentException("multipart block requires at least one model");
        }
        // Each id becomes an unrotated plain variant, and the MultiVariant overload then adds
        // every one of them without a condition.
        MultiVariant[] variants = new MultiVariant[models.length];
        for (int i = 0; i < models.length; i++) {
            Identifier model = Objects.requireNonNull(models[i], "models[" + i + "]");
            variants[i] = BlockModelGenerators.plainVariant(model);
        }
        createMultiPartBlock(prov, block, variants);
    }

    /**
     * multipart 复合方块。不需要围绕 y 轴旋转。
     *
     * @param prov  对应的方块模型生成器
     * @param block 对应的方块
     * @param parts 一系列 multipart 的模型变体
     */
    public static void createMultiPartBlock(RegistryLibBlockModelGenerator prov, Block block, MultiVariant... parts) {
        Objects.requireNonNull(parts, "parts");
        if (parts.length == 0) {
            throw new IllegalArgumentException("multipart block requires at least one part");
        }
        // With no conditions, every part is drawn in every block state.
        MultiPartGenerator builder = MultiPartGenerator.multiPart(block);
        for (int i = 0; i < parts.length; i++) {
            // The value returned by with is kept and used for the next part.
            builder = builder.with(Objects.requireNonNull(parts[i], "parts[" + i + "]"));
        }
        prov.blockStateOutput.accept(builder);
    }

    /**
     * multipart 复合方块。不需要围绕 y 轴旋转。
     *
     * @param prov  对应的方块模型生成器
     * @param block 对应的方块
     * @param parts 一系列 multipart 的模型变体
     */
    public static void createMultiPartBlock(RegistryLibBlockModelGenerator prov, Block block, MultiPartPart... parts) {
        Objects.requireNonNull(parts, "parts");
        if (parts.length == 0) {
            throw new IllegalArgumentException("multipart block requires at least one part");
        }
        MultiPartGenerator builder = MultiPartGenerator.multiPart(block);
        for (int i = 0; i < parts.length; i++) {
            // A part built through the canonical constructor may carry a null condition. It is
            // handled like always().
            MultiPartPart part = Objects.requireNonNull(parts[i], "parts[" + i + "]");
            MultiVariant variant = part.toVariant();
            // With no condition the part is always drawn. Otherwise it is drawn only in the states
            // that match its condition.
            if (part.condition() == null) {
                builder = builder.with(variant);
            } else {
                builder = builder.with(part.condition(), variant);
            }
        }
        prov.blockStateOutput.accept(builder);
    }

    /**
     * multipart 复合方块。始终面向朝向（HORIZONTAL_FACING）
     */
    public static void createHorizontalMultiPartBlock(RegistryLibBlockModelGenerator prov, Block block, Identifier... models) {
        // Direction.Plane.HORIZONTAL iterates NORTH, EAST, SOUTH and WEST and selects
        // HORIZONTAL_FACING, so n models yield 4n parts.
        createDirectionalMultiPartBlock(prov, block, models, Direction.Plane.HORIZONTAL, ModBlockModelGeneratorHelper::horizontalYRot);
    }

    /**
     * multipart 复合方块。由 VERTICAL_DIRECTION 控制 UP / DOWN
     */
    public static void createVerticalMultiPartBlock(RegistryLibBlockModelGenerator prov, Block block, Identifier... models) {
        // Each model gets two conditioned parts, so two models give four parts in total.
        Objects.requireNonNull(models, "models");
        if (models.length == 0) {
            throw new IllegalArgumentException("multipart block requires at least one model");
        }
        MultiPartGenerator builder = MultiPartGenerator.multiPart(block);
        for (Identifier model : models) {
            Identifier modelId = Objects.requireNonNull(model, "model");
            MultiVariant base = BlockModelGenerators.plainVariant(modelId);
            for (Direction direction : new Direction[]{Direction.UP, Direction.DOWN}) {
                ConditionBuilder cond = BlockModelGenerators.condition().term(BlockStateProperties.VERTICAL_DIRECTION, direction);
                // UP keeps the model as authored. DOWN flips it 180 degrees about X.
                MultiVariant variant = base.with(value -> value.withXRot(direction == Direction.UP ? Quadrant.R0 : Quadrant.R180));
                builder = builder.with(cond, variant);
            }
        }
        prov.blockStateOutput.accept(builder);
    }

    /**
     * multipart 复合方块。由 FACING 控制六个方向
     */
    public static void createSixWayMultiPartBlock(RegistryLibBlockModelGenerator prov, Block block, Identifier... models) {
        // A null plane means all six Direction values keyed on FACING, so n models yield 6n parts.
        createDirectionalMultiPartBlock(prov, block, models, null, ModBlockModelGeneratorHelper::sixWayRot);
    }

    /**
     * 用于 FACING 的 multipart 方块。
     *
     * @see #createHorizontalMultiPartBlock
     * @see #createSixWayMultiPartBlock
     *
     * <br><br>
     * @param plane   欲使用的方向控制方案
     * @param rotator 旋转器
     */
    private static void createDirectionalMultiPartBlock(
            RegistryLibBlockModelGenerator prov,
            Block block,
            Identifier[] models,
            Direction.Plane plane,
            FacingRotator rotator
    ) {
        Objects.requireNonNull(models, "models");
        if (models.length == 0) {
            throw new IllegalArgumentException("multipart block requires at least one model");
        }
        MultiPartGenerator builder = MultiPartGenerator.multiPart(block);
        // Direction.Plane is itself an Iterable of its directions.
        Iterable<Direction> directions = plane != null ? plane : List.of(Direction.values());
        // Only the HORIZONTAL plane selects HORIZONTAL_FACING. A null plane, or any other, selects
        // FACING.
        EnumProperty<Direction> facing = plane == Direction.Plane.HORIZONTAL ? BlockStateProperties.HORIZONTAL_FACING : BlockStateProperties.FACING;
        // Models are the outer loop, so all of one model's facings are added before the next
        // model's.
        for (Identifier model : models) {
            Identifier modelId = Objects.requireNonNull(model, "model");
            MultiVariant base = BlockModelGenerators.plainVariant(modelId);
            for (Direction direction : directions) {
                ConditionBuilder cond = BlockModelGenerators.condition().term(facing, direction);
                // The rotation is taken from the same base variant for every direction, so the
                // rotations never stack.
                MultiVariant variant = rotator.apply(base, direction);
                builder = builder.with(cond, variant);
            }
        }
        prov.blockStateOutput.accept(builder);
    }

    // Lets the horizontal and six-way cases share one loop. apply returns the variant to use for
    // the given facing.
    @FunctionalInterface
    private interface FacingRotator {
        MultiVariant apply(MultiVariant base, Direction direction);
    }

    // NORTH is the unrotated baseline, and each clockwise step adds 90 degrees of Y rotation, so
    // WEST gets R270. Non-horizontal directions fall to R0.
    private static MultiVariant horizontalYRot(MultiVariant base, Direction direction) {
        return base.with(value -> {
            Quadrant rot = switch (direction) {
                case NORTH -> Quadrant.R0;
                case EAST -> Quadrant.R90;
                case SOUTH -> Quadrant.R180;
                case WEST -> Quadrant.R270;
                default -> Quadrant.R0;
            };
            return value.withYRot(rot);
        });
    }

    // The switch covers all six directions with no default. Horizontal facings turn about Y from a
    // north-facing model, UP tilts by 270 degrees about X and DOWN by 90.
    private static MultiVariant sixWayRot(MultiVariant base, Direction direction) {
        return base.with(value -> {
            return switch (direction) {
                case NORTH -> value;
                case EAST -> value.withYRot(Quadrant.R90);
                case SOUTH -> value.withYRot(Quadrant.R180);
                case WEST -> value.withYRot(Quadrant.R270);
                case UP -> value.withXRot(Quadrant.R270);
                case DOWN -> value.withXRot(Quadrant.R90);
            };
        });
    }

    // A plain dispatch with one variant per VERTICAL_DIRECTION value: UP is unrotated, DOWN is
    // flipped 180 degrees about X.
    public static void createVerticalBlock(RegistryLibBlockModelGenerator prov, Block block, Identifier id) {
        MultiVariant model = BlockModelGenerators.plainVariant(id);
        prov.blockStateOutput.accept(MultiVariantGenerator.dispatch(block)
                .with(PropertyDispatch.initial(BlockStateProperties.VERTICAL_DIRECTION)
                        .generate(direction -> model.with(value -> {
                            return value.withXRot(direction == Direction.UP ? Quadrant.R0 : Quadrant.R180);
                        }))));
    }

    // HORIZONTAL_FACING only holds the four horizontal values, so the throwing default is reached
    // only for a value outside that set.
    public static void createHorizontalBlock(RegistryLibBlockModelGenerator prov, Block block, Identifier id) {
        MultiVariant model = BlockModelGenerators.plainVariant(id);
        prov.blockStateOutput.accept(MultiVariantGenerator.dispatch(block)
                .with(PropertyDispatch.initial(BlockStateProperties.HORIZONTAL_FACING)
                        .generate(direction -> model.with(value -> {
                            return switch (direction) {
                                case NORTH -> value.withYRot(Quadrant.R0);
                                case EAST -> value.withYRot(Quadrant.R90);
                                case SOUTH -> value.withYRot(Quadrant.R180);
                                case WEST -> value.withYRot(Quadrant.R270);
                                default -> throw new IllegalStateException("Unexpected value: " + direction);
                            };
                        }))));
    }

    // Uses the same rotations as sixWayRot, but emits one variant per FACING value instead of
    // multipart conditions.
    public static void createSixWayBlock(RegistryLibBlockModelGenerator prov, Block block, Identifier id) {
        MultiVariant model = BlockModelGenerators.plainVariant(id);
        prov.blockStateOutput.accept(MultiVariantGenerator.dispatch(block)
                .with(PropertyDispatch.initial(BlockStateProperties.FACING)
                        .generate(direction -> model.with(value -> {
                            return switch (direction) {
                                case NORTH -> value;
                                case EAST -> value.withYRot(Quadrant.R90);
                                case SOUTH -> value.withYRot(Quadrant.R180);
                                case WEST -> value.withYRot(Quadrant.R270);
                                case DOWN -> value.withXRot(Quadrant.R90);
                                case UP -> value.withXRot(Quadrant.R270);
                            };
                        }))));
    }

    /**
     * 为相同贴图的六面方块生成方块模型
     *
     * @param id    名字
     * @param front 前
     * @param back  后
     * @param side  右左
     * @param top   上下
     * @return 生成的模型对应的 id
     */
    public static Identifier createCustomSixWayBlock(RegistryLibBlockModelGenerator prov, String id, Identifier front, Identifier back, Identifier side, Identifier top) {
        // The model id is prov.modLoc("block/" + id), so an id of "press" passes "block/press".
        // That same id is returned for use in blockstates.
        Identifier model = prov.modLoc("block/" + id);
        // The JSON is built only when get is called on the instance, at which point the four
        // texture ids are read.
        prov.modelOutput.accept(model, new ModelInstance() {
            @Override
            public JsonObject get() {
                JsonObject json = new JsonObject();
                // The rotated_base parent defines the front, back, side and top slots. Each
                // texture value is the Identifier's string form.
                json.addProperty("parent", "maple_util_lib:block/rotated_base");
                JsonObject textures = new JsonObject();
                textures.addProperty("front", front.toString());
                textures.addProperty("back", back.toString());
                textures.addProperty("side", side.toString());
                textures.addProperty("top", top.toString());
                json.add("textures", textures);
                return json;
            }
        });
        return model;
    }

    /**
     * 为有顶侧面和底侧面方块的六面方块生成方块模型
     *
     * @param id     名字
     * @param side   前后左右
     * @param top    朝上
     * @param bottom 朝下
     * @return 生成的模型对应的 id
     */
    public static Identifier createCustomSixWayBlock(RegistryLibBlockModelGenerator prov, String id, Identifier side, Identifier top, Identifier bottom) {
        Identifier model = prov.modLoc("block/" + id);
        prov.modelOutput.accept(model, new ModelInstance() {
            @Override
            public JsonObject get() {
                JsonObject json = new JsonObject();
                // The vertical_base parent uses one side texture for all four sides, plus separate
                // top and bottom textures.
                json.addProperty("parent", "maple_util_lib:block/vertical_base");
                JsonObject textures = new JsonObject();
                textures.addProperty("side", side.toString());
                textures.addProperty("top", top.toString());
                textures.addProperty("bottom", bottom.toString());
                json.add("textures", textures);
                return json;
            }
        });
        return model;
    }

    /**
     * 将两色拼合为相同贴图的六面方块生成方块模型
     *
     * @param id          名字
     * @param lowerFront  下色前
     * @param lowerBack   下色后
     * @param lowerSide   下色右左
     * @param lowerTop    下色上下
     * @param upperFront  上色前
     * @param upperBack   上色后
     * @param upperSide   上色右左
     * @param upperTop    上色上下
     * @return 生成的模型对应的 id
     */
    public static Identifier createCustomSixWayBlock(RegistryLibBlockModelGenerator prov, String id, Identifier lowerFront, Identifier lowerBack, Identifier lowerSide, Identifier lowerTop, Identifier upperFront, Identifier upperBack, Identifier upperSide, Identifier upperTop) {
        Identifier model = prov.modLoc("block/" + id);
        prov.modelOutput.accept(model, new ModelInstance() {
            @Override
            public JsonObject get() {
                JsonObject json = new JsonObject();
                // The layered parent takes two full texture sets: layer0_* receives the lower
                // colour and layer1_* the upper one.
                json.addProperty("parent", "maple_util_lib:block/rotated_base_layer");
                JsonObject textures = new JsonObject();
                textures.addProperty("layer0_front", lowerFront.toString());
                textures.addProperty("layer0_back", lowerBack.toString());
                textures.addProperty("layer0_side", lowerSide.toString());
                textures.addProperty("layer0_top", lowerTop.toString());
                textures.addProperty("layer1_front", upperFront.toString());
                textures.addProperty("layer1_back", upperBack.toString());
                textures.addProperty("layer1_side", upperSide.toString());
                textures.addProperty("layer1_top", upperTop.toString());
                json.add("textures", textures);
                return json;
            }
        });
        return model;
    }

    /**
     * 为有顶侧面和底侧面方块的六面方块生成方块模型
     *
     * @param id          名字
     * @param lowerSide   下色前后左右
     * @param lowerTop    下色朝上
     * @param lowerBottom 下色朝下
     * @param upperSide   上色前后左右
     * @param upperTop    上色朝上
     * @param upperBottom 上色朝下
     * @return 生成的模型对应的 id
     */
    public static Identifier createCustomSixWayBlock(RegistryLibBlockModelGenerator prov, String id, Identifier lowerSide, Identifier lowerTop, Identifier lowerBottom, Identifier upperSide, Identifier upperTop, Identifier upperBottom) {
        Identifier model = prov.modLoc("block/" + id);
        prov.modelOutput.accept(model, new ModelInstance() {
            @Override
            public JsonObject get() {
                JsonObject json = new JsonObject();
                // Same layering as above over the vertical_base slots: layer0 holds the lower
                // side, top and bottom textures, and layer1 the upper ones.
                json.addProperty("parent", "maple_util_lib:block/vertical_base_layer");
                JsonObject textures = new JsonObject();
                textures.addProperty("layer0_side", lowerSide.toString());
                textures.addProperty("layer0_top", lowerTop.toString());
                textures.addProperty("layer0_bottom", lowerBottom.toString());
                textures.addProperty("layer1_side", upperSide.toString());
                textures.addProperty("layer1_top", upperTop.toString());
                textures.addProperty("layer1_bottom", upperBottom.toString());
                json.add("textures", textures);
                return json;
            }
        });
        return model;
    }

    /**
     * 一个 multipart 的部件构造体。
     */
    public record MultiPartPart(Identifier model, Condition condition) {
        /**
         * Only model is required. condition may be null, which means the part is unconditional.
         */
        public MultiPartPart {
            Objects.requireNonNull(model, "model");
        }

        /**
         * A part with no condition, drawn in every state.
         */
        public static MultiPartPart always(Identifier model) {
            return new MultiPartPart(model, null);
        }

        /**
         * Unlike the canonical constructor, this factory rejects a null condition.
         */
        public static MultiPartPart when(Condition condition, Identifier model) {
            return new MultiPartPart(model, Objects.requireNonNull(condition, "condition"));
        }

        /**
         * A plain, unrotated variant of the model. Any condition is applied separately by the
         * caller.
         */
        MultiVariant toVariant() {
            return BlockModelGenerators.plainVariant(model);
        }
    }
}
