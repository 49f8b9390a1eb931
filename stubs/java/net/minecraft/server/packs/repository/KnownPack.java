// Stand-in for Minecraft's KnownPack (Minecraft is not served).
package net.minecraft.server.packs.repository;

public record KnownPack(String namespace, String id, String version) {
}
