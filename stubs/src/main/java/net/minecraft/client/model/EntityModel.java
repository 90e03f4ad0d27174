// Stand-in for Minecraft's EntityModel (host): plain, only what FluffDeco calls.
package net.minecraft.client.model;

import net.minecraft.client.renderer.RenderType;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> extends Model {
    protected EntityModel() {
        super(RenderType::entityCutoutNoCull);
    }
}
