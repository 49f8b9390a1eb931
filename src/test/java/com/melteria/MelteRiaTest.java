/*
 * Checks that the loader started the mod: its id helper, its level task attachment as registered
 * with NeoForge, and the static server reference that follows a server's start and stop.
 */
package com.melteria;

import com.melteria.common.MelteRiaRegistry;

import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MelteRiaTest {
    @Test
    void loaderStartsTheModWithItsRegistry() {
        assertTrue(ModList.get().isLoaded(MelteRia.MODID));
        assertEquals("maple_util_lib:x", MelteRia.id("x").toString());
        assertEquals(MelteRia.id("level_task_data"), MelteRiaRegistry.LEVEL_TASK_DATA.getId());
        // assertSame: the attachment registry must hold the very object behind the mod's holder,
        // not an equal copy.
        assertSame(NeoForgeRegistries.ATTACHMENT_TYPES.getValue(MelteRia.id("level_task_data")), MelteRiaRegistry.LEVEL_TASK_DATA.get());

        // The reference is null before start, the started server while it runs, and null again
        // once stopped.
        assertNull(MelteRia.getMinecraftServer());
        MinecraftServer server = new MinecraftServer();
        server.startServer();
        assertSame(server, MelteRia.getMinecraftServer());
        server.stopServer();
        assertNull(MelteRia.getMinecraftServer());
    }
}
