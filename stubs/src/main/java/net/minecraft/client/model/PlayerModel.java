// Stand-in for Minecraft's PlayerModel (host): plain, only what FluffDeco calls.
package net.minecraft.client.model;

public class PlayerModel<T extends net.minecraft.world.entity.LivingEntity> extends HumanoidModel<T> {
}
