// Stand-in for Minecraft's ResolvableModel (Minecraft is not served): an unbaked model names the
// models it needs before it is baked.
package net.minecraft.client.resources.model;

import net.minecraft.resources.Identifier;

public interface ResolvableModel {
    void resolveDependencies(Resolver resolver);

    interface Resolver {
        void markDependency(Identifier location);
    }
}
