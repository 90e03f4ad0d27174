// Stand-in for Minecraft's Camera (host): plain, only what FluffDeco calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** Where the view is drawn from (the player's eyes). */
public class Camera {
    private final Vec3 position;

    public Camera(Vec3 position) {
        this.position = position;
    }

    public Vec3 getPosition() { return position; }
}
