// Stand-in for GTO-RegistryLib's AttachmentTypeEntry (not served): the registered attachment type.
package com.gto.registrylib.util.entry;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AttachmentTypeEntry<T> extends DeferredHolder<AttachmentType<?>, AttachmentType<T>> {
    public AttachmentTypeEntry(ResourceKey<AttachmentType<?>> key) {
        super(key, NeoForgeRegistries.ATTACHMENT_TYPES);
    }
}
