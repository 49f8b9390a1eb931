// Stand-in for Minecraft's QuadCollection (Minecraft is not served): the baked faces of a model.
package net.minecraft.client.resources.model.geometry;

import java.util.ArrayList;
import java.util.List;

public final class QuadCollection {
    private final List<BakedQuad> all;

    private QuadCollection(List<BakedQuad> all) {
        this.all = all;
    }

    public List<BakedQuad> getAll() {
        return all;
    }

    public static class Builder {
        private final List<BakedQuad> unculled = new ArrayList<>();

        public Builder addUnculledFace(BakedQuad quad) {
            unculled.add(quad);
            return this;
        }

        public QuadCollection build() {
            return new QuadCollection(List.copyOf(unculled));
        }
    }
}
