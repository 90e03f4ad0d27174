// Stand-in for Minecraft's InteractionHand (host): plain, only what FluffDeco calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
