// Stand-in for NeoForge's ServerLifecycleHooks (NeoForge is not served).
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class ServerLifecycleHooks {
    private static volatile @Nullable MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    public static @Nullable MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void handleServerStarting(MinecraftServer server) {
        currentServer = server;
    }

    /**
     * Only clears the server, where NeoForge's also posts ServerStoppedEvent.
     */
    public static void handleServerStopped(MinecraftServer server) {
        currentServer = null;
    }
}
