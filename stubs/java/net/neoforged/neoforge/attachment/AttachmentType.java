// Stand-in for NeoForge's AttachmentType (NeoForge is not served): how a holder makes its default
// value, and the codec that saves it.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

public final class AttachmentType<T> {
    private final Function<IAttachmentHolder, T> defaultValue;
    private final @Nullable Codec<T> codec;

    private AttachmentType(Function<IAttachmentHolder, T> defaultValue, @Nullable Codec<T> codec) {
        this.defaultValue = defaultValue;
        this.codec = codec;
    }

    public static <T> Builder<T> builder(Function<IAttachmentHolder, T> defaultValueConstructor) {
        return new Builder<>(defaultValueConstructor);
    }

    T createDefault(IAttachmentHolder holder) {
        return defaultValue.apply(holder);
    }

    public @Nullable Codec<T> codec() {
        return codec;
    }

    /**
     * Only a codec can be set here, whereas NeoForge's builder also offers options such as
     * copyOnDeath and sync.
     */
    public static final class Builder<T> {
        private final Function<IAttachmentHolder, T> defaultValue;
        private @Nullable Codec<T> codec;

        private Builder(Function<IAttachmentHolder, T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue, codec);
        }
    }
}
