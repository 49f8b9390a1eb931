// Stand-in for Minecraft's PackSource (Minecraft is not served).
package net.minecraft.server.packs.repository;

public interface PackSource {
    PackSource DEFAULT = () -> false;
    PackSource BUILT_IN = () -> true;

    boolean shouldAddAutomatically();
}
