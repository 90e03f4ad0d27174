// Stand-in for NeoForge FML's FMLEnvironment (host): plain, only what FluffDeco calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The stand-in is always the client with its integrated server. */
public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
