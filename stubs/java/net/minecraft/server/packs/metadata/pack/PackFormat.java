// Stand-in for Minecraft's PackFormat (Minecraft is not served).
package net.minecraft.server.packs.metadata.pack;

public record PackFormat(int major, int minor) implements Comparable<PackFormat> {
    @Override
    public int compareTo(PackFormat other) {
        return major != other.major ? Integer.compare(major, other.major) : Integer.compare(minor, other.minor);
    }
}
