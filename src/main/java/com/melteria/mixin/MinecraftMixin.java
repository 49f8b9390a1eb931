/*
 * Hooks the client resource reload so that DynamicPacks rebuilds its client packs just before the
 * reload starts.
 */
package com.melteria.mixin;

import com.melteria.api.pack.DynamicPacks;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Rebuilds the dynamic resource packs before a client resource reload.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {

    /**
     * At HEAD the rebuild finishes before any of reloadResourcePacks' own code runs, so the reload
     * sees the fresh files; the return value is not touched.
     */
    @Inject(method = "reloadResourcePacks", at = @At("HEAD"))
    private void maple_util_lib$rebuildClientPacks(CallbackInfoReturnable<CompletableFuture<Void>> cir) {
        DynamicPacks.rebuildAllClient();
    }
}
