/*
 * Hooks two points of the reloadable-registry load. At its start the manager restages its early
 * data against the static registries, and at the start of full-context creation the staged loot
 * tables go into the new writable registries, so staging always happens before the loot tables are
 * read.
 */
package com.melteria.mixin;

import com.melteria.api.dynamicdata.DynamicDataManager;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.WritableRegistry;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Runs the early builders when a data reload starts, and adds the staged loot tables to the
 * writable registries before they are frozen.
 */
@Mixin(ReloadableServerRegistries.class)
public abstract class ReloadableServerRegistriesMixin {

    @Inject(method = "reload", at = @At("HEAD"))
    private static void maple_util_lib$rebuildEarly(RegistryAccess.Frozen staticRegistries, ResourceManager manager,
                                                    CallbackInfoReturnable<RegistryAccess.Frozen> cir) {
        // Runs once per reload: the manager test counts exactly one early run for each
        // reloadResources call.
        DynamicDataManager.rebuildAllEarly(staticRegistries);
    }

    @Inject(method = "createAndValidateFullContext", at = @At("HEAD"))
    private static void maple_util_lib$injectLootTables(RegistryAccess.Frozen staticRegistries, List<WritableRegistry<?>> newRegistries,
                                                        CallbackInfoReturnable<RegistryAccess.Frozen> cir) {
        // At HEAD the registries are still writable. A staged table whose key the packs already
        // loaded does not replace that table, as the manager test's chests/shared case shows.
        DynamicDataManager.injectAllLootTables(newRegistries);
    }
}
