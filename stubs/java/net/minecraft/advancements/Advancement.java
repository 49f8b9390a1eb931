// Stand-in for Minecraft's Advancement (Minecraft is not served): a parent and an optional display.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, Optional<DisplayInfo> display) {
    public static final Codec<Advancement> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.optionalFieldOf("parent").forGetter(Advancement::parent),
            DisplayInfo.CODEC.optionalFieldOf("display").forGetter(Advancement::display)
    ).apply(i, Advancement::new));

    public static class Builder {
        private Optional<Identifier> parent = Optional.empty();
        private Optional<DisplayInfo> display = Optional.empty();

        public static Builder advancement() {
            return new Builder();
        }

        public static Builder recipeAdvancement() {
            return new Builder();
        }

        public Builder parent(Identifier parent) {
            this.parent = Optional.of(parent);
            return this;
        }

        public Builder display(DisplayInfo display) {
            this.display = Optional.of(display);
            return this;
        }

        /**
         * This stub builds with no criteria at all, whereas Minecraft's builder throws an
         * IllegalStateException for an advancement that has none.
         */
        public AdvancementHolder build(Identifier id) {
            return new AdvancementHolder(id, new Advancement(parent, display));
        }
    }
}
