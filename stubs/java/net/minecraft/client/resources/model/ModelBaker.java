// Stand-in for Minecraft's ModelBaker (Minecraft is not served): hands out the resolved models that
// were marked as dependencies before baking.
package net.minecraft.client.resources.model;

import net.minecraft.resources.Identifier;

public interface ModelBaker {
    ResolvedModel getModel(Identifier location);
}
