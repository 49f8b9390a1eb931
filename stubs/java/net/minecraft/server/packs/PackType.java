// Stand-in for Minecraft's PackType (Minecraft is not served).
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES,
    SERVER_DATA
}
