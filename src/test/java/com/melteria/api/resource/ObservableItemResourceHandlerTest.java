/*
 * Drives the item handler through helpers that open a root transaction and let it close
 * uncommitted, so each probe measures what an insert or extract would move without changing the
 * slots. Contents are set with set or setStackInSlot outside any transaction. Tag tests put oak
 * log under the logs tag in the shared item registry, and the AfterEach hook clears the binding
 * for later tests. Capacity tests compare insert results against vanilla stack sizes scaled by a
 * per-handler multiplier and capped by optional per-slot limits.
 */
package com.melteria.api.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.melteria.api.resource.filter.AllowAllIOFilter;
import com.melteria.api.resource.filter.CompositeIOFilter;
import com.melteria.api.resource.filter.ItemAllowListFilter;
import com.melteria.api.resource.filter.ItemDenyListFilter;
import com.melteria.api.resource.filter.NoExtractFilter;
import com.melteria.api.resource.filter.NoInsertFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The item handler through its IO filters, locks, capacity rules, change listener and save. */
class ObservableItemResourceHandlerTest {
    private static final TagKey<Item> LOGS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("logs"));
    private static final ItemResource DIRT = ItemResource.of(Items.DIRT);
    private static final ItemResource STONE = ItemResource.of(Items.STONE);
    private static final ItemResource LOG = ItemResource.of(Items.OAK_LOG);
    private static final ItemResource DIAMOND = ItemResource.of(Items.DIAMOND);

    @AfterEach
    void unbindTags() {
        BuiltInRegistries.ITEM.bindTags(Map.of());
    }

    /** Inserts in a transaction that is rolled back, so the slot keeps its contents. */
    private static int tryInsert(ObservableItemResourceHandler handler, int slot, ItemResource resource, int amount) {
        try (var tx = Transaction.openRoot()) {
            return handler.insert(slot, resource, amount, tx);
        }
    }

    /**
     * Like tryInsert, rolled back on close, so the slot keeps what the extract would have taken.
     */
    private static int tryExtract(ObservableItemResourceHandler handler, int slot, ItemResource resource, int amount) {
        try (var tx = Transaction.openRoot()) {
            return handler.extract(slot, resource, amount, tx);
        }
    }

    @Test
    void storesAndHandsBackItems() {
        var handler = new ObservableItemResourceHandler(2);
        try (var tx = Transaction.openRoot()) {
            // Both steps run in one transaction, so the extract sees the 10 just inserted.
            assertEquals(10, handler.insert(1, DIRT, 10, tx));
            assertEquals(4, handler.extract(1, DIRT, 4, tx));
            // After commit the slot holds 10 - 4 = 6 dirt.
            tx.commit();
        }
        assertEquals(Items.DIRT, handler.getStackInSlot(1).getItem());
        assertEquals(6, handler.getStackInSlot(1).getCount());
        // setStackInSlot writes without a transaction, and the change is read back at once through
        // getResource and getAmountAsLong.
        handler.setStackInSlot(0, new ItemStack(Items.STONE, 3));
        assertEquals(STONE, handler.getResource(0));
        assertEquals(3, handler.getAmountAsLong(0));
    }

    @Test
    void allowAndDenyListsJudgeInsertsByItemAndTagButNeverExtracts() {
        BuiltInRegistries.ITEM.bindTags(Map.of(LOGS, List.of(BuiltInRegistries.ITEM.wrapAsHolder(Items.OAK_LOG))));
        var handler = new ObservableItemResourceHandler(2);
        // Dirt is placed before any filter is set, so slot 1 holds 5 dirt that neither list allows
        // to be inserted.
        handler.set(1, DIRT, 5);
        handler.setIOFilter(new ItemAllowListFilter(Set.of(Items.DIAMOND), Set.of(LOGS)));
        // Diamond passes by item, oak log by tag and stone by neither, giving 1, 1, 0.
        assertEquals(List.of(1, 1, 0), List.of(tryInsert(handler, 0, DIAMOND, 1), tryInsert(handler, 0, LOG, 1), tryInsert(handler, 0, STONE, 1)));
        // Dirt is not on the allow list, yet all 5 come out.
        assertEquals(5, tryExtract(handler, 1, DIRT, 5));
        handler.setIOFilter(new ItemDenyListFilter(Set.of(Items.DIRT), Set.of(LOGS)));
        // Dirt is refused by item, oak log by tag, and stone, on neither list, gets in.
        assertEquals(List.of(0, 0, 1), List.of(tryInsert(handler, 0, DIRT, 1), tryInsert(handler, 0, LOG, 1), tryInsert(handler, 0, STONE, 1)));
        // Dirt is on the deny list, yet all 5 still come out.
        assertEquals(5, tryExtract(handler, 1, DIRT, 5));
        // Tags are read when the call is made, so unbinding them lets the log through.
        BuiltInRegistries.ITEM.bindTags(Map.of());
        assertEquals(1, tryInsert(handler, 0, LOG, 1));
    }

    @Test
    void noInsertAndCompositeCheckListFilterFirstThenTheSlotsOwn() {
        var handler = new ObservableItemResourceHandler(3);
        handler.set(1, STONE, 5);
        handler.setIOFilter(new NoInsertFilter<>());
        // NoInsertFilter refuses stone even into the slot that already holds stone, while the next
        // line shows extraction untouched.
        assertEquals(0, tryInsert(handler, 1, STONE, 1));
        assertEquals(5, tryExtract(handler, 1, STONE, 5));
        // Slot 0 takes only dirt, slot 1 anything, slot 2 has no slot filter.
        handler.setIOFilter(new CompositeIOFilter<>(new NoExtractFilter<>(), new ItemAllowListFilter(Set.of(Items.DIRT), Set.of()), new AllowAllIOFilter<>()));
        assertEquals(1, tryInsert(handler, 0, DIRT, 1));
        // Stone passes the first filter for insertion but fails slot 0's own dirt allow list.
        assertEquals(0, tryInsert(handler, 0, STONE, 1));
        assertEquals(1, tryInsert(handler, 1, STONE, 1));
        // Slot 1's own filter allows everything, but the shared NoExtractFilter still refuses the
        // extract.
        assertEquals(0, tryExtract(handler, 1, STONE, 5));
        // Slot 2 has no filter of its own in the composite, and the test expects that to refuse
        // rather than allow.
        assertEquals(0, tryInsert(handler, 2, DIRT, 1));
    }

    @Test
    void lockedSlotRefusesWhatTheFilterAllowsWhileBypassHonoursOnlyTheLock() {
        var handler = new ObservableItemResourceHandler(3);
        // The dirt is set before the lock, which is what puts 5 dirt into slot 0.
        handler.set(0, DIRT, 5);
        handler.setIOFilter(new ItemAllowListFilter(Set.of(Items.DIRT), Set.of()));
        handler.setSlotLocked(0, true);
        assertEquals(0, tryInsert(handler, 0, DIRT, 1));
        assertEquals(0, tryExtract(handler, 0, DIRT, 1));
        // Both writes target the locked slot, and the check below expects neither to change its 5
        // dirt.
        handler.setStackInSlot(0, new ItemStack(Items.DIRT, 9));
        handler.set(0, DIRT, 9);
        assertEquals(5, handler.getAmountAsLong(0));
        try (var tx = Transaction.openRoot()) {
            assertEquals(0, handler.insertBypassFilter(0, DIRT, 1, tx));
            // The only dirt sits in locked slot 0, so a handler-wide bypass extract finds none to
            // take.
            assertEquals(0, handler.extractBypassFilter(DIRT, 5, tx));
            // Stone is not on the allow list; the locked slot is skipped and the rest spreads over slots 1 and 2.
            assertEquals(100, handler.insertBypassFilter(STONE, 100, tx));
            // Stone stacks to 64, so slot 1 takes 64 and slot 2 the remaining 36.
            assertEquals(36, handler.getAmountAsLong(2));
            // Slot 1's 64 go first and 16 more come from slot 2, leaving 36 - 16 = 20.
            assertEquals(80, handler.extractBypassFilter(STONE, 80, tx));
            assertEquals(20, handler.getAmountAsLong(2));
        }
    }

    @Test
    void slotLimitOnlyLowersTheMultipliedStackSize() {
        var handler = new ObservableItemResourceHandler(3);
        // Dirt's base of 64 times 1.5 gives 96.
        handler.setDefaultStackSizeMultiplier(1.5f);
        handler.setSlotMaxStackSize(1, 32).setSlotMaxStackSize(2, 200);
        // Slot 1's limit of 32 is below 96 and wins; slot 2's limit of 200 is above 96 and is
        // ignored, so it stays 96.
        assertEquals(List.of(96, 32, 96), List.of(tryInsert(handler, 0, DIRT, 500), tryInsert(handler, 1, DIRT, 500), tryInsert(handler, 2, DIRT, 500)));
        // A bucket stacks to 16, so its base is 16.
        assertEquals(24, tryInsert(handler, 0, ItemResource.of(Items.BUCKET), 500));
        handler.setDefaultStackSizeMultiplier(0.3f);
        // 64 × 0.3 = 19.2, which the test expects rounded down to 19.
        assertEquals(19, tryInsert(handler, 0, DIRT, 500));
        handler.setDefaultStackSizeMultiplier(-2f);
        // A negative multiplier is expected to leave a capacity of 1 rather than zero or less.
        assertEquals(1, tryInsert(handler, 0, DIRT, 500));
    }

    @Test
    void listenerSeesEachCommittedChangeWithPreviousContentsAndNothingOnRollback() {
        var handler = new ObservableItemResourceHandler(2);
        handler.set(0, DIRT, 10);
        List<String> seen = new ArrayList<>();
        // The listener gets the slot index and the contents before the change, recorded here as
        // slot:itemxcount.
        handler.setOnChanged((slot, previous) -> seen.add(slot + ":" + previous.getItem() + "x" + previous.getCount()));
        try (var tx = Transaction.openRoot()) {
            handler.extract(0, DIRT, 4, tx);
            handler.insert(1, STONE, 3, tx);
            // Nothing is reported while the transaction is still open.
            assertEquals(List.of(), seen);
            tx.commit();
        }
        // Entries come in change order after commit; empty slot 1 reports its previous contents as
        // air with count 0.
        assertEquals(List.of("0:minecraft:dirtx10", "1:minecraft:airx0"), seen);
        try (var tx = Transaction.openRoot()) {
            // This insert is rolled back, so no third entry appears.
            handler.insert(0, DIRT, 50, tx);
        }
        assertEquals(2, seen.size());
    }

    @Test
    void saveAndLoadRestoreContentsLimitsLocksAndMultiplier() {
        var saved = new ObservableItemResourceHandler(2);
        saved.set(0, DIRT, 40);
        saved.setSlotMaxStackSize(1, 8).setSlotLocked(0, true);
        saved.setDefaultStackSizeMultiplier(2f);
        var output = TagValueOutput.createWithoutContext();
        saved.serialize(output);
        var loaded = new ObservableItemResourceHandler(2);
        loaded.deserialize(TagValueInput.create(JsonParser.parseString(output.buildResult().toString()).getAsJsonObject()));
        assertEquals(DIRT, loaded.getResource(0));
        assertEquals(40, loaded.getAmountAsLong(0));
        assertTrue(loaded.isSlotLocked(0));
        assertFalse(loaded.isSlotLocked(1));
        assertEquals(2f, loaded.getDefaultStackSizeMultiplier());
        // Slot 0 has no limit of its own and gets 64 × 2 = 128 from the restored multiplier; slot
        // 1's saved limit of 8 is below 128 and wins.
        assertEquals(List.of(128, 8), List.of(loaded.getSlotCapacity(0, DIRT), loaded.getSlotCapacity(1, DIRT)));
    }
}
