/*
 * Mixin accessor on ServerAdvancementManager: it reads or replaces the "advancements" map keyed by
 * Identifier and writes the "tree" field.
 */
package com.melteria.mixin;

import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.resources.Identifier;
import net.minecraft.server.ServerAdvancementManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ServerAdvancementManager.class)
public interface ServerAdvancementManagerAccessor {
    @Accessor("advancements")
    Map<Identifier, AdvancementHolder> maple_util_lib$getAdvancements();

    @Accessor("advancements")
    void maple_util_lib$setAdvancements(Map<Identifier, AdvancementHolder> value);

    /**
     * Only a setter is exposed for "tree", so the current tree cannot be read back through this
     * interface.
     */
    @Accessor("tree")
    void maple_util_lib$setTree(AdvancementTree value);
}
