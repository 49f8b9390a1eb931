// Stand-in for Minecraft's Fluid (Minecraft is not served).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Fluid {
    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.FLUID.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
