/*
 * Wraps the build call inside TagLoader.loadTagsForRegistry so that the loader first learns which
 * registry it is building for, through the IDynamicTagLoader interface it is cast to.
 */
package com.melteria.mixin;

import com.melteria.api.dynamicdata.IDynamicTagLoader;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Hands each registry's TagLoader its registry before it builds that registry's tags, so
 * {@link TagLoaderMixin} can add the staged members.
 */
@Mixin(TagLoader.class)
public abstract class TagLoaderHookMixin {

    /**
     * A static Redirect handler receives the call's receiver and argument first, then the
     * enclosing method's parameters, which is how registry is reached here.
     */
    @Redirect(method = "loadTagsForRegistry", at = @At(value = "INVOKE", target = "Lnet/minecraft/tags/TagLoader;build(Ljava/util/Map;)Ljava/util/Map;"))
    private static <T> Map<Identifier, List<T>> maple_util_lib$buildWithRegistry(TagLoader<T> loader, Map<Identifier, List<TagLoader.EntryWithSource>> builders,
                                                                                 ResourceManager manager, Registry<?> registry) {
        ((IDynamicTagLoader) loader).maple_util_lib$setRegistry(registry);
        return loader.build(builders);
    }
}
