// Stand-in for NeoForge's RegisterKeyMappingsEvent (host): plain, only what FluffDeco calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

public class RegisterKeyMappingsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    /** Adds the mapping to the game's options (once). */
    public void register(KeyMapping mapping) {
        if (!options.keyMappings.contains(mapping)) options.keyMappings.add(mapping);
    }
}
