/*
 * Checks that addon discovery keeps only classes annotated with this mod's id that also have a
 * no-argument constructor, and that the map, list and single-id lookups agree. The three nested
 * classes are the candidates: one valid, one declared for another mod's id, and one whose only
 * constructor takes an argument.
 */
package com.melteria.api.pack.addon;

import com.melteria.api.registry.ModRegistryCore;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

class AddonFinderTest {
    @Test
    void findsEachModsOwnAddon() {
        assertEquals(Set.of("maple_test"), AddonFinder.getAddons().keySet());
        assertInstanceOf(TestAddon.class, AddonFinder.getAddon("maple_test"));
        // List.copyOf keeps the map's iteration order and List equality is ordered, so the list
        // must hold the same addons in the same order as the map's values.
        assertEquals(List.copyOf(AddonFinder.getAddons().values()), AddonFinder.getAddonList());
        // Declared for another mod's id, or without a no-argument constructor: left out.
        assertNull(AddonFinder.getAddon("maple_util_lib"));
        assertNull(AddonFinder.getAddon("maple_test_other"));
    }

    @Addon("maple_test")
    public static class TestAddon implements IAddon {
        @Override
        public ModRegistryCore getRegistry() {
            // Each call builds a fresh registry core for the id, which is enough here because the
            // test only checks discovery.
            return ModRegistryCore.create("maple_test");
        }

        @Override
        public void InitComplete() {
        }
    }

    @Addon("maple_util_lib")
    public static class ForeignAddon extends TestAddon {
    }

    @Addon("maple_test_other")
    public static class AddonWithoutDefaultConstructor extends TestAddon {
        public AddonWithoutDefaultConstructor(String name) {
        }
    }
}
