package com.melteria.api.registry;

import com.gto.registrylib.RegistryCore;

/**
 * The registrar of one mod. Create one per mod id and attach it to the mod bus while the mod is
 * constructed.
 */
public class ModRegistryCore extends RegistryCore {

    protected ModRegistryCore(String modid) {
        super(modid);
    }

    public static ModRegistryCore create(String modid) {
        return new ModRegistryCore(modid);
    }
}
