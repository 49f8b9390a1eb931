/*
 * Hooks the server data reload so that the dynamic data packs are rebuilt, with the server's
 * frozen registries, before reloadResources does anything else.
 */
package com.melteria.mixin;

import com.melteria.api.pack.DynamicPacks;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Rebuilds the dynamic data packs before a server data reload reads its packs.
 */
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {

    /**
     * Lets the handler call the target server's own registryAccess.
     */
    @Shadow
    public abstract RegistryAccess.Frozen registryAccess();

    @Inject(method = "reloadResources", at = @At("HEAD"))
    private void maple_util_lib$rebuildServerPacks(Collection<String> selectedIds, CallbackInfoReturnable<CompletableFuture<Void>> cir) {
        // The registries are passed on because server builders use them to encode
        // registry-dependent data such as recipes and loot tables; selectedIds is not used.
        DynamicPacks.rebuildAllServer(registryAccess());
    }
}
