// Stand-in for Minecraft's ChunkSectionLayer (Minecraft is not served): textures are not read, so
// every baked face is solid.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
    SOLID
}
