// Stand-in for Minecraft's ResolvedModel (Minecraft is not served): a model file with its parent
// chain. A field comes from the nearest file that has it ("top"); texture slots merge down the
// chain. Faces are baked from "elements" (from/to, faces with texture, uv and tintindex); cull
// faces are not modelled, every face is baked unculled, and only the identity rotation exists.
package net.minecraft.client.resources.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public record ResolvedModel(JsonObject json, @Nullable ResolvedModel parent) {
    /** Per Direction, its four corners in vertex order; per corner x, y, z: 0 takes "from", 1 takes "to". */
    private static final String[] CORNERS = {"001000100101", "010011111110", "110100000010", "011001101111", "010000001011", "111101100110"};

    private @Nullable JsonElement top(String field) {
        for (ResolvedModel model = this; model != null; model = model.parent) if (model.json.has(field)) return model.json.get(field);
        return null;
    }

    public TextureSlots getTopTextureSlots() {
        Map<String, String> slots = new HashMap<>();
        for (ResolvedModel model = this; model != null; model = model.parent) {
            if (model.json.has("textures")) model.json.getAsJsonObject("textures").entrySet().forEach(e -> slots.putIfAbsent(e.getKey(), e.getValue().getAsString()));
        }
        return new TextureSlots(slots);
    }

    public QuadCollection bakeTopGeometry(TextureSlots textures, ModelBaker baker, ModelState state) {
        QuadCollection.Builder builder = new QuadCollection.Builder();
        JsonElement elements = top("elements"), ambientOcclusion = top("ambientocclusion");
        if (elements == null) return builder.build();
        for (JsonElement e : elements.getAsJsonArray()) {
            JsonObject element = e.getAsJsonObject();
            float[] from = floats(element.get("from")), to = floats(element.get("to"));
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject("faces").entrySet()) {
                Direction direction = Direction.valueOf(entry.getKey().toUpperCase(Locale.ROOT));
                JsonObject face = entry.getValue().getAsJsonObject();
                float[] uv = face.has("uv") ? floats(face.get("uv")) : new float[] {0, 0, 16, 16};
                Vector3f[] corners = new Vector3f[4];
                for (int i = 0; i < 4; i++) {
                    corners[i] = new Vector3f();
                    for (int axis = 0; axis < 3; axis++) corners[i].setComponent(axis, (CORNERS[direction.ordinal()].charAt(i * 3 + axis) == '1' ? to : from)[axis] / 16);
                }
                BakedQuad.MaterialInfo material = new BakedQuad.MaterialInfo(new TextureAtlasSprite(textures.getMaterial(face.get("texture").getAsString())),
                        ChunkSectionLayer.SOLID, Sheets.cutoutBlockSheet(), face.has("tintindex") ? face.get("tintindex").getAsInt() : -1,
                        !element.has("shade") || element.get("shade").getAsBoolean(), element.has("light_emission") ? element.get("light_emission").getAsInt() : 0,
                        ambientOcclusion == null || ambientOcclusion.getAsBoolean());
                builder.addUnculledFace(new BakedQuad(corners[0], corners[1], corners[2], corners[3],
                        packUV(uv[0], uv[1]), packUV(uv[0], uv[3]), packUV(uv[2], uv[3]), packUV(uv[2], uv[1]), direction, material,
                        new Vector3f(corners[2]).sub(corners[1]).cross(new Vector3f(corners[0]).sub(corners[1])).normalize(), -1));
            }
        }
        return builder.build();
    }

    private static float[] floats(JsonElement json) {
        float[] values = new float[json.getAsJsonArray().size()];
        for (int i = 0; i < values.length; i++) values[i] = json.getAsJsonArray().get(i).getAsFloat();
        return values;
    }

    /** u and v (in 1/16 of the face) as two floats from 0 to 1, u in the high half. */
    private static long packUV(float u, float v) {
        return (long) Float.floatToRawIntBits(u / 16) << 32 | Float.floatToRawIntBits(v / 16) & 0xFFFFFFFFL;
    }
}
