// Stand-in for GTO-RegistryLib's attachment type builder (not served).
package com.gto.registrylib.builder;

import com.gto.registrylib.util.entry.AttachmentTypeEntry;
import com.mojang.serialization.Codec;

import java.util.function.Function;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class AttachmentTypeBuilder<T> {
    private final DeferredRegister<AttachmentType<?>> register;
    private final String name;
    private final AttachmentType.Builder<T> builder;

    public AttachmentTypeBuilder(DeferredRegister<AttachmentType<?>> register, String name, Function<IAttachmentHolder, T> factory) {
        this.register = register;
        this.name = name;
        this.builder = AttachmentType.builder(factory);
    }

    public AttachmentTypeBuilder<T> serialize(Codec<T> codec) {
        builder.serialize(codec);
        return this;
    }

    public AttachmentTypeEntry<T> register() {
        return register.register(name, builder::build, AttachmentTypeEntry::new);
    }
}
