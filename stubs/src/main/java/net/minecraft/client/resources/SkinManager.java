// Stand-in for Minecraft's SkinManager (host): plain, only what FluffDeco calls.
package net.minecraft.client.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import net.minecraft.resources.ResourceLocation;

/** Skins from a profile's "textures" property; the stand-in downloads nothing, it names the texture after the skin URL. */
public class SkinManager {
    /**
     * Each call starts a new async decode with no cache, unlike Minecraft's SkinManager, which
     * keeps one loaded skin future per profile.
     */
    public CompletableFuture<PlayerSkin> getOrLoad(GameProfile profile) {
        return CompletableFuture.supplyAsync(() -> {
            Property textures = profile.getProperties().get("textures");
            if (textures == null) return DefaultPlayerSkin.get(profile.getId());
            String json = new String(Base64.getDecoder().decode(textures.value()), StandardCharsets.UTF_8);
            JsonObject skin = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("textures").getAsJsonObject("SKIN");
            if (skin == null || !skin.has("url")) return DefaultPlayerSkin.get(profile.getId());
            String url = skin.get("url").getAsString();
            boolean slim = skin.has("metadata") && "slim".equals(skin.getAsJsonObject("metadata").get("model").getAsString());
            return new PlayerSkin(ResourceLocation.withDefaultNamespace("skins/" + Integer.toHexString(url.hashCode())),
                slim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE);
        }).exceptionally(error -> DefaultPlayerSkin.get(profile.getId()));
    }
}
