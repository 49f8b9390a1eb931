// Stand-in for Minecraft's InclusiveRange (Minecraft is not served).
package net.minecraft.util;

public record InclusiveRange<T extends Comparable<T>>(T minInclusive, T maxInclusive) {
    public InclusiveRange(T value) {
        this(value, value);
    }

    public boolean isValueInRange(T value) {
        return value.compareTo(minInclusive) >= 0 && value.compareTo(maxInclusive) <= 0;
    }
}
