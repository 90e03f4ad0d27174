// Stand-in for Minecraft's Pose (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, DYING, SITTING;
}
