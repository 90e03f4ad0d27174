// Stand-in for Minecraft's EntityModelSet (host): plain, only what FluffDeco calls.
package net.minecraft.client.model.geom;

/** The baked entity model layers; the stand-in bakes none, it is only handed to renderers. */
public class EntityModelSet {
}
