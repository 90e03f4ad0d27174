// Stand-in for Minecraft's AttributeModifier (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.ai.attributes;

public record AttributeModifier(net.minecraft.resources.ResourceLocation id, double amount, Operation operation) {
    public enum Operation {
        ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL
    }
}
