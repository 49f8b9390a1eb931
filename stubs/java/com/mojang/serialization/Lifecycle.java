// Stand-in for DataFixerUpper's Lifecycle (not served).
package com.mojang.serialization;

/**
 * Offers only the two shared instances; DataFixerUpper's Lifecycle also has deprecated lifecycles
 * and add.
 */
public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("stable");
    private static final Lifecycle EXPERIMENTAL = new Lifecycle("experimental");
    private final String name;

    private Lifecycle(String name) {
        this.name = name;
    }

    public static Lifecycle stable() {
        return STABLE;
    }

    public static Lifecycle experimental() {
        return EXPERIMENTAL;
    }

    @Override
    public String toString() {
        return name;
    }
}
