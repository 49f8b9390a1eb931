package com.melteria.mixin;

import com.melteria.api.dynamicdata.DynamicDataManager;

import net.minecraft.server.ReloadableServerResources;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Once a data reload has loaded recipes and advancements, runs the late builders and merges every
 * mod's recipes and removals into the recipe manager.
 */
@Mixin(ReloadableServerResources.class)
public abstract class ReloadableServerResourcesMixin {

    @Inject(method = "updateStaticRegistryTags", at = @At("TAIL"))
    private void maple_util_lib$injectLateData(CallbackInfo ci) {
        ReloadableServerResources self = (ReloadableServerResources) (Object) this;
        DynamicDataManager.rebuildAllLate(self.getRecipeManager(), self.getAdvancements(), self.registryLookup());
        RecipeManagerAccessor recipes = (RecipeManagerAccessor) self.getRecipeManager();
        recipes.maple_util_lib$setRecipes(DynamicDataManager.mergeAllRecipes(recipes.maple_util_lib$getRecipes()));
    }
}
