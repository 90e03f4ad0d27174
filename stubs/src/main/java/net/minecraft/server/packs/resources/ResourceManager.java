// Stand-in for Minecraft's ResourceManager (host): plain, only what FluffDeco calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Finds resource-pack files by id (the client makes one over the class path's assets/). */
@FunctionalInterface
public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation id);
}
