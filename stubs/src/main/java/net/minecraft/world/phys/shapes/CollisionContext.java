// Stand-in for Minecraft's CollisionContext (host): plain, only what FluffDeco calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who asks for a shape; the stand-in's shapes do not depend on it. */
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext empty() { return EMPTY; }

    static CollisionContext of(Entity entity) { return EMPTY; }
}
