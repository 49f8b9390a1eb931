// Stand-in for GTO-RegistryLib's RegistryCore (not served): a mod's registrar, here for the
// attachment types that the in-build code registers.
package com.gto.registrylib;

import com.gto.registrylib.builder.AttachmentTypeBuilder;

import java.util.function.Function;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class RegistryCore {
    private final String modid;
    private final DeferredRegister<AttachmentType<?>> attachmentTypes;

    protected RegistryCore(String modid) {
        this.modid = modid;
        this.attachmentTypes = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, modid);
    }

    public String getModid() {
        return modid;
    }

    public <T> AttachmentTypeBuilder<T> attachmentType(String name, Function<IAttachmentHolder, T> factory) {
        return new AttachmentTypeBuilder<>(attachmentTypes, name, factory);
    }

    /** Attaches this registrar's deferred registers to the mod bus. */
    public void registerEventListeners(IEventBus modBus) {
        attachmentTypes.register(modBus);
    }
}
