// Stand-in for NeoForge's NeoForgeLoadingOverlay (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.loading;

public class NeoForgeLoadingOverlay {
}
