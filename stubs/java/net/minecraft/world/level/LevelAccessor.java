// Stand-in for Minecraft's LevelAccessor (Minecraft is not served).
package net.minecraft.world.level;

public interface LevelAccessor {
    boolean isClientSide();
}
