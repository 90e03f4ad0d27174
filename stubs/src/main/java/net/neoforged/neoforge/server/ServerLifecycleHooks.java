// Stand-in for NeoForge's ServerLifecycleHooks (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/** The running server; the stand-in's start sets it. */
public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
