/*
 * Hooks the return of TagLoader.build so the map of built tags can be passed through
 * DynamicDataManager.injectAllBuiltHolders. The registry it needs comes from
 * maple_util_lib$setRegistry, so that call must happen before build on the same loader. Until
 * then, build's result is left as is.
 */
package com.melteria.mixin;

import com.melteria.api.dynamicdata.DynamicDataManager;
import com.melteria.api.dynamicdata.IDynamicTagLoader;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagLoader;

import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TagLoader.class, priority = 600)
public class TagLoaderMixin implements IDynamicTagLoader {

    /**
     * Set per TagLoader instance by the setter below; it stays null until then.
     */
    @Unique
    @Nullable
    private Registry<?> maple_util_lib$storedRegistry;

    @Inject(method = "build", at = @At("RETURN"), cancellable = true)
    private void maple_util_lib$injectHoldersAfterBuild(
            Map<Identifier, List<TagLoader.EntryWithSource>> builders,
            CallbackInfoReturnable<Map<Identifier, List<?>>> cir) {
        // With no registry stored, the injection is skipped entirely.
        if (maple_util_lib$storedRegistry == null) return;
        Map<?, ?> original = cir.getReturnValue();
        Map<?, ?> merged = DynamicDataManager.injectAllBuiltHolders(original, maple_util_lib$storedRegistry);
        // A null result, or the very same map returned, leaves build's own return value in place.
        if (merged != null && merged != original) {
            // Unchecked cast: the merged map is assumed to keep build's key and value shapes.
            cir.setReturnValue((Map<Identifier, List<?>>) merged);
        }
    }

    @Override
    public void maple_util_lib$setRegistry(@NonNull Registry<?> registry) {
        this.maple_util_lib$storedRegistry = registry;
    }
}
