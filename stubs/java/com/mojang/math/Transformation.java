// Stand-in for Minecraft's Transformation (Minecraft is not served): a translation, a left
// rotation, a scale and a right rotation, applied in that order.
package com.mojang.math;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public record Transformation(Vector3fc translation, Quaternionfc leftRotation, Vector3fc scale, Quaternionfc rightRotation) {
    private static final Codec<Vector3fc> VECTOR = floats(3, f -> new Vector3f(f.get(0), f.get(1), f.get(2)), v -> List.of(v.x(), v.y(), v.z()));
    /**
     * Rotations decode here only from a list of four floats; Minecraft's own quaternion codec also
     * accepts an axis-angle object.
     */
    private static final Codec<Quaternionfc> QUATERNION = floats(4, f -> new Quaternionf(f.get(0), f.get(1), f.get(2), f.get(3)).normalize(), q -> List.of(q.x(), q.y(), q.z(), q.w()));
    public static final Codec<Transformation> EXTENDED_CODEC = RecordCodecBuilder.create(i -> i.group(
            VECTOR.fieldOf("translation").forGetter(Transformation::translation),
            QUATERNION.fieldOf("left_rotation").forGetter(Transformation::leftRotation),
            VECTOR.fieldOf("scale").forGetter(Transformation::scale),
            QUATERNION.fieldOf("right_rotation").forGetter(Transformation::rightRotation)
    ).apply(i, Transformation::new));

    private static <T> Codec<T> floats(int size, Function<List<Float>, T> to, Function<T, List<Float>> from) {
        return Codec.FLOAT.listOf().comapFlatMap(f -> f.size() == size ? DataResult.success(to.apply(f))
                : DataResult.error(() -> "Expected " + size + " floats: " + f), from);
    }

    public Matrix4fc getMatrix() {
        return new Matrix4f().translation(translation).rotate(leftRotation).scale(scale).rotate(rightRotation);
    }

    /** The parent matrix followed by the child transformation, if there is one. */
    public static Matrix4fc compose(Matrix4fc parent, Optional<Transformation> child) {
        return child.<Matrix4fc>map(t -> new Matrix4f(parent).mul(t.getMatrix())).orElse(parent);
    }
}
