// Stand-in for Minecraft's DefaultPlayerSkin (host): plain, only what FluffDeco calls.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

/** The built-in skins, one picked by the player's UUID. */
public class DefaultPlayerSkin {
    private static final PlayerSkin[] SKINS = {
        new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"), PlayerSkin.Model.WIDE),
        new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/slim/alex.png"), PlayerSkin.Model.SLIM)};

    public static PlayerSkin get(UUID id) {
        return SKINS[Math.floorMod(id.hashCode(), SKINS.length)];
    }
}
