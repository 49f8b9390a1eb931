// Stand-in for NeoForge's RegisterEvent (NeoForge is not served): fired on each mod bus once per
// registry, while it is still writable.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final WritableRegistry<?> registry;

    public RegisterEvent(WritableRegistry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.key();
    }

    /** Registers the value when this event is for that registry; otherwise does nothing. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Identifier name, Supplier<T> valueSupplier) {
        if (registryKey != registry.key()) return;
        ((WritableRegistry<T>) registry).register(ResourceKey.create(registryKey, name), valueSupplier.get(), net.minecraft.core.RegistrationInfo.BUILT_IN);
    }
}
