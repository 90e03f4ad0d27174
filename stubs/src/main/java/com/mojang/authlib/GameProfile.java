// Stand-in for authlib's GameProfile (host): plain, only what FluffDeco calls.
package com.mojang.authlib;

import com.mojang.authlib.properties.Property;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;
    private final Map<String, Property> properties = new LinkedHashMap<>();

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    /**
     * One property per name here, unlike authlib's multimap PropertyMap.
     */
    public Map<String, Property> getProperties() { return properties; }
}
