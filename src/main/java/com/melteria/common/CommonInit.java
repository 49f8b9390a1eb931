package com.melteria.common;

import com.melteria.MelteRia;

import net.neoforged.bus.api.IEventBus;

/**
 * Holds the mod event bus passed in at startup. It is set only by init.
 */
public class CommonInit {
    @SuppressWarnings("unused")
    private static IEventBus modBus;

    /**
     * Each call replaces the stored bus. The last bus passed in wins.
     */
    public static void init(IEventBus modBus) {
        CommonInit.modBus = modBus;
        // Loads MelteRiaRegistry so its entries are queued before the register joins the bus.
        MelteRiaRegistry.init();
        MelteRia.REGISTRY.registerEventListeners(modBus);
    }
}
