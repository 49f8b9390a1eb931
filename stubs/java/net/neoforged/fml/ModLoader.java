// Stand-in for FML's ModLoader (NeoForge is not served).
package net.neoforged.fml;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class ModLoader {
    private ModLoader() {
    }

    /** Posts the event on every loaded mod's bus, in load order. */
    public static <T extends Event & IModBusEvent> T postEvent(T event) {
        ModList.get().containers().forEach(c -> c.getEventBus().post(event));
        return event;
    }
}
