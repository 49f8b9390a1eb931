/*
 * Starts a server, runs three ticks and checks that the overworld's LevelTaskData attachment
 * counted them, that the count survives a JSON round trip through its codec, and that TaskHandler
 * tracks the level only until the server stops. The client test compares against the counter value
 * read before one client tick rather than a fixed number.
 */
package com.melteria.utils.task;

import com.google.gson.JsonElement;
import com.melteria.common.MelteRiaRegistry;
import com.mojang.serialization.JsonOps;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TaskHandlerTest {
    @Test
    void levelTicksAdvanceTheLevelsDataUntilItUnloads() {
        MinecraftServer server = new MinecraftServer();
        server.startServer();
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        for (int i = 0; i < 3; i++) server.tickServer();

        LevelTaskData data = overworld.getData(MelteRiaRegistry.LEVEL_TASK_DATA);
        // One count per server tick: three ticks give 3.
        assertEquals(3, data.getTick());
        JsonElement saved = LevelTaskData.CODEC.encodeStart(JsonOps.INSTANCE, data).getOrThrow();
        // Encoding and parsing again must give back the same tick, so the count is part of the
        // saved data.
        assertEquals(3, LevelTaskData.CODEC.parse(JsonOps.INSTANCE, saved).getOrThrow().getTick());

        assertTrue(TaskHandler.isTracking(overworld));
        server.stopServer();
        // Stopping the server must drop the level from tracking.
        assertFalse(TaskHandler.isTracking(overworld));
    }

    @Test
    void clientTicksAdvanceTheClientCount() {
        long before = LevelTaskData.getClientTick();
        new Minecraft().tick();
        assertEquals(before + 1, LevelTaskData.getClientTick());
    }
}
