// Stand-in for Minecraft's ReloadInstance (host): plain, only what FluffDeco calls.
package net.minecraft.server.packs.resources;

public interface ReloadInstance {
}
