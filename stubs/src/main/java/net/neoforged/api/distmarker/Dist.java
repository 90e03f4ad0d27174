// Stand-in for NeoForge's Dist (host): plain, only what FluffDeco calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
