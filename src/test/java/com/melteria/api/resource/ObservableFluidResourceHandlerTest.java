/*
 * Exercises the fluid handler inside NeoForge transactions, which are discarded on close unless
 * committed, so checks in uncommitted blocks leave the handler unchanged. The filter test binds a
 * water tag into the shared fluid registry, and the AfterEach hook unbinds all tags so later tests
 * start with none. The save test writes to a TagValueOutput, turns the result into JSON text and
 * reads it back into a fresh handler of the same size and base capacity.
 */
package com.melteria.api.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.melteria.api.resource.filter.FluidAllowListFilter;
import com.melteria.api.resource.filter.FluidDenyListFilter;
import com.melteria.api.resource.filter.NoInsertFilter;
import com.melteria.api.resource.filter.ResourceIOFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The fluid handler through its list filters, per-slot capacity, locks, change listener and save. */
class ObservableFluidResourceHandlerTest {
    /**
     * Holds no fluids until a test binds it; with no binding, a tag filter matches nothing.
     */
    private static final TagKey<Fluid> WATER_TAG = TagKey.create(Registries.FLUID, Identifier.withDefaultNamespace("water"));
    private static final FluidResource WATER = FluidResource.of(Fluids.WATER);
    private static final FluidResource LAVA = FluidResource.of(Fluids.LAVA);

    @AfterEach
    void unbindTags() {
        BuiltInRegistries.FLUID.bindTags(Map.of());
    }

    @Test
    void allowAndDenyListsJudgeInsertsByFluidAndTagButNeverExtracts() {
        // Only water is put under the tag, so lava is judged purely by the fluid sets in each
        // filter.
        BuiltInRegistries.FLUID.bindTags(Map.of(WATER_TAG, List.of(BuiltInRegistries.FLUID.wrapAsHolder(Fluids.WATER))));
        var handler = new ObservableFluidResourceHandler(2, 1000);
        handler.set(1, WATER, 500);
        // Worked rows: allow lava gives 0 water and 100 lava; allow the water tag gives 100 and 0;
        // deny lava gives 100 and 0; deny the water tag gives 0 and 100.
        assertTakes(handler, new FluidAllowListFilter(Set.of(Fluids.LAVA), Set.of()), 0, 100);
        assertTakes(handler, new FluidAllowListFilter(Set.of(), Set.of(WATER_TAG)), 100, 0);
        assertTakes(handler, new FluidDenyListFilter(Set.of(Fluids.LAVA), Set.of()), 100, 0);
        assertTakes(handler, new FluidDenyListFilter(Set.of(), Set.of(WATER_TAG)), 0, 100);
    }

    /** Under the filter, slot 0 takes the given amounts of 100 mB water and lava; slot 1's water always comes out. */
    private static void assertTakes(ObservableFluidResourceHandler handler, ResourceIOFilter<FluidResource> filter, int water, int lava) {
        // The filter is swapped on the same handler for each row, so slot 1 keeps its 500 mB of
        // water between rows.
        handler.setIOFilter(filter);
        // This transaction closes without commit, so the water is rolled back and slot 0 is empty
        // again when lava is tried.
        try (var tx = Transaction.openRoot()) {
            assertEquals(water, handler.insert(0, WATER, 100, tx));
        }
        try (var tx = Transaction.openRoot()) {
            assertEquals(lava, handler.insert(0, LAVA, 100, tx));
            // Extraction is checked under every filter, including the deny lists, and must return
            // all 500 mB.
            assertEquals(500, handler.extract(1, WATER, 500, tx));
        }
    }

    @Test
    void slotCapacityReplacesTheBaseAndBypassSkipsOnlyLockedSlots() {
        var handler = new ObservableFluidResourceHandler(3, 1000);
        // Slot 0 keeps the base 1000 but is locked, slot 1 is raised to 4000 and slot 2 lowered to
        // 200, showing a per-slot value replaces the base in either direction.
        handler.setSlotCapacity(1, 4000).setSlotCapacity(2, 200).setSlotLocked(0, true);
        handler.setIOFilter(new NoInsertFilter<>());
        try (var tx = Transaction.openRoot()) {
            // NoInsertFilter refuses the ordinary insert even though slot 1 has room.
            assertEquals(0, handler.insert(1, WATER, 5000, tx));
            // The lock still applies when the filter is bypassed.
            assertEquals(0, handler.insertBypassFilter(0, WATER, 1, tx));
            // Worked number: slot 0 is skipped as locked, slot 1 takes 4000 and slot 2 takes 200,
            // so 4200 of the 5000 mB fit.
            assertEquals(4200, handler.insertBypassFilter(WATER, 5000, tx));
            assertEquals(4000, handler.getFluidInSlot(1).getAmount());
        }
    }

    @Test
    void listenerSeesCommittedChangesWithPreviousContentsAndNothingOnRollback() {
        var handler = new ObservableFluidResourceHandler(1, 1000);
        List<String> seen = new ArrayList<>();
        // The listener gets the slot index and the contents before the change, recorded here as
        // slot:fluidxamount.
        handler.setOnChanged((slot, previous) -> seen.add(slot + ":" + previous.getFluid() + "x" + previous.getAmount()));
        try (var tx = Transaction.openRoot()) {
            handler.insert(0, LAVA, 300, tx);
            tx.commit();
        }
        try (var tx = Transaction.openRoot()) {
            handler.extract(0, LAVA, 100, tx);
        }
        // Only the committed lava insert is reported, with the slot's previous contents as empty
        // fluid at 0 mB; the rolled-back extract adds no entry.
        assertEquals(List.of("0:minecraft:emptyx0"), seen);
    }

    @Test
    void saveAndLoadRestoreContentsCapacitiesAndLocks() {
        var saved = new ObservableFluidResourceHandler(2, 1000);
        saved.setFluidInSlot(0, new FluidStack(Fluids.LAVA, 300));
        saved.setSlotCapacity(1, 5000).setSlotLocked(0, true);
        var output = TagValueOutput.createWithoutContext();
        saved.serialize(output);
        var loaded = new ObservableFluidResourceHandler(2, 1000);
        // Going through JSON text forces the saved data through a full encode and parse rather
        // than reusing in-memory objects.
        loaded.deserialize(TagValueInput.create(JsonParser.parseString(output.buildResult().toString()).getAsJsonObject()));
        assertEquals(LAVA, loaded.getResource(0));
        assertEquals(300, loaded.getAmountAsLong(0));
        assertTrue(loaded.isSlotLocked(0));
        // Slot 1 reports the saved 5000 instead of the base 1000 the new handler was built with.
        assertEquals(5000, loaded.getSlotCapacity(1, WATER));
    }
}
