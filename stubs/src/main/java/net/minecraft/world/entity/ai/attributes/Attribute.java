// Stand-in for Minecraft's Attribute (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.ai.attributes;

/** A kind of attribute; its id is its key in BuiltInRegistries.ATTRIBUTE (see Attributes). */
public class Attribute {
}
