// Stand-in for Minecraft's HolderLookup (host): plain, only what FluffDeco calls.
package net.minecraft.core;

/** Registry lookups handed to saving and loading; here only RegistryAccess.BUILTIN is one. */
public interface HolderLookup {
    interface Provider {
    }
}
