// Stand-in for NeoForge's NeoForgeDataMaps (NeoForge is not served).
package net.neoforged.neoforge.registries.datamaps.builtin;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public final class NeoForgeDataMaps {
    public static final DataMapType<Item, Compostable> COMPOSTABLES = DataMapType.create(Identifier.fromNamespaceAndPath("neoforge", "compostables"), Registries.ITEM, Compostable.CODEC);

    /** Every data map type the game reads on a data reload. */
    public static final List<DataMapType<?, ?>> ALL = List.of(COMPOSTABLES);

    private NeoForgeDataMaps() {
    }
}
