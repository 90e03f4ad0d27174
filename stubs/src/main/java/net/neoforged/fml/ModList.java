// Stand-in for NeoForge FML's ModList (host): plain, only what FluffDeco calls.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Set;

/** The ids of the loaded mods (set by the stand-in's loader before any mod class loads). */
public class ModList {
    private static ModList instance = new ModList(Set.of("minecraft", "neoforge"));
    private final Set<String> ids;

    private ModList(Collection<String> ids) {
        this.ids = Set.copyOf(ids);
    }

    public static ModList get() {
        return instance;
    }

    static void setLoaded(Collection<String> ids) {
        instance = new ModList(ids);
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }
}
